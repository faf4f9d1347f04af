/*
 * Jackson target for an elevation reply: the lower-case JSON keys results and status fill the two
 * fields, other keys are skipped because of ignoreUnknown, and absent keys leave their field null.
 */
package csg.datamodel.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import csg.datamodel.ElevationResult;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CacheElevationResponse {
    @JsonProperty("results")
    private List<ElevationResult> results;
    @JsonProperty("status")
    private String status;

    public List<ElevationResult> getResults() {
        return results;
    }

    public void setResults(final List<ElevationResult> results) {
        this.results = results;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
