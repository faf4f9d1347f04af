/*
 * Checks a JTextField's text. Empty means exactly "", so "  " is not empty, and valueNaoValido
 * also rejects the exact text "0" but accepts "00".
 */
package br.zenrotec.core.util;

import javax.swing.JTextField;

public class UtilValidacao {
    
    public static boolean fieldIsEmpty(JTextField field) {
        
        if (field.getText().equals("")) {
            return true;
        }
        return false;
        
    }
    
    public static boolean valueNaoValido(JTextField field) {
        
        if (UtilValidacao.fieldIsEmpty(field)) {
            return true;
        }
        if (field.getText().equals("0")) {
            return true;
        }
        return false;
        
    }
    
}
