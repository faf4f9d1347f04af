/*
 * Document filter that refuses any insert or replace whose resulting text would exceed limit
 * characters, leaving the document unchanged.
 */
package br.zenrotec.logistica.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * filtro para limitar a quantidade de caracteres que pode ser digitado em um
 * campo de texto
 *
 */
public class LengthFilter extends DocumentFilter {
    private final int limit;

    public LengthFilter(int limit) {
        this.limit = limit;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
        if ((fb.getDocument().getLength() + text.length()) <= limit) {
            super.insertString(fb, offset, text, attr);
        }
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        // The replaced span is subtracted first: a full 10-character field with limit 10 accepts
        // typing 1 character over a 3-character selection, since 10 - 3 + 1 = 8.
        if ((fb.getDocument().getLength() - length + text.length()) <= limit) {
            super.replace(fb, offset, length, text, attrs);
        }
    }
}
