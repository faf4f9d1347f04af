package com.brinorix.highlight.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Error body of a refused call: errors holds, under "functional", the list of functional errors,
 * each with its messageId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorWrappedResponse {

    private Object errors;

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }
}
