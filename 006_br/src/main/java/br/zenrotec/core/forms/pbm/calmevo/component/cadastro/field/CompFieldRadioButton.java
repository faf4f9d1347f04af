package br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field;

import br.com.belrelia.pbm.calmevo.rest.model.AllowedValueDTO;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.Componente;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Grupo de radio buttons com as listas de opcoes / objetos, pertencentes ao formulario
 */
public class CompFieldRadioButton extends Componente {
    private ButtonGroup buttonGroup;
    /**
     * Holds the value of the last button clicked; it is null until the user picks one, and no
     * option starts selected.
     */
    private String txtValueRadioButtonSelected;

    public CompFieldRadioButton(final List<AllowedValueDTO> pListOptions) {
        // Configurar os valores do JPanel com os RadioButtons
        super(new JPanel(new GridLayout(0, 1, 5, 5)));

        // Preenche o JPanel com os RadioButtons das opcoes
        this.fillListOptions(pListOptions);
    }

    /**
     * Preenche o painel com um radio button para cada opcao passada
     */
    private void fillListOptions(final List<AllowedValueDTO> pListOptions) {
        // Criar o ButtonGroup
        buttonGroup = new ButtonGroup();
        // The panel handed to super in the constructor is the value component, so the buttons go
        // inside it.
        final JPanel panel = (JPanel) this.getjValue();

        // Criar o JRadioButton
        for (final AllowedValueDTO option : pListOptions) {
            // Instanciar radioButton
            final JRadioButton radioButton = new JRadioButton();

            // Configurar label do RadioButton
            radioButton.setText(option.getLabel());
            // Configurar o valor a ser pego caso o usuario selecione tal opcao
            radioButton.setActionCommand(option.getValue());
            // Adiciona um handler para o evento de "check" de alguma opcao pelo Usuario
            radioButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent pE) {
                    // Only user actions such as clicks fire this; setSelected on a button does not
                    // update the stored value.
                    txtValueRadioButtonSelected = pE.getActionCommand();
                }
            });

            // Grupo dos botoes
            this.buttonGroup.add(radioButton);
            // Adicionar ao JPanel
            panel.add(radioButton);
        }
    }

    public String getValue() {
        // Retorna o valor (valor atribuido ao rotulo)
        return this.txtValueRadioButtonSelected;
    }
}
