/*
 * Holds a trackable find count and a list of Trackable entries, read from the JSON keys
 * TrackableFindCount and TrackableFindTypes; it carries no table annotations.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TrackableStatistic {
    /**
     * An Integer wrapper, so it stays null when the key is absent.
     */
    @JsonProperty("TrackableFindCount")
    private Integer trackableFindCount;
    @JsonProperty("TrackableFindTypes")
    private List<Trackable> trackableList;

    public Integer getTrackableFindCount() {
	return trackableFindCount;
    }

    public void setTrackableFindCount(Integer trackableFindCount) {
	this.trackableFindCount = trackableFindCount;
    }

    public List<Trackable> getTrackableList() {
	return trackableList;
    }

    public void setTrackableList(List<Trackable> trackableList) {
	this.trackableList = trackableList;
    }

}
