/*
 * Lets status-code enums expose their numeric HTTP value through one accessor.
 */
package com.teltatec.saas.wrapper.pingoneforcustomers.http_service;

public interface StatusCode {

    int getStatusCode();
}
