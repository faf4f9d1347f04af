/*
 * Removes accents from typed or pasted text before the parent's length limit and optional
 * upper-casing apply.
 */
package br.zenrotec.logistica.util;

import java.text.Normalizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Remove caractere especial e acentos
 */
public class FieldLimitNoCharSpecial extends FieldLimit {

    public FieldLimitNoCharSpecial(int limit, boolean upper) {
        super(limit, upper);
    }

    public FieldLimitNoCharSpecial(int limit) {
        super(limit);
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (!str.equals(" ")) {
            //Remove acento
            str = removerAcentos(str);
        }
        super.insertString(offset, str, attr);
    }

    /**
     * NFD splits each accented letter into its base letter plus a combining mark, and dropping all
     * non-ASCII then turns ação into acao; ASCII punctuation is kept.
     */
    private String removerAcentos(String str) {
        return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }

}
