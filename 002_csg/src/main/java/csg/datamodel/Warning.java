/*
 * Carries a status report read from JSON: a code, a message, exception details and an array of
 * warning strings.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Warning {

    @JsonProperty("ExceptionDetails")
    private String exceptionDetails;
    @JsonProperty("StatusCode")
    private int statusCode;
    @JsonProperty("StatusMessage")
    private String statusMessage;
    @JsonProperty("Warnings")
    private String[] warnings;

    public String getExceptionDetails() {
	return exceptionDetails;
    }

    public void setExceptionDetails(String exceptionDetails) {
	this.exceptionDetails = exceptionDetails;
    }

    public int getStatusCode() {
	return statusCode;
    }

    public void setStatusCode(int statusCode) {
	this.statusCode = statusCode;
    }

    public String getStatusMessage() {
	return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
	this.statusMessage = statusMessage;
    }

    /**
     * Returns a copy so that callers cannot change the stored array, but it throws
     * NullPointerException if warnings was never set.
     */
    public String[] getWarnings() {
	return warnings.clone();
    }

    /**
     * Stores a copy of the argument; a null argument throws NullPointerException.
     */
    public void setWarnings(String[] warnings) {
	this.warnings = warnings.clone();
    }
}
