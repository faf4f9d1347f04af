package csg.datamodel.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import csg.datamodel.CacheLimits;
import csg.datamodel.Geocache;
import csg.datamodel.Status;

import java.util.List;

/**
 * The Class SearchForGeocachesResponse.
 */
public class SearchForGeocachesResponse {

	/** The cache codes. */
	@JsonProperty("CacheCodes")
	private List<String> cacheCodes;

	/** The cache limits. */
	@JsonProperty("CacheLimits")
	private CacheLimits cacheLimits;

	/** The geocaches. */
	@JsonProperty("Geocaches")
	private List<Geocache> geocaches;

	/** The myquery count. */
	@JsonProperty("PQCount")
	private Number pQCount;

	/** The status. */
	@JsonProperty("Status")
	private Status status;

	/**
	 * Gets the cache codes.
	 *
	 * @return the cache codes
	 */
	public List<String> getCacheCodes() {
		// Jackson sets every field by its capitalized JSON key, so renaming a field keeps the
		// binding only while its annotation stays.
		return cacheCodes;
	}

	/**
	 * Sets the cache codes.
	 *
	 * @param cacheCodes
	 *            the new cache codes
	 */
	public void setCacheCodes(List<String> cacheCodes) {
		this.cacheCodes = cacheCodes;
	}

	/**
	 * Gets the cache limits.
	 *
	 * @return the cache limits
	 */
	public CacheLimits getCacheLimits() {
		// Null when the response carries no "CacheLimits" object.
		return cacheLimits;
	}

	/**
	 * Sets the cache limits.
	 *
	 * @param cacheLimits
	 *            the new cache limits
	 */
	public void setCacheLimits(CacheLimits cacheLimits) {
		this.cacheLimits = cacheLimits;
	}

	/**
	 * Gets the geocaches.
	 *
	 * @return the geocaches
	 */
	public List<Geocache> getGeocaches() {
		// The caller handles the null case; an absent "Geocaches" key leaves this null, not empty.
		return geocaches;
	}

	/**
	 * Sets the geocaches.
	 *
	 * @param geocaches
	 *            the new geocaches
	 */
	public void setGeocaches(List<Geocache> geocaches) {
		this.geocaches = geocaches;
	}

	/**
	 * Gets the myquery count.
	 *
	 * @return the myquery count
	 */
	public Number getPQCount() {
		// Declared as Number, so callers must convert with intValue() or similar and check for
		// null when "PQCount" is absent.
		return pQCount;
	}

	/**
	 * Sets the myquery count.
	 *
	 * @param pQCount
	 *            the new myquery count
	 */
	public void setPQCount(Number pQCount) {
		this.pQCount = pQCount;
	}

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

}
