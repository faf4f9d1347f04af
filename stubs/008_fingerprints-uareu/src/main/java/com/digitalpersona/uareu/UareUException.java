/* Stand-in for the DigitalPersona U.are.U SDK (no device or native library here). */
package com.digitalpersona.uareu;

public class UareUException extends Exception {
    private static final long serialVersionUID = 1L;

    public UareUException(String message) {
        super(message);
    }
}
