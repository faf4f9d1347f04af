/*
 * Checked exception that carries only a message and passes it to Exception, so callers must catch
 * or declare it.
 */
package br.com.belrelia.pbm.calmevo.rest.exception;

public class UnprocessableEntityException extends Exception {
    public UnprocessableEntityException(String message) {
        super(message);
    }
}
