// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.io.cpl.pingoneforcustomers.exception;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
