// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.io.cpl.pingoneforcustomers.exception;

public class ServiceAuthenticationException extends ServiceException {
    public ServiceAuthenticationException(String message) {
        super(message);
    }
}
