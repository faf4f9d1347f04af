/*
 * Jackson target with keys Trackables and Status, the same shape as GetOwnedTrackablesResponse;
 * unknown keys are skipped and absent ones leave their field null.
 */
package csg.datamodel.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import csg.datamodel.Status;
import csg.datamodel.Trackable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTrackablesResponse {
    @JsonProperty("Trackables")
    private List<Trackable> trackables;
    @JsonProperty("Status")
    private Status status;

    public List<Trackable> getTrackables() {
        return trackables;
    }

    public void setTrackables(final List<Trackable> trackables) {
        this.trackables = trackables;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(final Status status) {
        this.status = status;
    }
}
