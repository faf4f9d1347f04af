/*
 * Checked exception that carries only a message and passes it to Exception, so callers must catch
 * or declare it.
 */
package br.com.belrelia.pbm.calmevo.rest.exception;

public class UnauthorizedException extends Exception {
    public UnauthorizedException(String message) {
        super(message);
    }
}
