/*
 * Names the HTTP status codes the service returns, each holding its number for comparison through
 * StatusCode.
 */
package com.teltatec.saas.wrapper.pingoneforcustomers.http_service;

public enum PingOneForCustomersStatusCode implements StatusCode {
    UNDEFINED(-1),
    UPDATED(200),
    CREATED(201),
    NO_CONTENT(204),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    RESOURCE_NOT_FOUND(404),
    CONFLICT(409),
    RATE_LIMITED(429),
    SERVER_ERROR(500),
    SERVICE_UNAVAILABLE(503);

    private final int statusCode;

    PingOneForCustomersStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Scans the constants in order; any code not listed, such as 302, returns UNDEFINED, which is
     * also what -1 itself maps to.
     */
    public static PingOneForCustomersStatusCode fromStatusCode(final int statusCode) {
        for (PingOneForCustomersStatusCode pingoneuserstoreStatusCode : values()) {
            if (statusCode == pingoneuserstoreStatusCode.statusCode) {
                return pingoneuserstoreStatusCode;
            }
        }
        return UNDEFINED;
    }
}
