/*
 * Adds to WayPoint the details of a waypoint that a user set for a cache, including whether it
 * stands for corrected coordinates. Each field is filled from its JSON name, and the class has no
 * table annotations.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.DateTime;

/**
 * A waypoint a user has set for a cache, possibly as corrected coordinates.
 */
public class UserWaypoint extends WayPoint {
	private static final long serialVersionUID = -3162607326854228869L;
	@JsonProperty("CacheCode")
    private String cacheCode;
    @JsonProperty("Description")
    private String description;
    /**
     * The primitive long reads 0 when the JSON gives no ID.
     */
    @JsonProperty("ID")
    private long id;
    @JsonProperty("IsCorrectedCoordinate")
    private boolean isCorrectedCoordinate;
    @JsonProperty("UserID")
    private int userId;
    /**
     * A Joda DateTime, as the UTCDate key suggests.
     */
    @JsonProperty("UTCDate")
    private DateTime utcDate;

    public String getCacheCode() {
	return cacheCode;
    }

    public void setCacheCode(String cacheCode) {
	this.cacheCode = cacheCode;
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public long getId() {
	return id;
    }

    public void setId(long itemId) {
	this.id = itemId;
    }

    /**
     * The doubled "is" comes from the field name isCorrectedCoordinate; the JSON key is still
     * fixed by the field's annotation.
     */
    public boolean isIsCorrectedCoordinate() {
	return isCorrectedCoordinate;
    }

    public void setIsCorrectedCoordinate(boolean isCorrectedCoordinate) {
	this.isCorrectedCoordinate = isCorrectedCoordinate;
    }

    public int getUserId() {
	return userId;
    }

    public void setUserId(int userId) {
	this.userId = userId;
    }

    public DateTime getUtcDate() {
	return utcDate;
    }

    public void setUtcDate(DateTime utcDate) {
	this.utcDate = utcDate;
    }
}
