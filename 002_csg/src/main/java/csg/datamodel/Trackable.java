/*
 * Holds one trackable item as plain bean state: Jackson fills it from JSON through the
 * @JsonProperty names, and the project's persistence annotations tie it to the TRACKABLES table.
 * Most fields carry both a JSON name and a column name, but the two often differ, for example
 * BugTypeID and TYPE_ID. Both owners are Member objects attached through @Join entries on MEMBER
 * rather than plain columns. The image and log lists start out as empty ArrayLists, and their
 * getters and setters hand over the list reference itself, so callers share the trackable's own
 * lists.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import csg.persistence.annotations.DatabaseTable;
import csg.persistence.annotations.Join;
import csg.persistence.annotations.TableColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@DatabaseTable(value = "TRACKABLES")
public class Trackable implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable while the field layout
	 * stays compatible; changing it makes previously serialized objects fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -8114134659693140714L;

	/**
	 * The JSON key BugTypeID and the column TYPE_ID are named independently, so renaming one side
	 * does not rename the other.
	 */
	@JsonProperty("BugTypeID")
    @TableColumn(value = "TYPE_ID")
    private long typeId;

    @JsonProperty("CurrentGeocacheCode")
    @TableColumn(value = "CURRENT_GEOCACHECODE")
    private String currentGeocacheCode;

    @JsonProperty("CurrentGoal")
    @TableColumn(value = "CURRENT_GOAL")
    private String currentGoal;

    /**
     * Stored through a join on CURRENTOWNER_ID rather than as a column value; it stays null until
     * set.
     */
    @JsonProperty("CurrentOwner")
    @Join(column = "CURRENTOWNER_ID", table = "MEMBER")
    private Member currentOwner;

    @TableColumn(value = "CURRENT_MILEAGE")
    private double currentMileage;

    @JsonProperty("DateCreated")
    @TableColumn(value = "DATE_CREATED")
    private DateTime dateCreated;

    @JsonProperty("Description")
    @TableColumn(value = "DESCRIPTION")
    private String description;

    @JsonProperty("IconUrl")
    @TableColumn(value = "ICON_URL")
    private String iconUrl;

    @JsonProperty("Id")
    @TableColumn(value = "ID")
    private long id;

    /**
     * Has a JSON name but no column annotation.
     */
    @JsonProperty("AllowedToBeCollected")
    private boolean collectingAllowed;

    /**
     * Carries no JSON or column annotation; with default Jackson settings it still binds as
     * imageUrl through its public accessors.
     */
    private String imageUrl;

    @JsonProperty("InCollection")
    @TableColumn(value = "INCOLLECTION")
    private boolean inCollection;

    /**
     * Starts as an empty list, so getImages on a new instance returns an empty list rather than
     * null; it has no column annotation.
     */
    @JsonProperty("Images")
    private List<Image> images = new ArrayList<>();

    /**
     * Column only; the accessors use a lowercase d, so the default Jackson bean name is
     * releasedate.
     */
    @TableColumn(value = "RELEASE_DATE")
    private DateTime releasedate;

    @JsonProperty("Name")
    @TableColumn(value = "NAME")
    private String name;

    /**
     * Starts as an empty string rather than null, so getOrigin returns a non-null value until it
     * is set otherwise.
     */
    private String origin = "";

    @JsonProperty("OriginalOwner")
    @Join(column = "ORIGINALOWNER_ID", table = "MEMBER")
    private Member originalOwner;

    @JsonProperty("TBTypeName")
    @TableColumn(value = "TYPENAME")
    private String typeName;

    @JsonProperty("TBTypeNameSingular")
    @TableColumn(value = "TYPENAME_SINGULAR")
    private String typeNameSingular;

    @JsonProperty("Url")
    @TableColumn(value = "URL")
    private String url;

    @JsonProperty("UserCount")
    @TableColumn(value = "USER_COUNT")
    private int userCount;

    @JsonProperty("TrackingCode")
    @TableColumn(value = "TRACKINGCODE")
    private String trackingCode;

    @JsonProperty("Code")
    @TableColumn(value = "CODE")
    private String code;

    @JsonProperty("Archived")
    @TableColumn(value = "ARCHIVED")
    private boolean archived;

    @JsonProperty("WptTypeID")
    @TableColumn(value = "WPTTYPE_ID")
    private int wptTypeID;

    /**
     * Starts empty, like images, and has no column annotation.
     */
    @JsonProperty("TrackableLogs")
    private List<TrackableLog> logs = new ArrayList<>();

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields.
     */
    public Trackable() {
	super();
    }

    /**
     * Sets only these four fields; the rest keep their defaults: numbers are zero, booleans false,
     * both lists empty, origin an empty string, and all other references null.
     */
    public Trackable(String code, String name, String url, String iconUrl) {
	super();
	this.code = code;
	this.name = name;
	this.url = url;
	this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
	// A null part prints as "null", so code "X1" with no name gives "X1 - null".
	return code + " - " + name;
    }

    public boolean isArchived() {
	return archived;
    }

    public void setArchived(boolean archived) {
	this.archived = archived;
    }

    public String getCode() {
	return code;
    }

    public void setCode(String code) {
	this.code = code;
    }

    public boolean isCollectingAllowed() {
	return collectingAllowed;
    }

    public void setCollectingAllowed(boolean collectingAllowed) {
	this.collectingAllowed = collectingAllowed;
    }

    public String getCurrentGeocacheCode() {
	return currentGeocacheCode;
    }

    public void setCurrentGeocacheCode(String currentGeocacheCode) {
	this.currentGeocacheCode = currentGeocacheCode;
    }

    public String getCurrentGoal() {
	return currentGoal;
    }

    public void setCurrentGoal(String currentGoal) {
	this.currentGoal = currentGoal;
    }

    public double getCurrentMileage() {
	return currentMileage;
    }

    public void setCurrentMileage(double currentMileage) {
	this.currentMileage = currentMileage;
    }

    public Member getCurrentOwner() {
	return currentOwner;
    }

    public void setCurrentOwner(Member currentOwner) {
	this.currentOwner = currentOwner;
    }

    public DateTime getDateCreated() {
	return dateCreated;
    }

    public void setDateCreated(DateTime dateCreated) {
	this.dateCreated = dateCreated;
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public String getIconUrl() {
	return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
	this.iconUrl = iconUrl;
    }

    public long getId() {
	return id;
    }

    public void setId(long trackableId) {
	this.id = trackableId;
    }

    public String getImageUrl() {
	return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
	this.imageUrl = imageUrl;
    }

    public List<Image> getImages() {
	return images;
    }

    /**
     * Replaces the list reference outright, so passing null makes getImages return null
     * afterwards.
     */
    public void setImages(List<Image> images) {
	this.images = images;
    }

    public boolean isInCollection() {
	return inCollection;
    }

    public void setInCollection(boolean inCollection) {
	this.inCollection = inCollection;
    }

    /**
     * Returns the live list, so any add or remove by the caller changes this trackable.
     */
    public List<TrackableLog> getLogs() {
	return logs;
    }

    /**
     * Replaces the initial list; a null argument leaves getLogs returning null.
     */
    public void setLogs(List<TrackableLog> logs) {
	this.logs = logs;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getOrigin() {
	return origin;
    }

    public void setOrigin(String origin) {
	this.origin = origin;
    }

    public Member getOriginalOwner() {
	return originalOwner;
    }

    public void setOriginalOwner(Member originalOwner) {
	this.originalOwner = originalOwner;
    }

    public DateTime getReleasedate() {
	return releasedate;
    }

    public void setReleasedate(DateTime releasedate) {
	this.releasedate = releasedate;
    }

    public String getTrackingCode() {
	return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
	this.trackingCode = trackingCode;
    }

    public long getTypeId() {
	return typeId;
    }

    public void setTypeId(long typeId) {
	this.typeId = typeId;
    }

    public String getTypeName() {
	return typeName;
    }

    public void setTypeName(String typeName) {
	this.typeName = typeName;
    }

    public String getTypeNameSingular() {
	return typeNameSingular;
    }

    public void setTypeNameSingular(String typeNameSingular) {
	this.typeNameSingular = typeNameSingular;
    }

    public String getUrl() {
	return url;
    }

    public void setUrl(String url) {
	this.url = url;
    }

    public int getUserCount() {
	return userCount;
    }

    public void setUserCount(int userCount) {
	this.userCount = userCount;
    }

    public int getWptTypeID() {
	return wptTypeID;
    }

    public void setWptTypeID(int wptTypeID) {
	this.wptTypeID = wptTypeID;
    }

}
