/*
 * Jackson target for a trackable-log reply: the JSON key TrackableLogs fills the field logs, and
 * since the annotation sits on the field, getLogs and setLogs use that key too. Unknown keys are
 * skipped.
 */
package csg.datamodel.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import csg.datamodel.Status;
import csg.datamodel.TrackableLog;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTrackableLogsResponse {
    @JsonProperty("TrackableLogs")
    private List<TrackableLog> logs;
    @JsonProperty("Status")
    private Status status;

    public List<TrackableLog> getLogs() {
        return logs;
    }

    public void setLogs(final List<TrackableLog> logs) {
        this.logs = logs;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(final Status status) {
        this.status = status;
    }
}
