/*
 * Shows a cell whose value is a java.net.URL as the image loaded from it, centered and without
 * text; any other value keeps the default table cell rendering.
 */
package br.zenrotec.entidades.semaforo.util;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class ImageCellRenderer extends DefaultTableCellRenderer {   
  
    @Override  
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {  
  
        Component cellRenderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  
        // Requires the exact URL class and runs after the superclass call, so clearing the text
        // removes the string the superclass set.
        if (value != null && value.getClass() == URL.class) {
            setIcon(new ImageIcon((URL) value));    
            setText("");     
            setHorizontalAlignment(SwingConstants.CENTER);
        }
  
        return cellRenderer;
    }     

}
