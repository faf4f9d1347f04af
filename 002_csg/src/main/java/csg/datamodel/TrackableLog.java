/*
 * Represents one log entry on a trackable. Jackson fills it from the JSON names, and the
 * persistence annotations map it to TRACKABLELOGS with lowercase column names. The log type and
 * the logger are separate objects attached through @Join entries. Unlike Trackable, the image list
 * has no initializer, and several fields use wrapper types, so values that are never supplied stay
 * null.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import csg.persistence.annotations.DatabaseTable;
import csg.persistence.annotations.Join;
import csg.persistence.annotations.TableColumn;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

@DatabaseTable(value = "TRACKABLELOGS")
public class TrackableLog implements Serializable {
    private static final long serialVersionUID = 3418381332066480534L;
    /**
     * A Boolean wrapper, so isArchived can return null; a caller that unboxes the result into a
     * boolean then throws NullPointerException.
     */
    @JsonProperty("IsArchived")
    @TableColumn(value = "is_archived")
    private Boolean archived;
    /**
     * A Long wrapper, so a log with no cache id can hold null here.
     */
    @JsonProperty("CacheID")
    @TableColumn(value = "cache_id")
    private Long cacheId;
    @JsonProperty("Code")
    @TableColumn(value = "code")
    private String code;
    @JsonProperty("UTCCreateDate")
    @TableColumn(value = "create_date")
    private DateTime createDate;
    @JsonProperty("LogIsEncoded")
    @TableColumn(value = "log_encoded")
    private boolean encoded;
    @JsonProperty("ID")
    @TableColumn(value = "id")
    private long id;
    /**
     * No initializer and no column annotation, so getImages returns null until setImages is
     * called.
     */
    @JsonProperty("Images")
    private List<Image> images;
    @JsonProperty("LogGuid")
    @TableColumn(value = "guid")
    private String logGuid;
    @JsonProperty("LogText")
    @TableColumn(value = "logtext")
    private String text;
    /**
     * Both coordinates are Double wrappers and stay null when the log supplies no updated
     * position.
     */
    @JsonProperty("UpdatedLatitude")
    @TableColumn(value = "updated_latitude")
    private Double updatedLatitude;
    @JsonProperty("UpdatedLongitude")
    @TableColumn(value = "updated_longitude")
    private Double updatedLongitude;
    @JsonProperty("Url")
    @TableColumn(value = "url")
    private String url;
    /**
     * The blank line does not detach either annotation; both apply to visitDate.
     */
    @JsonProperty("VisitDate")

    @TableColumn(value = "visit_date")
    private DateTime visitDate;
    /**
     * Attached through a join on LOGTYPE_ID rather than as a column value.
     */
    @JsonProperty("LogType")
    @Join(column = "LOGTYPE_ID", table = "LOGTYPE")
    private LogType logType;
    @JsonProperty("LoggedBy")
    @Join(column = "LOGGER_ID", table = "MEMBER")
    private Member logger;
    @TableColumn(value = "tbcode")
    private String tbCode;

    public Boolean isArchived() {
	return archived;
    }

    public void setArchived(Boolean archived) {
	this.archived = archived;
    }

    public Long getCacheId() {
	return cacheId;
    }

    public void setCacheId(Long cacheId) {
	this.cacheId = cacheId;
    }

    public String getCode() {
	return code;
    }

    public void setCode(String code) {
	this.code = code;
    }

    public DateTime getCreateDate() {
	return createDate;
    }

    public void setCreateDate(DateTime createDate) {
	this.createDate = createDate;
    }

    public boolean isEncoded() {
	return encoded;
    }

    public void setEncoded(boolean encoded) {
	this.encoded = encoded;
    }

    public long getId() {
	return id;
    }

    /**
     * Stores the given value as the log's id despite the parameter name itemId.
     */
    public void setId(long itemId) {
	this.id = itemId;
    }

    public List<Image> getImages() {
	return images;
    }

    public void setImages(List<Image> images) {
	this.images = images;
    }

    public String getLogGuid() {
	return logGuid;
    }

    public void setLogGuid(String logGuid) {
	this.logGuid = logGuid;
    }

    public String getText() {
	return text;
    }

    public void setText(String text) {
	this.text = text;
    }

    public Double getUpdatedLatitude() {
	return updatedLatitude;
    }

    public void setUpdatedLatitude(Double updatedLatitude) {
	this.updatedLatitude = updatedLatitude;
    }

    public Double getUpdatedLongitude() {
	return updatedLongitude;
    }

    public void setUpdatedLongitude(Double updatedLongitude) {
	this.updatedLongitude = updatedLongitude;
    }

    public String getUrl() {
	return url;
    }

    public void setUrl(String url) {
	this.url = url;
    }

    public DateTime getVisitDate() {
	return visitDate;
    }

    public void setVisitDate(DateTime visitDate) {
	this.visitDate = visitDate;
    }

    public LogType getLogType() {
	return logType;
    }

    public void setLogType(LogType logType) {
	this.logType = logType;
    }

    public Member getLogger() {
	return logger;
    }

    public void setLogger(Member logger) {
	this.logger = logger;
    }

    public String getTbCode() {
	return tbCode;
    }

    public void setTbCode(String tbCode) {
	this.tbCode = tbCode;
    }
}
