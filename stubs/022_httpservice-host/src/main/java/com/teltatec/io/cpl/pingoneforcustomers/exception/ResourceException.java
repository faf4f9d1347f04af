// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.io.cpl.pingoneforcustomers.exception;

import com.teltatec.io.cpl.pingoneforcustomers.resource.Resource;

public class ResourceException extends Exception {
    private final Resource resource;
    private final String identifier;

    public ResourceException(Resource resource, String message, String identifier) {
        super(message);
        this.resource = resource;
        this.identifier = identifier;
    }

    public Resource getResource() {
        return resource;
    }

    public String getIdentifier() {
        return identifier;
    }
}
