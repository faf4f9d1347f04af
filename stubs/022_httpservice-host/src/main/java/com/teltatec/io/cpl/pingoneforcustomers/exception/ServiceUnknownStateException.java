// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.io.cpl.pingoneforcustomers.exception;

public class ServiceUnknownStateException extends ServiceException {
    public ServiceUnknownStateException(String message) {
        super(message);
    }
}
