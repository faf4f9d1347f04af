/*
 * Header renderer that returns one shared JCheckBox for model column 0 and delegates every other
 * header cell to the wrapped renderer. The same checkbox instance is painted each time, so its
 * selected state is what the header shows. This class only paints the checkbox and handles no
 * clicks.
 */
package br.zenrotec.core.tablemodels.render;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Cabeçalho com a caixa "marcar todos" na primeira coluna; as outras colunas usam o renderizador
 * de cabeçalho original.
 */
public class CheckBoxHeaderRenderer implements TableCellRenderer {

    private final JCheckBox checkBox;
    private final TableCellRenderer renderizadorPadrao;

    public CheckBoxHeaderRenderer(JCheckBox checkBox, TableCellRenderer renderizadorPadrao) {
        this.checkBox = checkBox;
        this.renderizadorPadrao = renderizadorPadrao;
        this.checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Converting the view index to the model index keeps the checkbox on the right column
        // after the user drags columns to new positions.
        if (table.convertColumnIndexToModel(column) == 0) {
            return checkBox;
        }
        return renderizadorPadrao.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
