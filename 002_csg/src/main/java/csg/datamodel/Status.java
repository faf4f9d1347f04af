/*
 * Carries a status as Jackson reads it from JSON: a numeric code, a message and exception details,
 * with unknown properties skipped.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Status implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A missing StatusCode reads as 0 because the field is a primitive int, while the message and
     * the details stay null when absent.
     */
    @JsonProperty("StatusCode")
    private int statusCode;
    @JsonProperty("StatusMessage")
    private String statusMessage;
    @JsonProperty("ExceptionDetails")
    private String exceptionDetails;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(final String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getExceptionDetails() {
        return exceptionDetails;
    }

    public void setExceptionDetails(final String exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }
}
