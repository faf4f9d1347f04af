/*
 * Renders rows of a trackables table: text columns become labels with a leading space, column 1 a
 * travel bug or geocoin icon, and columns 5 to 7 dates. Every cell then gets the alternating row
 * shade and afterwards the selection color, each of which makes the label opaque.
 */
package csg.presentation;

import csg.CsgApp;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class TrackableTableRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 8187870938963862861L;
	private static final Logger LOGGER = Logger.getRootLogger();

	private ImageIcon travelBugIcon;
	private ImageIcon geoCoinIcon;
	
	public TrackableTableRenderer() {
		super();
		// Both icons are loaded from resources next to CsgApp; on an IOException the error is
		// logged and the icons stay null, so column 1 shows labels without an image.
		try{
			travelBugIcon = new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/tb.png")));
			geoCoinIcon = new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/geocoin.png")));
		}
	    catch(IOException e){
	        LOGGER.error("Loading trackableicons failed", e);
	    }
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JComponent component = new JLabel("");		
		if(value != null)
		{
			// Columns without a case, such as 4, keep the empty label created above.
			switch(column){
			case 0:
			case 2:
			case 3: component = new JLabel(" " + ((String)value)); 
					break;
			
			// Any value containing "tb" gets the travel bug icon, every other string the geocoin
			// icon.
			case 1:	component = ((String)value).contains("tb") ? new JLabel(travelBugIcon) : new JLabel(geoCoinIcon); //String
					break;
					
			case 5: 
			case 6: 
			// Values in these columns must be Joda DateTime objects; they are printed as
			// day.month.year.
			case 7: component = new JLabel(" " + DateTimeFormat.forPattern("dd.MM.yyyy").print((DateTime)value));
					break; // Joda DateTime
			}
		}
	
		colorRowsAlternating(row, component);
		colorSelectedRows(row, table, component);

		return component;
	}
	
	private void colorRowsAlternating(int row, JComponent component) {	
		// Even indices, starting with row 0, get light gray; odd rows keep the default background.
		if ((row % 2) == 0) { // Every 2nd row.
			component.setBackground(new Color(0xF2, 0xF2, 0xF2));
			component.setOpaque(true);
		}		
	}

	private void colorSelectedRows(int row, JTable table, JComponent component) {
		// Runs after the alternating shade, so for rows in this range the selection color replaces
		// the gray.
		if (row >= table.getSelectionModel().getAnchorSelectionIndex() && row <= table.getSelectedRow() + table.getSelectedRowCount()) {
			component.setBackground(new Color(183, 219, 255));
			component.setOpaque(true);
		}
	}
}
