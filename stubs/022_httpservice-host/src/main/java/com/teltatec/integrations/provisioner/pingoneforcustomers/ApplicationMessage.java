// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.integrations.provisioner.pingoneforcustomers;

public enum ApplicationMessage {
    ERR_RATE_LIMITED("P1C-429"),
    ERR_BAD_REQUEST("P1C-400"),
    ERR_RESOURCE_NOT_FOUND("P1C-404"),
    ERR_CONFLICT("P1C-409"),
    ERR_UNKNOWN_STATE("P1C-000"),
    ERR_SERVER_ERROR("P1C-500"),
    ERR_FORBIDDEN("P1C-403");

    private final String code;

    ApplicationMessage(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
