/*
 * Shows a summary dialog of the results of a data update. The constructor calls initComponents,
 * which takes localized title labels from the application's resource map and leaves the value
 * labels blank. A GroupLayout then puts each title beside its value label in rows, with the OK
 * button at the bottom right. Callers fill the value labels through the getters after
 * construction. The OK button is bound by name to okButtonPressed, which disposes the dialog.
 */
package csg;

import java.awt.Frame;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class DataUpdateReport extends JDialog {
	private static final long serialVersionUID = -2938860803965381020L;
	
	/**
	 * Only the labels and the button a caller needs later are fields; the title labels stay local
	 * to initComponents because no shown code touches them after layout.
	 */
	private JLabel elevation;
	private JLabel favImport;
	private JLabel logPicCount;
	private JLabel ownCachesLogs;
	private JLabel newCachesLabel;
	private JLabel newFindLogsLabel;
	private JLabel newOwnedTrackableLabel;
	private JLabel trackableData;
	private JButton okButton;
	
	private JLabel ownedCachesLabel;

	/**Create report dialog.*/
	public DataUpdateReport(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}
	
	private void initComponents() {
		// Both maps are keyed to DataUpdateReport.class, so the string keys below resolve against
		// the resources registered for this class. Passing this to getActionMap makes this
		// instance's @Action methods the action targets.
		ResourceMap resourceMap = Application.getInstance(CsgApp.class).getContext().getResourceMap(DataUpdateReport.class);
		ActionMap actionMap = Application.getInstance(CsgApp.class).getContext().getActionMap(DataUpdateReport.class, this);
		
		//Labels.
		JLabel favoritesLabel = new JLabel(resourceMap.getString("favorites.text"));
		JLabel pictureCountLabel = new JLabel(resourceMap.getString("pictureCount.text"));
    	JLabel ownCachesLogsTitleLabel = new JLabel(resourceMap.getString("ownCaches.text"));
    	JLabel elevationsLabel = new JLabel(resourceMap.getString("elevations.text"));
    	JLabel foundLogsLabel = new JLabel(resourceMap.getString("foundLogs.text"));
    	JLabel foundCachesLabel = new JLabel(resourceMap.getString("foundCaches.text"));
    	JLabel ownedCachesTitleLabel = new JLabel(resourceMap.getString("ownCaches.text"));
    	JLabel ownTrackablesLabel = new JLabel(resourceMap.getString("ownTrackables.text"));
    	JLabel trackableLogsLabel = new JLabel(resourceMap.getString("trackableLogs"));
    	// The value labels are created with no text and stay blank until a caller sets them
    	// through the getters, so a statistic that is never filled shows as empty space beside its
    	// title.
    	favImport = new JLabel();
		logPicCount = new JLabel();
		ownCachesLogs = new JLabel();
		elevation = new JLabel();
		okButton = new JButton();
		newCachesLabel = new JLabel();
		newOwnedTrackableLabel = new JLabel();
		newFindLogsLabel = new JLabel();
		ownedCachesLabel = new JLabel();
		// Unlike the other value labels, trackableData starts with text from the resource map, so
		// it is not blank if the caller never sets it.
		trackableData = new JLabel(resourceMap.getString("favorites"));
		
		//Main view configuration.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(resourceMap.getString("dialog.title"));
        // The platform chooses where the dialog first appears, so no fixed position is set.
        setLocationByPlatform(true);
        
        // The action is found by the string "okButtonPressed", which must match the @Action
        // method's name; if the two drift apart, actionMap.get returns null and the button has no
        // action.
        okButton.setAction(actionMap.get("okButtonPressed"));
		
        //Layouting.
		GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // GroupLayout needs every component in both the horizontal and the vertical group, so a
        // new row must be added to both. Horizontally there are three bands: the title/value rows,
        // the OK button pushed right by a gap of at least 314 pixels, and the trackable-log row.
        // The trailing gaps of 228 and 226 may grow up to Short.MAX_VALUE, which keeps the rows
        // left-aligned as the dialog widens.
        layout.setHorizontalGroup(
        		layout.createParallelGroup(Alignment.LEADING)
        			.addGroup(layout.createSequentialGroup()
        				.addContainerGap()
        				.addGroup(layout.createParallelGroup(Alignment.LEADING)
        					.addGroup(layout.createSequentialGroup()
        						.addComponent(foundLogsLabel)
        						.addPreferredGap(ComponentPlacement.RELATED)
        						.addComponent(newFindLogsLabel))
        					.addGroup(layout.createSequentialGroup()
        						.addComponent(foundCachesLabel)
        						.addPreferredGap(ComponentPlacement.RELATED)
        						.addComponent(newCachesLabel))
        					.addGroup(layout.createSequentialGroup()
        						.addComponent(ownCachesLogsTitleLabel)
        						.addPreferredGap(ComponentPlacement.RELATED)
        						.addComponent(ownCachesLogs))
        					.addGroup(layout.createSequentialGroup()
        						.addComponent(ownedCachesTitleLabel)
        						.addPreferredGap(ComponentPlacement.RELATED)
        						.addComponent(ownedCachesLabel))
        					.addGroup(layout.createSequentialGroup()
        						.addComponent(pictureCountLabel)
        						.addPreferredGap(ComponentPlacement.RELATED)
        						.addComponent(logPicCount))
        					.addGroup(layout.createSequentialGroup()
        						.addComponent(elevationsLabel)
        						.addPreferredGap(ComponentPlacement.RELATED)
        						.addComponent(elevation))
        					.addGroup(layout.createSequentialGroup()
        						.addComponent(favoritesLabel)
        						.addPreferredGap(ComponentPlacement.RELATED)
        						.addComponent(favImport))
        					.addGroup(layout.createSequentialGroup()
        						.addComponent(ownTrackablesLabel)
        						.addPreferredGap(ComponentPlacement.RELATED)
        						.addComponent(newOwnedTrackableLabel)))
        				.addContainerGap(228, Short.MAX_VALUE))
        			.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
        				.addContainerGap(314, Short.MAX_VALUE)
        				.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
        				.addContainerGap())
        			.addGroup(layout.createSequentialGroup()
        				.addContainerGap()
        				.addComponent(trackableLogsLabel)
    					.addPreferredGap(ComponentPlacement.RELATED)
    					.addComponent(trackableData)
    					.addContainerGap(226, Short.MAX_VALUE)
        			)
        );
        // Each row aligns on the text baseline, so a title and its value line up even if their
        // fonts differ. The trackable-log row follows a fixed 18-pixel gap, and the gap of at
        // least 66 pixels before OK grows to absorb extra height, keeping the button at the
        // bottom.
        layout.setVerticalGroup(
        		layout.createParallelGroup(Alignment.LEADING)
        			.addGroup(layout.createSequentialGroup()
        				.addContainerGap()
        				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
        					.addComponent(foundLogsLabel)
        					.addComponent(newFindLogsLabel))
        				.addPreferredGap(ComponentPlacement.UNRELATED)
        				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
        					.addComponent(newCachesLabel)
        					.addComponent(foundCachesLabel))
        				.addPreferredGap(ComponentPlacement.UNRELATED)
        				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
        					.addComponent(ownedCachesTitleLabel)
        					.addComponent(ownedCachesLabel))
        				.addPreferredGap(ComponentPlacement.UNRELATED)
        				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
        					.addComponent(ownCachesLogsTitleLabel)
        					.addComponent(ownCachesLogs))
        				.addPreferredGap(ComponentPlacement.UNRELATED)
        				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
        					.addComponent(pictureCountLabel)
        					.addComponent(logPicCount))
        				.addPreferredGap(ComponentPlacement.UNRELATED)
        				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
        					.addComponent(elevationsLabel)
        					.addComponent(elevation))
        				.addPreferredGap(ComponentPlacement.UNRELATED)
        				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
        					.addComponent(favImport)
        					.addComponent(favoritesLabel))
        				.addPreferredGap(ComponentPlacement.UNRELATED)
        				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
        					.addComponent(ownTrackablesLabel)
        					.addComponent(newOwnedTrackableLabel))
        				.addGap(18, 18, 18)
        				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
        						.addComponent(trackableLogsLabel)
        						.addComponent(trackableData))
        				.addPreferredGap(ComponentPlacement.RELATED, 66, Short.MAX_VALUE)
	                    .addComponent(okButton)
	                    .addContainerGap()
        			)
        );
		// pack computes the size from the preferred sizes, so it must follow both
		// setHorizontalGroup and setVerticalGroup. It runs while the value labels are still empty,
		// so text set later does not resize the window unless the caller packs again.
		pack();
	}
	
	@Action
	public void okButtonPressed() {
		// Disposing here matches DISPOSE_ON_CLOSE, so both ways of closing release the window in
		// the same way.
		this.dispose();
	}
	
	//-----Public methods-----
	public JLabel getElevationLabel(){return elevation;}
	/**
	 * These accessors return the same objects as the getters below; for example getFavImportLabel
	 * and getFavImport hand back one instance, so text set through either shows in the same place.
	 */
	public JLabel getFavImportLabel(){return favImport;}
	public JLabel getLogPicCountLabel(){return logPicCount;}
	public JLabel getOwnCachesLogsLabel(){return ownCachesLogs;}
	public JLabel getNewCachesLabel(){return newCachesLabel;}
	//-----Getter and setter-----
	public JLabel getElevation() {
		return elevation;
	}
	public JLabel getFavImport() {
		return favImport;
	}
	public JLabel getLogPicCount() {
		return logPicCount;
	}
	public JLabel getNewFindLogsLabel() {
		return newFindLogsLabel;
	}
	public JLabel getNewOwnedTrackableLabel() {
		return newOwnedTrackableLabel;
	}
	/**
	 * This is the one value label that may already hold resource text when the caller receives it.
	 */
	public JLabel getTrackableDataLabel(){
		return trackableData;
	}
	/**
	 * Exposing the button lets a caller change its text or action after the name-based binding
	 * done in initComponents.
	 */
	public JButton getOkButton() {
		return okButton;
	}
	public JLabel getOwnCachesLogs() {
		return ownCachesLogs;
	}
	public JLabel getOwnedCachesLabel() {
		return ownedCachesLabel;
	}
}
