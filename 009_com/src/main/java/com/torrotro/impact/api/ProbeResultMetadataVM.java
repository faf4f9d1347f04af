/*
 * Describes one probe outcome: a success flag, a reason, an endpoint and a username, annotated for
 * Swagger with which are required. Setters chain by returning this, and equals, hashCode and
 * toString cover all four fields.
 */
package com.torrotro.impact.api;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class ProbeResultMetadataVM {

    @ApiModelProperty(required = true)
    private boolean isSuccess;

    /**
     * reason starts as "" while endpoint and username start null, so a fresh instance prints
     * reason='' but endpoint='null'.
     */
    @ApiModelProperty
    private String reason = "";

    @ApiModelProperty(required = true)
    private String endpoint;

    @ApiModelProperty(required = true)
    private String username;

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * setSuccess and setIsSuccess both write the same isSuccess field, so either name sets the
     * flag.
     */
    public ProbeResultMetadataVM setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public ProbeResultMetadataVM setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public ProbeResultMetadataVM setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public ProbeResultMetadataVM setUsername(String username) {
        this.username = username;
        return this;
    }

    public ProbeResultMetadataVM setIsSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProbeResultMetadataVM that = (ProbeResultMetadataVM) o;
        // The flag compares with ==, the strings with Objects.equals, so null matches null but not
        // "".
        return isSuccess == that.isSuccess &&
                Objects.equals(reason, that.reason) &&
                Objects.equals(endpoint, that.endpoint) &&
                Objects.equals(username, that.username);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal entries hash alike.
        return Objects.hash(isSuccess, reason, endpoint, username);
    }

    @Override
    public String toString() {
        return "ProbeResultMetadataVM{" +
                "isSuccess=" + isSuccess +
                ", reason='" + reason + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
