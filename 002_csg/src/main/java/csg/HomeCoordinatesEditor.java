/*
 * Edits a home position (description, coordinates and a from/until date range) in a modal dialog
 * and returns the result. The constructor fills the latitude and longitude spinners (hemisphere,
 * degrees, minutes and minute decimals), two date spinners and a text field from the given
 * HomePosition. showDialog blocks in setVisible until the dialog is hidden. OK builds coordinate
 * strings from the spinner parts, parses them into a new WayPoint and writes every field into
 * retValue; Abbrechen sets retValue to null instead. The caller therefore never gets back the
 * object it passed in.
 */
package csg;

import com.jidesoft.spinner.DateSpinner;

import csg.datamodel.HomePosition;
import csg.datamodel.WayPoint;
import csg.exceptions.CoordinatesParseException;
import csg.presentation.spinner.SpinnerDecimalEditor;
import csg.presentation.spinner.SpinnerDecimalModel;
import csg.presentation.spinner.SpinnerDegreeEditor;
import csg.presentation.spinner.SpinnerDegreeModel;
import csg.presentation.spinner.SpinnerMinutesEditor;
import csg.presentation.spinner.SpinnerMinutesModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;

public class HomeCoordinatesEditor extends JDialog {
	private static final long serialVersionUID = -1436233624465211454L;
	private static final Logger LOGGER = Logger.getRootLogger();
	
	/**
	 * BLANK separates hemisphere, degrees and minutes in the strings handed to WayPoint.setLat and
	 * setLon.
	 */
	private static final String BLANK = " ";
	
	private final JSpinner latHemisphere;
	private final JSpinner lonHemisphere;
	private final JSpinner latDegree;
	private final JSpinner latMinutes;
	private final JSpinner latMinDecimals;
	private final JSpinner lonDegree;
	private final JSpinner lonMinutes;
	private final JSpinner lonMinDecimals;
	private final JSpinner dateFrom;
	private final JSpinner dateUntil;
	private final JTextField textField;
	
	/**
	 * Starts as a fresh HomePosition unrelated to the one passed in. OK overwrites its fields and
	 * cancel replaces it with null. Closing through the window frame runs neither handler, and
	 * since JDialog's default close operation only hides, showDialog then returns this object with
	 * none of the edited values set.
	 */
	private HomePosition retValue = new HomePosition();
	
	public HomeCoordinatesEditor(JFrame parent, HomePosition home) {
		// Passing true makes the dialog modal, which is what lets showDialog wait inside
		// setVisible.
		super(parent, true);
		setTitle("Homeeditor");
		setBounds(100, 100, 553, 347);
		getContentPane().setLayout(new BorderLayout());
		
		final JPanel buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		final JButton btnOk = new JButton("Ok");
		btnOk.addActionListener(this.okButtonActionListener());
		buttonPanel.add(btnOk);
		final JButton btnAbbrechen = new JButton("Abbrechen");
		btnAbbrechen.addActionListener(this.cancelButtonActionListener());
		buttonPanel.add(btnAbbrechen);
		
		final JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new GridLayout(0, 1, 0, 0));
		
		JPanel userConfigPanel = new JPanel();
		// With a null layout every child is placed only by its setBounds call; moving or resizing
		// one widget means adjusting its neighbours' coordinates by hand.
		userConfigPanel.setLayout(null);
		contentPanel.add(userConfigPanel);
		
		JLabel lblHome = new JLabel("Home");
		lblHome.setBounds(6, 90, 34, 16);
		userConfigPanel.add(lblHome);

		latHemisphere = new JSpinner();
		latHemisphere.setBounds(41, 84, 40, 28);
		// SpinnerListModel.setValue throws IllegalArgumentException for a value not in its list,
		// so the home's hemisphere must be exactly "S" or "N" here, and "W" or "E" for longitude.
		latHemisphere.setModel(new SpinnerListModel(new String[] {"S", "N"}));
		latHemisphere.setValue(home.getWayPoint().getLatHemisphere());
		userConfigPanel.add(latHemisphere);

		latDegree = new JSpinner();
		latDegree.setBounds(83, 84, 60, 28);
		final SpinnerDegreeModel latDegreeModel = new SpinnerDegreeModel(0, 90, 50);
		final SpinnerDegreeEditor spinnerLatDegreeEditor = new SpinnerDegreeEditor(latDegreeModel);
		latDegree.setModel(latDegreeModel);
		// This value is overwritten by the home's latitude degrees once the editor is installed
		// below.
		latDegreeModel.setValue(50);
		// The editor is built around the same model object, so it is installed after setModel. It
		// is also added as a focus and change listener of the spinner.
		latDegree.setEditor(spinnerLatDegreeEditor);
		latDegree.addFocusListener(spinnerLatDegreeEditor);
		latDegree.addChangeListener(spinnerLatDegreeEditor);
		latDegree.setValue(home.getWayPoint().getLatDegrees());
		userConfigPanel.add(latDegree);
		
		//Latitude minutes.
		latMinutes = new JSpinner();
		latMinutes.setBounds(144, 84, 50, 28);
		final SpinnerMinutesModel latMinutesModel = new SpinnerMinutesModel(0);
		final SpinnerMinutesEditor spinnerLatMinutesEditor = new SpinnerMinutesEditor(latMinutesModel);
		latMinutes.setModel(latMinutesModel);
		latMinutesModel.setValue(0);
		latMinutes.setEditor(spinnerLatMinutesEditor);
		latMinutes.addFocusListener(spinnerLatMinutesEditor);
		latMinutes.addChangeListener(spinnerLatMinutesEditor);
		latMinutes.setValue(home.getWayPoint().getLatMinutes());
		userConfigPanel.add(latMinutes);
		
		//Latitude minute decimals.
		latMinDecimals = new JSpinner();
		latMinDecimals.setBounds(195, 84, 55, 28);
		final SpinnerDecimalModel spinnerLatNumberModel = new SpinnerDecimalModel(0);
		final SpinnerDecimalEditor spinnerLatDecimalEditor = new SpinnerDecimalEditor(spinnerLatNumberModel, 0, 999);
		latMinDecimals.setModel(spinnerLatNumberModel);
		latMinDecimals.setEditor(spinnerLatDecimalEditor);
		latMinDecimals.addFocusListener(spinnerLatDecimalEditor);
		latMinDecimals.addChangeListener(spinnerLatDecimalEditor);
		latMinDecimals.setValue(home.getWayPoint().getLatMinuteDecimals());
		userConfigPanel.add(latMinDecimals);
		
		//Longitude hemisphere.
		lonHemisphere = new JSpinner();
		lonHemisphere.setBounds(277, 84, 43, 28);
		lonHemisphere.setModel(new SpinnerListModel(new String[] {"W", "E"}));
		lonHemisphere.setValue(home.getWayPoint().getLonHemisphere());
		userConfigPanel.add(lonHemisphere);
		
		//Longitude degrees.
		lonDegree = new JSpinner();
		lonDegree.setBounds(319, 84, 60, 28);
		final SpinnerDegreeModel lonDegreeModel = new SpinnerDegreeModel(0, 180, 8);
		final SpinnerDegreeEditor spinnerLonDegreeEditor = new SpinnerDegreeEditor(lonDegreeModel);
		lonDegree.setModel(lonDegreeModel);
		lonDegree.setValue(home.getWayPoint().getLonDegrees());
		lonDegree.setEditor(spinnerLonDegreeEditor);
		lonDegree.addFocusListener(spinnerLonDegreeEditor);
		lonDegree.addChangeListener(spinnerLonDegreeEditor);
		userConfigPanel.add(lonDegree);
		
		//Longitude minutes.
		lonMinutes = new JSpinner();
		lonMinutes.setBounds(379, 84, 50, 28);
		final SpinnerMinutesModel lonMinutsModel = new SpinnerMinutesModel(0);
		final SpinnerMinutesEditor spinnerLonMinutesEditor = new SpinnerMinutesEditor(lonMinutsModel);
		lonMinutes.setModel(lonMinutsModel);
		// Both this call and lonMinutes.setValue below write to the same model, so the second
		// write repeats the same value.
		lonMinutsModel.setValue(home.getWayPoint().getLonMinutes());
		lonMinutes.setEditor(spinnerLonMinutesEditor);
		lonMinutes.addFocusListener(spinnerLonMinutesEditor);
		lonMinutes.addChangeListener(spinnerLonMinutesEditor);
		lonMinutes.setValue(home.getWayPoint().getLonMinutes());
		userConfigPanel.add(lonMinutes);
		
		//Longitude minute decimals.
		lonMinDecimals = new JSpinner();
		lonMinDecimals.setBounds(429, 84, 55, 28);
		final SpinnerDecimalModel spinnerLonMinNumberModel = new SpinnerDecimalModel(0);
		final SpinnerDecimalEditor spinnerLonDecimalEditor = new SpinnerDecimalEditor(spinnerLonMinNumberModel, 0, 999);
		lonMinDecimals.setModel(spinnerLonMinNumberModel);
		lonMinDecimals.setEditor(spinnerLonDecimalEditor);
		lonMinDecimals.addFocusListener(spinnerLonDecimalEditor);
		lonMinDecimals.addChangeListener(spinnerLonDecimalEditor);
		lonMinDecimals.setValue(home.getWayPoint().getLonMinuteDecimals());
		userConfigPanel.add(lonMinDecimals);
		
		JLabel lblDatumVon = new JLabel("Datum von");
		lblDatumVon.setBounds(6, 146, 60, 16);
		userConfigPanel.add(lblDatumVon);
		
		// DateSpinner works with java.util.Date, so the Joda DateTime is passed over through its
		// millisecond instant; the OK handler converts back with new DateTime(Date).
		dateFrom = new DateSpinner("dd. MMM yyyy", new Date(home.getDateFrom().getMillis()));
		dateFrom.setBounds(78, 140, 111, 28);
		userConfigPanel.add(dateFrom);
		
		JLabel lblBis = new JLabel("bis");
		lblBis.setBounds(195, 146, 23, 16);
		userConfigPanel.add(lblBis);
		
		dateUntil = new DateSpinner("dd. MMM yyyy", new Date(home.getDateUntil().getMillis()));
		dateUntil.setBounds(219, 140, 111, 28);
		userConfigPanel.add(dateUntil);
		
		JLabel lblBeschreibung = new JLabel("Beschreibung");
		lblBeschreibung.setBounds(6, 30, 90, 16);
		userConfigPanel.add(lblBeschreibung);
		
		textField = new JTextField(home.getDescription());
		textField.setBounds(96, 24, 425, 28);
		userConfigPanel.add(textField);
		// Under the null layout, setBounds above fixes the width, so the column count does not
		// change the field's size.
		textField.setColumns(10);
	}
	
	/**
	 * setVisible(true) on this modal dialog does not return until the dialog is hidden, so
	 * retValue is read only after a handler or the close box has finished with it.
	 */
	public HomePosition showDialog() throws CoordinatesParseException {
		this.setVisible(true);
		return retValue;
	}
	
	private ActionListener okButtonActionListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				//TODO Do validation (date in correct order?, etc...)
				HomeCoordinatesEditor.this.setVisible(false);
					
				// A new WayPoint is built, so the waypoint of the HomePosition passed in is not
				// modified here.
				final WayPoint wayPoint = new WayPoint();
				try {
					// The parts join as hemisphere, degrees with a degree sign, then minutes and
					// decimals after a dot; S, 12, 7 and 345 give "S 12° 7.345". If setLat throws,
					// setLon is skipped. Either failure is only logged, and the same WayPoint is
					// still stored below, so the caller never sees a parse error from OK.
					wayPoint.setLat(latHemisphere.getValue() + BLANK + latDegree.getValue() + "\u00b0" + BLANK + latMinutes.getValue() + "." + latMinDecimals.getValue());
					wayPoint.setLon(lonHemisphere.getValue() + BLANK + lonDegree.getValue() + "\u00b0" + BLANK + lonMinutes.getValue() + "." + lonMinDecimals.getValue());
				} catch (CoordinatesParseException e) {
					LOGGER.warn("Parsing entered coordinates failed", e);
				}
					
				retValue.setWayPoint(wayPoint);
				retValue.setDescription(textField.getText());
				// The casts rely on DateSpinner returning java.util.Date values.
				retValue.setDateFrom(new DateTime((Date)dateFrom.getValue()));
				retValue.setDateUntil(new DateTime((Date)dateUntil.getValue()));
				HomeCoordinatesEditor.this.dispose();
			}
		};
	}
	
	private ActionListener cancelButtonActionListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				HomeCoordinatesEditor.this.setVisible(false);
				// Null is the cancel signal for whoever called showDialog.
				retValue = null;
				HomeCoordinatesEditor.this.dispose();
			}
		};
	}
}
