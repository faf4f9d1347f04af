/*
 * Wraps a plain JTextField as a 200-pixel-wide free-text field. getValue returns exactly what was
 * typed, with no trimming or validation.
 */
package br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field;

import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.Componente;

import javax.swing.JTextField;

/**
 * Campo de caixa de texto simples
 */
public class CompFieldTexto extends Componente {
    public CompFieldTexto() {
        super(new JTextField());

        // Seta tamanho
        super.setWidthFieldValue(200);
    }

    public String getValue() {
        return ((JTextField) this.getjValue()).getText();
    }
}
