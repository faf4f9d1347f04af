// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.io.cpl.pingoneforcustomers.resource;

public class Resource {
    private final ResourceAttributes resourceAttributes = new ResourceAttributes();

    public ResourceAttributes getResourceAttributes() {
        return resourceAttributes;
    }
}
