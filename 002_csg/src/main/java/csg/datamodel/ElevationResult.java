/*
 * Holds an elevation and its resolution as Jackson reads them from JSON, ignoring any other
 * properties.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ElevationResult implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primitive doubles mean a missing value reads as 0.0, not null, so a zero cannot be told
     * apart from an absent one.
     */
    @JsonProperty("elevation")
    private double elevation;
    @JsonProperty("resolution")
    private double resolution;

    public double getElevation() {
        return elevation;
    }

    public void setElevation(final double elevation) {
        this.elevation = elevation;
    }

    public double getResolution() {
        return resolution;
    }

    public void setResolution(final double resolution) {
        this.resolution = resolution;
    }
}
