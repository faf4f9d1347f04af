/*
 * Swing document that filters every insertion, typed or pasted, down to its digits and cuts it to
 * the room left under 14 characters.
 */
package br.zenrotec.core.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento de campo de CPF/CNPJ: aceita só dígitos, até os 14 de um CNPJ.
 */
public class FieldCpfCnpj extends PlainDocument {

    private static final int TAMANHO_MAXIMO = 14;

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String digitos = str.replaceAll("\\D", "");
        int livre = TAMANHO_MAXIMO - getLength();
        if (livre <= 0 || digitos.isEmpty()) {
            return;
        }
        // For example, with 12 characters already present, pasting "123.45" leaves 2 free places,
        // so only "12" is inserted. Removals do not pass through this method.
        super.insertString(offs, digitos.length() > livre ? digitos.substring(0, livre) : digitos, a);
    }
}
