/*
 * Renders allowed values as a vertical column of radio buttons, one choice at a time, and exposes
 * the chosen option's value. Each button's action command is its DTO value, and the listener on
 * each button copies that command into txtValueRadioButtonSelected, which getValue returns.
 */
package br.zenrotec.core.forms.pbm.calmevo.component.cadastro.quiz;

import br.com.belrelia.pbm.calmevo.rest.model.AllowedValueDTO;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.Componente;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CompQuizRadioButton extends Componente {

    private ButtonGroup buttonGroup;
    /**
     * Null until the user clicks a button, because no button starts selected and only the action
     * listener assigns it.
     */
    private String txtValueRadioButtonSelected;

    public CompQuizRadioButton(List<AllowedValueDTO> listAllowedValuesDTO) {
        super(new JPanel(new GridLayout(0, 1, 5, 5)));
        this.fillListOptions(listAllowedValuesDTO);
    }

    private void fillListOptions(List<AllowedValueDTO> listAllowedValuesDTO) {
        buttonGroup = new ButtonGroup();
        JPanel pnlRadioButtonsAux = (JPanel) this.getjValue();

        for (AllowedValueDTO allowedValueDTOAux : listAllowedValuesDTO) {
            JRadioButton jRadioButtonAux = new JRadioButton();
            jRadioButtonAux.setText(allowedValueDTOAux.getLabel());
            jRadioButtonAux.setActionCommand(allowedValueDTOAux.getValue());

            jRadioButtonAux.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    txtValueRadioButtonSelected = ae.getActionCommand();
                }
            });

            // The group unselects the previous button when another is chosen, so only one value is
            // current at a time.
            buttonGroup.add(jRadioButtonAux);
            pnlRadioButtonsAux.add(jRadioButtonAux);
        }
    }

    public String getValue() {
        return txtValueRadioButtonSelected;
    }

}
