// Stand-in for the platform microservice library (not available); only the members 010_com uses.
package com.vallalor.standard.microservices.status.service;

public class OperationNotImplementedException extends RuntimeException {

    public OperationNotImplementedException(String message, Throwable cause) {
        super(message, cause);
    }
}
