/*
 * Modal dialog that collects space-separated codes in a read-only text area. Codes come either one
 * at a time from the input field or line by line from a chosen text file. Because the dialog is
 * modal, showDialog blocks on setVisible(true) and then returns whatever the OK or cancel listener
 * left in retValue: the area's text split on single spaces, or null. The constructor also asks the
 * persistence layer for the latest stored trackable log and shows its date and code beside the
 * buttons.
 */
package csg;

import csg.datamodel.TrackableLog;
import csg.persistence.Persistence;
import csg.presentation.UpperCaseDocumentFilter;
import csg.util.ErrorMsg;
import csg.util.PropertyBag;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

import org.joda.time.format.DateTimeFormat;

public class TbCodeInput extends JDialog {

	private static final long serialVersionUID = -52258362747668113L;

	private final Properties properties = PropertyBag.getInstance().getProperties();

	private final JPanel contentPanel = new JPanel();
	private final JTextArea outputArea;
	private final JTextField tbCode;
	/**
	 * Stays null unless the OK listener runs, so cancelling or closing the window makes showDialog
	 * return null.
	 */
	private List<String> retValue;

	/**
	 * Create the dialog.
	 */
	public TbCodeInput() {

		// Passing no owner frame and true makes the dialog modal, which is what lets showDialog
		// wait for the user before reading retValue.
		super((Frame) null, true);

		setTitle("TB-Codes erfassen");
		setBounds(100, 100, 602, 434);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		JButton enterButton = new JButton("Hinzufügen");
		enterButton.addActionListener(initEditActionListener());
		// Making this the default button lets Enter in the code field add the typed code.
		this.getRootPane().setDefaultButton(enterButton);

		JButton readFileButton = new JButton("Aus Datei einlesen");
		readFileButton.addActionListener(initReadFileActionListener());

		tbCode = new JTextField();
		((AbstractDocument) tbCode.getDocument()).setDocumentFilter(new UpperCaseDocumentFilter());

		JLabel tbCodeLabel = new JLabel("TB-Code (TBXXXXXX)");

		JPanel inputPanel = new JPanel(new BorderLayout());
		JPanel displayPanel = new JPanel(new BorderLayout());

		outputArea = new JTextArea();
		outputArea.setEditable(false);
		outputArea.setLineWrap(true);
		outputArea.setWrapStyleWord(true);

		JPanel inputPanelButtons = new JPanel(new FlowLayout());

		contentPanel.setLayout(new BorderLayout(0, 0));
		inputPanelButtons.add(enterButton);
		inputPanelButtons.add(readFileButton);

		inputPanel.add(tbCodeLabel, BorderLayout.WEST);
		inputPanel.add(tbCode, BorderLayout.CENTER);
		inputPanel.add(inputPanelButtons, BorderLayout.EAST);
		contentPanel.add(inputPanel, BorderLayout.PAGE_START);

		displayPanel.add(outputArea, BorderLayout.CENTER);
		contentPanel.add(displayPanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();

		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton okButton = new JButton("Import starten");
		okButton.addActionListener(initOkActionListener());

		String displayText;
		// Only an SQLException from the lookup selects the fallback text below; the visit date is
		// printed with the day.month.year pattern.
		try {
			TrackableLog lastTrackableLog = Persistence.getInstance().getLastTrackableLog();
			displayText = new StringBuilder("Aktuellstes Trackablelog in der Datenbank vom ")
					.append(DateTimeFormat.forPattern("dd.MM.yyyy").print(lastTrackableLog.getVisitDate()))
					.append(" für ").append(lastTrackableLog.getTbCode()).toString();
		} catch (SQLException ex) {
			displayText = "Noch keine geloggten Trackables vorhanden";
		}

		JLabel lastRetrievedLog = new JLabel(displayText);
		buttonPane.add(lastRetrievedLog);
		buttonPane.add(okButton);
		JButton cancelButton = new JButton("Abbrechen");
		cancelButton.addActionListener(initCancelActionListener());

		buttonPane.add(cancelButton);
	}

	public List<String> showDialog() {

		this.setVisible(true);
		return retValue;
	}

	private ActionListener initReadFileActionListener() {

		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {

				JFileChooser chooser = new JFileChooser("Trackabledatei wählen");
				chooser.setDialogType(JFileChooser.OPEN_DIALOG);
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				// Starts in the directory from the TrackablePath property, or an empty path when
				// the property is unset.
				chooser.setCurrentDirectory(new File(properties.getProperty("TrackablePath", "")));
				chooser.setVisible(true);
				// showOpenDialog blocks until the chooser closes, and the file is read only when
				// the user approved a selection.
				int result = chooser.showOpenDialog(null);

				BufferedReader bufferedReader;
				try {

					if (result == JFileChooser.APPROVE_OPTION) {

						bufferedReader = new BufferedReader(new InputStreamReader(
								new FileInputStream(chooser.getSelectedFile().getPath())));

						String input;

						while ((input = bufferedReader.readLine()) != null) {

							// A separating space is added only when the area already has text, so
							// reading lines TB1 and TB2 into an empty area gives "TB1 TB2" with no
							// leading space.
							if (outputArea.getText().isEmpty()) {

								outputArea.setText(outputArea.getText().concat(input));
							} else {

								outputArea.setText(outputArea.getText().concat(" ").concat(input));
							}
						}
						bufferedReader.close();
					}
				} catch (FileNotFoundException fileNotFound) {
					ErrorMsg.show(707);
				} catch (IOException io) {
					ErrorMsg.show(703);
				}
			}
		};
	}

	private ActionListener initEditActionListener() {

		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {

				// The space is always prepended, so adding TB1 to an empty area gives " TB1",
				// which the OK split turns into an empty first entry followed by TB1.
				outputArea.setText(outputArea.getText().concat(" ").concat(tbCode.getText()));
				tbCode.setText("");
				// Clearing and refocusing the field readies it for the next code.
				tbCode.grabFocus();
			}
		};
	}

	private ActionListener initOkActionListener() {

		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {

				TbCodeInput.this.setVisible(false);
				// split(" ") cuts at each single space: "TB1 TB2" gives [TB1, TB2], and an empty
				// area gives a list holding one empty string. Arrays.asList returns a fixed-size
				// list, so callers cannot add or remove entries.
				TbCodeInput.this.retValue = Arrays.asList(outputArea.getText().split(" "));
				TbCodeInput.this.dispose();
			}
		};
	}

	private ActionListener initCancelActionListener() {

		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {

				TbCodeInput.this.setVisible(false);
				// Returning null here, unlike an empty list, tells the caller the import was
				// cancelled.
				TbCodeInput.this.retValue = null;
				TbCodeInput.this.dispose();
			}
		};
	}
}
