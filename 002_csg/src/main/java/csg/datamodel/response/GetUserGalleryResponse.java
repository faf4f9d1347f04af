/*
 * Holds a Jackson-mapped response that binds the JSON field GalleryImages to a list of Image
 * objects and the field Status to a Status, with bean getters and setters for each.
 */
package csg.datamodel.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import csg.datamodel.Image;
import csg.datamodel.Status;

import java.util.List;

public class GetUserGalleryResponse {

	/**
	 * The annotation, not the field name, fixes the JSON key, so renaming the field leaves the
	 * mapping unchanged.
	 */
	@JsonProperty("GalleryImages")
	private List<Image> galleryImages;
	@JsonProperty("Status")
	private Status status;

	/**
	 * 
	 * @return The galleryImages
	 */
	public List<Image> getGalleryImages() {
		return galleryImages;
	}

	/**
	 * 
	 * @param galleryImages
	 *            The GalleryImages
	 */
	public void setGalleryImages(List<Image> galleryImages) {
		this.galleryImages = galleryImages;
	}

	/**
	 * 
	 * @return The status
	 */
	public Status getStatus() {
		return status;
	}

	/**
	 * 
	 * @param status
	 *            The Status
	 */
	public void setStatus(Status status) {
		this.status = status;
	}

}
