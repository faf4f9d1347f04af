/*
 * A Jackson bean for one entry in the details list of the service's error body: a code, a target
 * and a message. Unknown JSON keys are skipped instead of failing the read.
 */
package com.teltatec.saas.wrapper.pingoneforcustomers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of the details list of a PingOneForCustomers error body.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PingOneForCustomersErrorDetails {
    /**
     * Each field stays null when its key is missing from the JSON.
     */
    private String code;
    private String target;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
