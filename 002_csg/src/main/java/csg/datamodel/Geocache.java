/*
 * Holds one geocache's data, filled by Jackson from the JSON keys named in the @JsonProperty
 * annotations and mapped to database columns through the @TableColumn, @Join and @Accumulated
 * annotations. Latitude, longitude and elevation have no fields of their own. Their setters write
 * into the held WayPoint, so a waypoint must exist before those setters run. Setting terrain,
 * difficulty or cache type recomputes a derived score, mdcPoints, from the other two values and a
 * multiplier looked up by cache type name, so the three values can arrive in any order.
 * setAttributes folds an attribute list into two bit sets, and toCsv and toString render the cache
 * as text.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import csg.persistence.annotations.Accumulated;
import csg.persistence.annotations.DatabaseTable;
import csg.persistence.annotations.Join;
import csg.persistence.annotations.TableColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Geocache object.
 *
 */
@DatabaseTable(value = "CACHES")
@JsonIgnoreProperties
public class Geocache {

    /**
     * Default for most string fields, so they start empty instead of null; shortDescription has no
     * default and starts null.
     */
    private static final String EMPTY = "";

    /**
     * Position of the cache; it is not read from JSON directly but filled through setLatitude,
     * setLongitude and setElevation.
     */
    @Accumulated
    private WayPoint waypoint;

    @JsonProperty("AccountID")
    private Integer accountID;

    @JsonProperty("AdditionalWayPoints")
    private List<AdditionalWaypoint> additionalWayPoints;

    @JsonProperty("Archived")
    @TableColumn(value = "ARCHIVED")
    private Boolean archived;

    @JsonProperty("Attributes")
    private List<Attribute> attributes;

    @JsonProperty("Available")
    @TableColumn(value = "AVAILABLE")
    private Boolean available;

    @JsonProperty("CacheType")
    @Join(table = "CACHETYPE", column = "CACHETYPE_ID")
    private CacheType cacheType;

    @JsonProperty("CanCacheBeFavorited")
    private Boolean canCacheBeFavorited;

    @JsonProperty("Code")
    @TableColumn(value = "CODE")
    private String code = EMPTY;

    @JsonProperty("ContainerType")
    @Join(table = "CONTAINERTYPE", column = "CONTAINERTYPE_ID")
    private ContainerType containerType;

    @JsonProperty("Country")
    @TableColumn(value = "COUNTRY")
    private String country = EMPTY;

    @JsonProperty("CountryID")
    @TableColumn(value = "COUNTRY_ID")
    private Integer countryID;

    @JsonProperty("CurrentDetailsCount")
    private Integer currentDetailsCount;

    @JsonProperty("DateCreated")
    @TableColumn(value = "DATE_CREATED")
    private DateTime dateCreated;

    @JsonProperty("DateLastUpdate")
    @TableColumn(value = "DATE_LASTUPDATE")
    private DateTime dateLastUpdate;

    @JsonProperty("DateLastVisited")
    @TableColumn(value = "DATE_LASTVISITED")
    private DateTime dateLastVisited;

    @JsonProperty("Difficulty")
    @TableColumn(value = "DIFFICULTY")
    private Double difficulty;

    @JsonProperty("EncodedHints")
    @TableColumn(value = "HINTS")
    private String encodedHints = EMPTY;

    @JsonProperty("FavoritePoints")
    @TableColumn(value = "FAVORITEPOINTS")
    private Integer favoritePoints;

    @JsonProperty("GUID")
    @TableColumn(value = "GUID")
    private String guid = EMPTY;

    /**
     * Starts as an empty list so addLog and addLogs work on a new object; setGeocacheLogs replaces
     * it with the caller's list, and later adds go into that list.
     */
    @JsonProperty("GeocacheLogs")
    private List<Log> geocacheLogs = new ArrayList<>();

    @JsonProperty("GeocacheNote")
    private String geocacheNote = EMPTY;

    @JsonProperty("HasbeenFavoritedbyUser")
    @TableColumn(value = "FAVORITED_BY_USER")
    private Boolean hasbeenFavoritedbyUser;

    @JsonProperty("HasbeenFoundbyUser")
    @TableColumn(value = "FOUND_BY_USER")
    private Boolean hasbeenFoundbyUser;

    @JsonProperty("ID")
    @TableColumn(value = "ID")
    private Long id;

    @JsonProperty("ImageCount")
    @TableColumn(value = "IMAGECOUNT")
    private Integer imageCount;

    @JsonProperty("Images")
    private List<Image> images;

    @JsonProperty("IsLocked")
    @TableColumn(value = "ISLOCKED")
    private Boolean locked;

    @JsonProperty("IsPremium")
    @TableColumn(value = "ISPREMIUM")
    private Boolean premium;

    @JsonProperty("LongDescription")
    @TableColumn(value = "LONG_DESCRIPTION")
    private String longDescription = EMPTY;

    @JsonProperty("LongDescriptionIsHtml")
    @TableColumn(value = "LONG_DESCRIPTION_HTML")
    private Boolean longDescriptionIsHtml;

    @JsonProperty("MaxDetailCount")
    private Integer maxDetailCount;

    @JsonProperty("Name")
    @TableColumn(value = "NAME")
    private String name = EMPTY;

    @JsonProperty("Owner")
    @Join(table = "MEMBER", column = "OWNER_ID")
    private Member owner;

    @JsonProperty("PlacedBy")
    @TableColumn(value = "PLACED_BY")
    private String placedBy = EMPTY;

    @JsonProperty("PublishDateUtc")
    @TableColumn(value = "PUBLISH_DATE_UTC")
    private DateTime publishDateUtc;

    /**
     * Unlike the other description and name strings, this one has no empty default, so it stays
     * null until set.
     */
    @JsonProperty("ShortDescription")
    @TableColumn(value = "SHORT_DESCRIPTION")
    private String shortDescription;

    @JsonProperty("ShortDescriptionIsHtml")
    @TableColumn(value = "SHORT_DESCRIPTION_HTML")
    private Boolean shortDescriptionIsHtml;

    @JsonProperty("State")
    @TableColumn(value = "STATE")
    private String state = EMPTY;

    @JsonProperty("StateID")
    @TableColumn(value = "STATE_ID")
    private Integer stateID;

    @JsonProperty("Terrain")
    @TableColumn(value = "TERRAIN")
    private Double terrain;

    @JsonProperty("TrackableCount")
    private Integer trackableCount;

    @JsonProperty("Trackables")
    private List<Trackable> trackables;

    @JsonProperty("UTCPlaceDate")
    @TableColumn(value = "UTC_PLACE_DATE")
    private DateTime utcPlaceDate;

    @JsonProperty("UpgradeMessage")
    private String upgradeMessage = EMPTY;

    @JsonProperty("Url")
    @TableColumn(value = "URL")
    private String url = EMPTY;

    @JsonProperty("UserWayPoints")
    private List<UserWaypoint> userWayPoints;

    /**
     * Derived score with no JSON key: terrain times difficulty times the CACHEPOINTS multiplier
     * for the cache type. It is written only when all three inputs are non-null, so otherwise it
     * keeps its previous value, which is null at first unless setMdcPoints was called.
     */
    @TableColumn(value = "MD_CACHEPOINTS")
    private Double mdcPoints;

    /**
     * Defaults to false and has no JSON key, so it is set only by callers, separately from
     * hasbeenFavoritedbyUser.
     */
    @TableColumn(value = "FAVORITED_BY_USER")
    private Boolean favoritedByUser = false;

    /**
     * Both bit sets start empty so setAttributes can set bits at once; nothing in this class
     * clears a bit, so repeated setAttributes calls accumulate bits.
     */
    @Accumulated(column = "ATTRIBUTES_ALLOWED")
    private CacheAttributes attributesAllowed = new CacheAttributes();

    @Accumulated(column = "ATTRIBUTES_FORBID")
    private CacheAttributes attributesForbid = new CacheAttributes();

    /**
     * Multipliers for mdcPoints, keyed by the exact string that CacheType.getGeocacheTypeName
     * returns; the lookup is case-sensitive, and singular and plural spellings are both listed as
     * separate keys with the same value. Built as an anonymous HashMap subclass filled in an
     * instance initializer, which is why it carries its own serialVersionUID.
     */
    private final static Map<String, Double> CACHEPOINTS = new HashMap<String, Double>() {

        private static final long serialVersionUID = -2254745741427113689L;

        {
            put("Letterbox Hybrid", 1.5);
            put("Traditional Cache", 1.);
            put("Event Cache", 1.5);
            put("Multi-cache", 2.);
            put("Webcam Cache", 1.);
            put("Virtual Cache", 0.5);
            put("Unknown Cache", 2.);
            put("Earthcache", 1.5);
            put("Cache In Trash Out Event", 1.5);
            put("Wherigo Cache", 2.);
            put("Wherigo Caches", 2.);
            put("Mega-Event Cache", 1.75);
            put("Locationless (Reverse) Cache", 0.5);
            put("GPS Adventures Exhibit", 2.);
            put("Lost and Found Event Cache", 2.);
            put("Lost and Found Event Caches", 2.);
            put("Project APE Cache", 4.);
            put("Groundspeak HQ", 4.);
            put("Groundspeak Lost and Found Celebration", 4.);
            put("Groundspeak Block Party", 4.);
        }
    };

    /**
     * No-argument constructor, the one Jackson can use; it creates the waypoint so the Latitude
     * and Longitude setters have a target.
     */
    public Geocache() {
        waypoint = new WayPoint();
    }

    /**
     * Uses the given waypoint object as is and leaves every other field at its default; a null
     * waypoint makes the coordinate setters and toCsv throw.
     */
    public Geocache(final WayPoint wayPoint, final String gcCode, final String cacheName) {
        this.waypoint = wayPoint;
        this.code = gcCode;
        this.name = cacheName;
    }

    /**
     * Add a log and a log type with specified text.
     * @param type - The log type (found, of note, non found, etc..)
     * @param text - The log text.
     */
    public void addLog(final String type, final String text) {
        // Builds a log whose only set fields are its text and a new LogType carrying just the type
        // name, then appends it to the end of the current log list without checking for
        // duplicates.
        final Log newLog = new Log();
        newLog.setLogText(text);
        final LogType newLogType = new LogType();
        newLogType.setWptLogTypeName(type);
        newLog.setLogType(newLogType);
        geocacheLogs.add(newLog);
    }

    /**
     * Add a list of logs to this geocache.
     * @param logList - List of logs.
     */
    public void addLogs(final List<Log> logList) {
        // Appends every entry of the given list in order, duplicates included; a null list throws
        // from addAll.
        geocacheLogs.addAll(logList);
    }

    public Integer getAccountID() {
        return accountID;
    }

    public void setAccountID(final Integer accountID) {
        this.accountID = accountID;
    }

    public List<AdditionalWaypoint> getAdditionalWaypoints() {
        return additionalWayPoints;
    }

    public void setAdditionalWayPoints(final List<AdditionalWaypoint> additionalWayPoints) {
        this.additionalWayPoints = additionalWayPoints;
    }

    public Boolean isArchived() {
        return archived;
    }

    public void setArchived(final Boolean archived) {
        this.archived = archived;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Stores the list, then sets bit (type ID − 1) in the allowed set for each attribute that is
     * on and in the forbid set for each that is off. For example, type ID 5 switched on sets bit 4
     * of attributesAllowed. A null list is stored first and then throws in the loop.
     */
    public void setAttributes(final List<Attribute> attributes) {
        this.attributes = attributes;
        for (final Attribute attribute : attributes) {
            if (attribute.isOn()) {
                attributesAllowed.setBit(attribute.getAttributeTypeID() - 1);
            } else {
                attributesForbid.setBit(attribute.getAttributeTypeID() - 1);
            }
        }
    }

    public Boolean isAvailable() {
        return available;
    }

    public void setAvailable(final Boolean available) {
        this.available = available;
    }

    public CacheType getCacheType() {
        return cacheType;
    }

    public void setCacheType(final CacheType cacheType) {
        // Recomputes mdcPoints. For example, terrain 2.0, difficulty 1.5 and type "Multi-cache"
        // (multiplier 2) give 2.0 × 1.5 × 2 = 6.0. The type name must be a CACHEPOINTS key,
        // because the looked-up Double is unboxed for the multiplication.
        this.cacheType = cacheType;
        if (terrain != null && difficulty != null && cacheType != null) {
            mdcPoints = terrain * difficulty * CACHEPOINTS.get(cacheType.getGeocacheTypeName());
        }
    }

    public Boolean isCanCacheBeFavorited() {
        return canCacheBeFavorited;
    }

    public void setCanCacheBeFavorited(final Boolean canCacheBeFavorited) {
        this.canCacheBeFavorited = canCacheBeFavorited;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public ContainerType getContainerType() {
        return containerType;
    }

    public void setContainerType(final ContainerType containerType) {
        this.containerType = containerType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public Integer getCountryID() {
        return countryID;
    }

    public void setCountryID(final Integer countryID) {
        this.countryID = countryID;
    }

    public Integer getCurrentDetailsCount() {
        return currentDetailsCount;
    }

    public void setCurrentDetailsCount(final Integer currentDetailsCount) {
        this.currentDetailsCount = currentDetailsCount;
    }

    public DateTime getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(final DateTime dateCreated) {
        this.dateCreated = dateCreated;
    }

    public DateTime getDateLastUpdate() {
        return dateLastUpdate;
    }

    public void setDateLastUpdate(final DateTime dateLastUpdate) {
        this.dateLastUpdate = dateLastUpdate;
    }

    public DateTime getDateLastVisited() {
        return dateLastVisited;
    }

    public void setDateLastVisited(final DateTime dateLastVisited) {
        this.dateLastVisited = dateLastVisited;
    }

    public Double getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(final Double difficulty) {
        // Same recomputation as setCacheType: whichever of the three setters runs last with the
        // other two non-null decides the score, and setting any of them to null leaves the old
        // score in place.
        this.difficulty = difficulty;
        if (difficulty != null && terrain != null && cacheType != null) {
            mdcPoints = terrain * difficulty * CACHEPOINTS.get(cacheType.getGeocacheTypeName());
        }
    }

    public String getEncodedHints() {
        return encodedHints;
    }

    public void setEncodedHints(final String encodedHints) {
        this.encodedHints = encodedHints;
    }

    public Integer getFavoritePoints() {
        return favoritePoints;
    }

    public void setFavoritePoints(final Integer favoritePoints) {
        this.favoritePoints = favoritePoints;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(final String guid) {
        this.guid = guid;
    }

    /**
     * Returns the live list itself, so changes a caller makes to it change this cache's logs.
     */
    public List<Log> getGeocacheLogs() {
        return geocacheLogs;
    }

    public void setGeocacheLogs(final List<Log> geocacheLogs) {
        this.geocacheLogs = geocacheLogs;
    }

    public String getGeocacheNote() {
        return geocacheNote;
    }

    public void setGeocacheNote(final String geocacheNote) {
        this.geocacheNote = geocacheNote;
    }

    public Boolean isHasbeenFavoritedbyUser() {
        return hasbeenFavoritedbyUser;
    }

    public void setHasbeenFavoritedbyUser(final Boolean hasbeenFavoritedbyUser) {
        this.hasbeenFavoritedbyUser = hasbeenFavoritedbyUser;
    }

    public Boolean isHasbeenFoundbyUser() {
        return hasbeenFoundbyUser;
    }

    public void setHasbeenFoundbyUser(final Boolean hasbeenFoundbyUser) {
        this.hasbeenFoundbyUser = hasbeenFoundbyUser;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public Integer getImageCount() {
        return imageCount;
    }

    public void setImageCount(final Integer imageCount) {
        this.imageCount = imageCount;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(final List<Image> images) {
        this.images = images;
    }

    public Boolean isLocked() {
        return locked;
    }

    public void setLocked(final Boolean locked) {
        this.locked = locked;
    }

    public Boolean isPremium() {
        return premium;
    }

    public void setPremium(final Boolean premium) {
        this.premium = premium;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(final String longDescription) {
        this.longDescription = longDescription;
    }

    public Boolean isLongDescriptionIsHtml() {
        return longDescriptionIsHtml;
    }

    public void setLongDescriptionIsHtml(final Boolean longDescriptionIsHtml) {
        this.longDescriptionIsHtml = longDescriptionIsHtml;
    }

    public Integer getMaxDetailCount() {
        return maxDetailCount;
    }

    public void setMaxDetailCount(final Integer maxDetailCount) {
        this.maxDetailCount = maxDetailCount;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public Member getOwner() {
        return owner;
    }

    public void setOwner(final Member owner) {
        this.owner = owner;
    }

    public String getPlacedBy() {
        return placedBy;
    }

    public void setPlacedBy(final String placedBy) {
        this.placedBy = placedBy;
    }

    public DateTime getPublishDateUtc() {
        return publishDateUtc;
    }

    public void setPublishDateUtc(final DateTime publishDateUtc) {
        this.publishDateUtc = publishDateUtc;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(final String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public Boolean isShortDescriptionIsHtml() {
        return shortDescriptionIsHtml;
    }

    public void setShortDescriptionIsHtml(final Boolean shortDescriptionIsHtml) {
        this.shortDescriptionIsHtml = shortDescriptionIsHtml;
    }

    public String getState() {
        return state;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public Integer getStateID() {
        return stateID;
    }

    public void setStateID(final Integer stateID) {
        this.stateID = stateID;
    }

    public Double getTerrain() {
        return terrain;
    }

    public void setTerrain(final Double terrain) {
        // Third trigger of the mdcPoints recomputation, with the same rule that all three inputs
        // must be non-null and the type name must be in CACHEPOINTS.
        this.terrain = terrain;
        if (terrain != null && difficulty != null && cacheType != null) {
            mdcPoints = this.terrain * difficulty * CACHEPOINTS.get(cacheType.getGeocacheTypeName());
        }
    }

    public Integer getTrackableCount() {
        return trackableCount;
    }

    public void setTrackableCount(final Integer trackableCount) {
        this.trackableCount = trackableCount;
    }

    public List<Trackable> getTrackables() {
        return trackables;
    }

    public void setTrackables(final List<Trackable> trackables) {
        this.trackables = trackables;
    }

    public String getUpgradeMessage() {
        return upgradeMessage;
    }

    public void setUpgradeMessage(final String upgradeMessage) {
        this.upgradeMessage = upgradeMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public List<UserWaypoint> getUserWayPoints() {
        return userWayPoints;
    }

    public void setUserWayPoints(final List<UserWaypoint> userWayPoints) {
        this.userWayPoints = userWayPoints;
    }

    public CacheAttributes getAttributesAllowed() {
        return attributesAllowed;
    }

    /**
     * Replaces the bit set object; bits set by an earlier setAttributes stay in the old object,
     * and later setAttributes calls write into the new one.
     */
    public void setAttributesAllowed(final CacheAttributes attributesAllowed) {
        this.attributesAllowed = attributesAllowed;
    }

    public CacheAttributes getAttributesForbid() {
        return attributesForbid;
    }

    public void setAttributesForbid(final CacheAttributes attributesForbid) {
        this.attributesForbid = attributesForbid;
    }

    public Boolean isFavoritedByUser() {
        return favoritedByUser;
    }

    public void setFavoritedByUser(final Boolean favoritedByUser) {
        this.favoritedByUser = favoritedByUser;
    }

    public Double getMdcPoints() {
        return mdcPoints;
    }

    public void setMdcPoints(final Double mdcPoints) {
        this.mdcPoints = mdcPoints;
    }

    public DateTime getUtcPlaceDate() {
        return utcPlaceDate;
    }

    public void setUtcPlaceDate(final DateTime utcPlaceDate) {
        this.utcPlaceDate = utcPlaceDate;
    }

    public WayPoint getWaypoint() {
        return waypoint;
    }

    public void setWaypoint(final WayPoint waypoint) {
        this.waypoint = waypoint;
    }

    /**
     * Annotated so Jackson routes the JSON "Latitude" key into the waypoint instead of a field;
     * the waypoint must be non-null.
     */
    @JsonProperty("Latitude")
    public void setLatitude(final Double latitude) {
        this.waypoint.setLat(latitude);
    }

    /**
     * Same routing for the JSON "Longitude" key.
     */
    @JsonProperty("Longitude")
    public void setLongitude(final Double longitude) {
        this.waypoint.setLon(longitude);
    }

    /**
     * Has no JSON key, so elevation is set only by callers; it takes a primitive int, so null
     * cannot be passed.
     */
    public void setElevation(final int elevation) {
        this.waypoint.setElevation(elevation);
    }

    /**
     * Return the geocache as a String in the CSV cache format.
     * @return the geocache as one CSV line
     */
    public String toCsv() {
        // Writes code, name, latitude, longitude, elevation, place date, type name, placed-by,
        // owner username, container name, difficulty, terrain, country and state in that order.
        // Strings are wrapped in double quotes and numbers are not, so code "GC1" and name "Foo"
        // start the line as "GC1","Foo",. A null string or number prints as null, and waypoint,
        // cacheType, owner and containerType must all be non-null because their getters are
        // called.
        return new StringBuilder("\"").append(code).append("\",").append("\"").append(name).append("\",").append(waypoint.getLat())
                        .append(",").append(waypoint.getLon()).append(",").append(waypoint.getElevation()).append(",").append("\"")
                        .append(utcPlaceDate).append("\",").append("\"").append(cacheType.getGeocacheTypeName()).append("\",").append("\"")
                        .append(placedBy).append("\",").append("\"").append(owner.getUsername()).append("\",").append("\"")
                        .append(containerType.getContainerTypeName()).append("\",").append(difficulty).append(",").append(terrain).append(",")
                        .append("\"").append(country).append("\",").append("\"").append(state).append("\"").toString();
    }

    @Override
    public String toString() {
        // String.valueOf keeps a null code printable; code "GC1" and name "Foo" give "GC1 - Foo".
        return new StringBuilder(String.valueOf(code)).append(" - ").append(name).toString();
    }

}
