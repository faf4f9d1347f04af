package br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field;

import br.com.belrelia.pbm.calmevo.rest.model.AllowedValueDTO;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.Componente;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box com as listas de opcoes / objetos, pertencentes ao formulario
 */
public class CompFieldComboBox extends Componente {
    public CompFieldComboBox(final List<AllowedValueDTO> pListOptions) {
        // Configura os valores da JComboBox
        super(new JComboBox(new DefaultComboBoxModel(pListOptions.toArray())));
        // Preenche a JComboBox com os labels das opcoes
        this.fillListOptions();
    }

    /**
     * Preenche o combobox com as opcoes passadas
     */
    private void fillListOptions() {
        ((JComboBox) this.getjValue()).setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(final JList pList, final Object pValue, final int pIndex, final boolean pIsSelected, final boolean pCellHasFocus) {
                // super is called first so colours and borders for selection and focus are set
                // before the text is replaced.
                super.getListCellRendererComponent(pList, pValue, pIndex, pIsSelected, pCellHasFocus);

                // Renderiza o label que o usuario verá
                if (pValue instanceof AllowedValueDTO) {
                    // Without this the box would show the DTO's toString instead of its label.
                    this.setText(((AllowedValueDTO) pValue).getLabel());
                }

                return this;
            }
        });
    }

    /**
     * An empty list leaves nothing selected, and option.getValue() then throws
     * NullPointerException.
     */
    public String getValue() {
        AllowedValueDTO option =
                ((AllowedValueDTO) ((JComboBox) this.getjValue()).getSelectedItem());

        return option.getValue();
    }
}
