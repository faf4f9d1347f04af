/*
 * A plain text document that refuses any insertion that would push its length past lenth; a zero
 * or negative lenth accepts everything.
 */
package br.zenrotec.core.forms.pbm.calmevo.component.cadastro;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento de campo de texto que não aceita mais que {@code lenth} caracteres.
 */
public class DocumentJTextFieldLimit extends PlainDocument {

    protected int lenth;

    public DocumentJTextFieldLimit() {
    }

    public DocumentJTextFieldLimit(int p0) {
        this.lenth = p0;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        // An oversized insertion is dropped whole, not cut: with lenth 5 and 3 characters present,
        // inserting "abc" adds nothing.
        if (lenth <= 0 || getLength() + str.length() <= lenth) {
            super.insertString(offs, str, a);
        }
    }
}
