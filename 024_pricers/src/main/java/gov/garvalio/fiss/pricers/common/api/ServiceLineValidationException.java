/*
 * Checked exception that carries a message and no other state.
 */
package gov.garvalio.fiss.pricers.common.api;

public class ServiceLineValidationException extends Exception {

    public ServiceLineValidationException(String message) {
        super(message);
    }
}
