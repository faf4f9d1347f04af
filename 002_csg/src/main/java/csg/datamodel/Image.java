/*
 * Carries the data of one image as Jackson reads it from JSON: its GUID, name, description, three
 * URLs and creation time. Unknown JSON properties are skipped, and each field has a plain getter
 * and setter.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Image implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("ImageGuid")
    private String imageGuid;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Description")
    private String description;
    /**
     * Url, MobileUrl and ThumbUrl are kept as separate strings; nothing here checks or builds
     * them.
     */
    @JsonProperty("Url")
    private String url;
    @JsonProperty("MobileUrl")
    private String mobileUrl;
    @JsonProperty("ThumbUrl")
    private String thumbUrl;
    /**
     * The creation time is a Joda DateTime, which Jackson can read only when the mapper has Joda
     * support registered; the string fields stay null when absent.
     */
    @JsonProperty("DateCreated")
    private DateTime dateCreated;

    public String getImageGuid() {
        return imageGuid;
    }

    public void setImageGuid(final String imageGuid) {
        this.imageGuid = imageGuid;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(final String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(final String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public DateTime getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(final DateTime dateCreated) {
        this.dateCreated = dateCreated;
    }
}
