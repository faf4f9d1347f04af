/*
 * Wraps a plain JTextField as a 200-pixel-wide field whose getValue returns the typed text
 * unchanged, with no format check or trimming.
 */
package br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field;

import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.Componente;

import javax.swing.JTextField;

/**
 * Campo de caixa de texto simples
 */
public class CompFieldEmail extends Componente {
    public CompFieldEmail() {
        super(new JTextField());

        // Seta tamanho
        super.setWidthFieldValue(200);
    }

    public String getValue() {
        return ((JTextField) this.getjValue()).getText();
    }
}
