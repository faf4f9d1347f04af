package com.torrotro.agatha.logging;

/**
 * Service name and version attached to a JSON log entry.
 */
class StackdriverServiceContext {
    private String service;
    private String version;

    StackdriverServiceContext(String service, String version) {
        this.service = service;
        this.version = version;
    }

    public String getService() {
        return service;
    }

    public String getVersion() {
        return version;
    }
}
