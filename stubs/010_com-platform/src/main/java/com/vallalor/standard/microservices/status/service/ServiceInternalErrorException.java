// Stand-in for the platform microservice library (not available); only the members 010_com uses.
package com.vallalor.standard.microservices.status.service;

public class ServiceInternalErrorException extends RuntimeException {

    public ServiceInternalErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
