/*
 * Cell renderer that reuses the label from DefaultTableCellRenderer, keeping its selection colours
 * and focus border. It replaces the text with an icon looked up by the cell value, using equals
 * and hashCode, in the given map.
 */
package br.zenrotec.core.tablemodels.render;

import java.awt.Component;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Mostra na célula o ícone do valor (mapa valor → ícone), com o valor como dica; um valor sem
 * ícone aparece como texto.
 */
public class IconCellRenderer extends DefaultTableCellRenderer {

    private final Map<Object, ImageIcon> icones;

    public IconCellRenderer(Map<Object, ImageIcon> icones) {
        this.icones = icones;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cast holds because DefaultTableCellRenderer extends JLabel. The super call has
        // already set the colours and the value's text.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        ImageIcon icone = value != null ? icones.get(value) : null;
        label.setIcon(icone);
        // The icon and text are reset on every call because one label paints every cell, and a
        // stale icon would otherwise carry over. For example, a value "A" with no map entry shows
        // "A" and no icon, while null shows nothing and has no tooltip.
        label.setText(icone != null || value == null ? "" : String.valueOf(value));
        label.setToolTipText(value != null ? String.valueOf(value) : null);
        return label;
    }
}
