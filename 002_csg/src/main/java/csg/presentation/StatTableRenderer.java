/*
 * Renders cells of a table whose model is a StatTableModel, where each cell value is itself a
 * Swing component and the model supplies a per-cell format of colors, font and alignment. Null
 * values become empty labels. A JTextPane is wrapped in a horizontal BoxLayout panel sized to its
 * column and may make the row taller. Format colors and font are then applied to whatever
 * component is returned.
 */
package csg.presentation;

import csg.presentation.tablemodels.StatTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class StatTableRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 7741078185511580134L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The cast requires every non-null value to be a JComponent; any other type throws
		// ClassCastException.
		JComponent component = (JComponent) value;
		if (component == null) {
			component = new JLabel("");
		}
		else{		
			if(component.getClass() == JTextPane.class) {
				JPanel helpPanel = new JPanel();
				helpPanel.setLayout(new BoxLayout(helpPanel, BoxLayout.LINE_AXIS));
				component.setFont(((StatTableModel)table.getModel()).getCellFormat()[row][column].getFont());
				// Clearing the preferred size first makes the pane compute it from its content and
				// the font just set, not from a size set on an earlier render.
				component.setPreferredSize(null);
				Dimension preferredSize = component.getPreferredSize();
				// Adds 5 pixels of room, e.g. a pane 20 pixels high needs a row of 25.
				Integer preferredHeight = component.getPreferredSize().height + 5;

				component.setMaximumSize(new Dimension(table.getColumnModel().getColumn(column).getPreferredWidth() - 1, preferredSize.height + 5));
				component.setPreferredSize(new Dimension(table.getColumnModel().getColumn(column).getPreferredWidth() - 1, preferredSize.height + 5));

				component.setBackground(new Color(0, 0, 0, 0));
				helpPanel.add(component);
				component = helpPanel;
				component.setBorder(new EmptyBorder(2, 5, 0, 0));
				// This only raises a row's height, never lowers it, so the tallest pane rendered
				// in the row decides its height.
				if(table.getRowHeight(row) < preferredHeight)
					table.setRowHeight(row, preferredHeight);
			}
			component.setOpaque(true);
			// Background and foreground strings are parsed with Integer.decode, so they must be in
			// a form it accepts, such as "#RRGGBB" or "0x..."; anything else throws.
			component.setBackground(new Color(Integer.decode(((StatTableModel)table.getModel()).getCellFormat()[row][column].getBackground())));
			component.setForeground(new Color(Integer.decode(((StatTableModel)table.getModel()).getCellFormat()[row][column].getForeground())));
			component.setFont(((StatTableModel)table.getModel()).getCellFormat()[row][column].getFont());
			// Matches the wrapper panel built above as well as plain JPanel values from the model;
			// comparing classes with == excludes subclasses.
			if(component.getClass() == JPanel.class) {
				component.setBorder(new EmptyBorder(0, 2, 0, 0));			
				component.setLayout(new BoxLayout(component, BoxLayout.LINE_AXIS));
				component.setPreferredSize(null);
				// Fix Fontsize
				for(int i = 0; i < component.getComponentCount(); i++)
					component.getComponent(i).setFont(((StatTableModel)table.getModel()).getCellFormat()[row][column].getFont());
			}
			if(component.getClass() == JLabel.class) {
				((JLabel)component).setHorizontalAlignment(((StatTableModel)table.getModel()).getCellFormat()[row][column].getHorAlign());
				((JLabel)component).setVerticalAlignment(((StatTableModel)table.getModel()).getCellFormat()[row][column].getVertAlign());		
			}
		}

		return component;
	}
}
