/*
 * Draws product table cells with the default renderer and tints unselected even rows pale blue,
 * with odd rows in the table background.
 */
package br.zenrotec.core.forms;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderiza as linhas da lista de produtos com cores alternadas.
 */
public class ColorRenderProduto extends DefaultTableCellRenderer {

    private static final Color COR_LINHA_PAR = new Color(235, 242, 250);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            // Odd rows must be reset explicitly, because DefaultTableCellRenderer.setBackground
            // also keeps the colour as its unselected background, so the stripe would otherwise
            // carry over.
            c.setBackground(row % 2 == 0 ? COR_LINHA_PAR : table.getBackground());
        }
        return c;
    }
}
