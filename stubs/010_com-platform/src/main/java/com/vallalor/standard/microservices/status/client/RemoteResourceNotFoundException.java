// Stand-in for the platform microservice library (not available); only the members 010_com uses.
package com.vallalor.standard.microservices.status.client;

public class RemoteResourceNotFoundException extends RuntimeException {

    public RemoteResourceNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
