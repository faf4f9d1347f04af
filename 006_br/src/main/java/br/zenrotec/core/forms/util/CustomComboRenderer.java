/*
 * Cell renderer for combos of ConvenioCalmeVo items. List cells show the plan name. While the
 * shared filter label has text, the closed combo's display box shows "Filtro: " followed by that
 * text.
 */
package br.zenrotec.core.forms.util;

import br.zenrotec.pbm.calmevo.ConvenioCalmeVo;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders calmeVo plans by name; while a filter is typed (see ComboBoxFilterDecorator) the combo's
 * own box shows the filter text.
 */
public class CustomComboRenderer extends DefaultListCellRenderer {

    private final JLabel filterLabel;

    public CustomComboRenderer(JLabel filterLabel) {
        this.filterLabel = filterLabel;
    }

    public static String getConvenioDisplayText(ConvenioCalmeVo convenio) {
        // A null plan and a null name both give "", so the cell is blank rather than showing
        // "null".
        return convenio == null || convenio.getNome() == null ? "" : convenio.getNome();
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ConvenioCalmeVo) {
            setText(getConvenioDisplayText((ConvenioCalmeVo) value));
        }
        // Swing renders the closed combo's display area with index -1 and list rows with 0 and up,
        // so only the display box switches to the filter text, for example "Filtro: ab".
        if (index < 0 && !filterLabel.getText().isEmpty()) {
            setText("Filtro: " + filterLabel.getText());
        }
        return this;
    }
}
