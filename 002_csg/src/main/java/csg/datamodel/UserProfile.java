/*
 * Wraps a profile response made of a Member and its TrackableStatistic, read from the keys User
 * and Trackables.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing deserialization with an unrecognized-property
 * error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfile {
    @JsonProperty("Trackables")
    private TrackableStatistic trackableStatistic;
    @JsonProperty("User")
    private Member user;

    public TrackableStatistic getTrackableStatistic() {
	return trackableStatistic;
    }

    public void setTrackableStatistic(TrackableStatistic trackableStatistic) {
	this.trackableStatistic = trackableStatistic;
    }

    public Member getUser() {
	return user;
    }

    public void setUser(Member user) {
	this.user = user;
    }
}
