/*
 * Holds a Jackson-mapped response that binds the JSON field CacheCodes to a list of cache code
 * strings and the field Status to a Status, with plain getters and setters.
 */
package csg.datamodel.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import csg.datamodel.Status;

import java.util.List;

public class GetCacheIdsFavoritedByUserResponse {
	@JsonProperty("CacheCodes")
	private List<String> cacheCodes;
	@JsonProperty("Status")
	private Status status;

	public List<String> getCacheCodes() {
		return cacheCodes;
	}

	public void setCacheCodes(List<String> cacheCodes) {
		this.cacheCodes = cacheCodes;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

}
