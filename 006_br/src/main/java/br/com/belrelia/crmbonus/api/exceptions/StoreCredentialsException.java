/*
 * A checked exception, since it extends Exception, so callers must catch or declare it. Its three
 * constructors pass straight to Exception's.
 */
package br.com.belrelia.crmbonus.api.exceptions;

public class StoreCredentialsException extends Exception {
    public StoreCredentialsException() {
        super();
    }

    public StoreCredentialsException(String message) {
        super(message);
    }

    public StoreCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }
}
