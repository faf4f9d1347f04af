// Stand-in for the platform microservice library (not available); only the members 010_com uses.
package com.vallalor.standard.microservices.status.client;

public class RemoteOperationArgumentInvalidException extends RuntimeException {

    public RemoteOperationArgumentInvalidException(String message, Throwable cause) {
        super(message, cause);
    }
}
