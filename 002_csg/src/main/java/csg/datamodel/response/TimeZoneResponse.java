/*
 * Jackson target for a time-zone reply with the lower-case keys status, rawOffset, dstOffset and
 * timeZoneId; unknown keys are skipped. The offsets are primitive ints, so when the JSON lacks
 * them they stay 0 and a missing offset cannot be told from a zero one, while the two strings stay
 * null.
 */
package csg.datamodel.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeZoneResponse {
    @JsonProperty("status")
    private String status;
    @JsonProperty("rawOffset")
    private int rawOffset;
    @JsonProperty("dstOffset")
    private int dstOffset;
    @JsonProperty("timeZoneId")
    private String timeZoneId;

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public int getRawOffset() {
        return rawOffset;
    }

    public void setRawOffset(final int rawOffset) {
        this.rawOffset = rawOffset;
    }

    public int getDstOffset() {
        return dstOffset;
    }

    public void setDstOffset(final int dstOffset) {
        this.dstOffset = dstOffset;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(final String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
}
