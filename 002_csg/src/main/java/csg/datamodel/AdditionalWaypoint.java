/*
 * Carries one additional waypoint as Jackson reads it from JSON, with a plain getter and setter
 * for each field. The annotations map the capitalised JSON names onto the fields, and unknown JSON
 * properties are skipped instead of failing the read.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdditionalWaypoint implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Each annotation name must match its JSON key exactly, including case, or the field stays
     * unset.
     */
    @JsonProperty("Code")
    private String code;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Description")
    private String description;
    @JsonProperty("Comment")
    private String comment;
    @JsonProperty("Type")
    private String type;
    /**
     * The coordinates are boxed Doubles, so a waypoint whose JSON lacks them keeps null here
     * rather than 0.0, and callers must check before unboxing.
     */
    @JsonProperty("Latitude")
    private Double latitude;
    @JsonProperty("Longitude")
    private Double longitude;

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(final Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(final Double longitude) {
        this.longitude = longitude;
    }
}
