/*
 * Formats localized messages: the MessagesBundle resource bundle is loaded once for the default
 * locale, and key fills the looked-up pattern using String.format.
 */
package br.zenrotec.negocio.utils;

import java.util.ResourceBundle;

public class L18n {

    private static ResourceBundle rb = ResourceBundle.getBundle("MessagesBundle");
    
    public static String key( String key, Object... args ) {
        return String.format(rb.getString(key), args);
    }
    
    
}
