/*
 * Jackson target for the keys Limits and Status of an API-limits reply; any other key is skipped,
 * and an absent key leaves its field null.
 */
package csg.datamodel.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import csg.datamodel.Status;
import csg.datamodel.Limits;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetApiLimitsResponse {
    @JsonProperty("Limits")
    private Limits limits;
    @JsonProperty("Status")
    private Status status;

    public Limits getLimits() {
        return limits;
    }

    public void setLimits(final Limits limits) {
        this.limits = limits;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(final Status status) {
        this.status = status;
    }
}
