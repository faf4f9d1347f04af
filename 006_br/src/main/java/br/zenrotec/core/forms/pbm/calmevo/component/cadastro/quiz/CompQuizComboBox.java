/*
 * Shows a list of allowed-value DTOs in a combo box, displaying each DTO's label while getValue
 * returns the selected DTO's value.
 */
package br.zenrotec.core.forms.pbm.calmevo.component.cadastro.quiz;

import br.com.belrelia.pbm.calmevo.rest.model.AllowedValueDTO;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.Componente;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class CompQuizComboBox extends Componente {

    /**
     *
     * @param listAllowedValuesDTO lista de objetos
     */
    public CompQuizComboBox(List<AllowedValueDTO> listAllowedValuesDTO) {
        // The model holds the DTOs themselves, and DefaultComboBoxModel preselects the first one
        // when the list is non-empty, so getValue needs at least one option.
        super(new JComboBox(new DefaultComboBoxModel(listAllowedValuesDTO.toArray())));

        this.fillListOptions();
    }

    private void fillListOptions() {
        ((JComboBox) this.getjValue()).setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The super call keeps the default selection colours and focus border; only the
                // text is then replaced by the label, and values that are not DTOs keep the
                // default text.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof AllowedValueDTO) {
                    setText(((AllowedValueDTO) value).getLabel());
                }

                return this;
            }
        });

    }

    public String getValue() {
        return ((AllowedValueDTO) ((JComboBox) this.getjValue()).getSelectedItem()).getValue();
    }

}
