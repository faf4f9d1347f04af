/*
 * Wraps a 200-pixel text field for free-text quiz answers, with an optional length limit.
 */
package br.zenrotec.core.forms.pbm.calmevo.component.cadastro.quiz;

import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.Componente;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.DocumentJTextFieldLimit;

import javax.swing.JTextField;

public class CompQuizTexto extends Componente {

    public CompQuizTexto() {
        super(new JTextField());
        super.setWidthFieldValue(200);
    }

    /**
     * Replaces the field's document, so any text already typed is dropped; call it before the user
     * edits.
     */
    public void setMaxLength(int lenth) {
        ((JTextField) super.getjValue()).setDocument(new DocumentJTextFieldLimit(lenth));
    }

    public String getValue() {
        return ((JTextField) this.getjValue()).getText();
    }

}
