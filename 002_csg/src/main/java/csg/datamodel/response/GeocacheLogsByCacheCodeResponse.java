/*
 * Jackson target for a reply with the capitalised keys Logs and Status; unknown keys are ignored
 * and absent ones stay null, so getLogs can return null rather than an empty list.
 */
package csg.datamodel.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import csg.datamodel.Status;
import csg.datamodel.Log;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeocacheLogsByCacheCodeResponse {
    @JsonProperty("Logs")
    private List<Log> logs;
    @JsonProperty("Status")
    private Status status;

    public List<Log> getLogs() {
        return logs;
    }

    public void setLogs(final List<Log> logs) {
        this.logs = logs;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(final Status status) {
        this.status = status;
    }
}
