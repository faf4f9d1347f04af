package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.DateTime;

/**
 * A waypoint of a trackable's travel, with the id of the cache and the date it was logged.
 */
public class TravelPoint extends WayPoint {
    
    private static final long serialVersionUID = 7279494646455200373L;
    /**
     * Boxed Integer, unlike TrackableLog's Long cacheId, so ids above Integer.MAX_VALUE do not fit
     * here.
     */
    @JsonProperty("CacheID")
    private Integer cacheId;
    @JsonProperty("DateLogged")
    private DateTime logDate;

    public TravelPoint() {
	super();
    }

    /**
     * Coordinates go to the WayPoint constructor. Any argument may be null because all are boxed.
     */
    public TravelPoint(Double lat, Double lon, Integer cacheId, DateTime logDate) {
	super(lat, lon);
	this.cacheId = cacheId;
	this.logDate = logDate;
    }

    public Integer getCacheId() {
	return cacheId;
    }

    public void setCacheId(Integer cacheId) {
	this.cacheId = cacheId;
    }

    public DateTime getLogDate() {
	return logDate;
    }

    public void setLogDate(DateTime logDate) {
	this.logDate = logDate;
    }
}
