package csg.datamodel.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import csg.datamodel.Status;
import csg.datamodel.TravelPoint;

import java.util.List;

/**
 * The Class TrackableTravelListResponse.
 */
public class TrackableTravelListResponse {

	/** The status. */
	@JsonProperty("Status")
	private Status status;

	/**
	 * Bound from the "TrackableTravels" key; null when the response omits it.
	 */
	@JsonProperty("TrackableTravels")
	private List<TravelPoint> trackableTravels;

	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public Status getStatus() {
		return status;
	}

	/**
	 * Sets the status.
	 *
	 * @param status
	 *            the new status
	 */
	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Returns the held list itself, or null if it was never set.
	 */
	public List<TravelPoint> getTrackableTravels() {
		return trackableTravels;

	}

	public void setTrackableTravels(List<TravelPoint> trackableTravels) {
		this.trackableTravels = trackableTravels;
	}
}
