// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.io.cpl.pingoneforcustomers.exception;

import com.teltatec.io.cpl.pingoneforcustomers.resource.Resource;

public class ResourceCollisionException extends ResourceException {
    public ResourceCollisionException(Resource resource, String message, String identifier) {
        super(resource, message, identifier);
    }
}
