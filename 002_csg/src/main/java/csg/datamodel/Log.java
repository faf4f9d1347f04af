/*
 * Holds one log entry as a plain bean: most fields carry both a LOGS table column name through
 * @TableColumn and a JSON property name through Jackson's @JsonProperty. The finder and the log
 * type are linked objects rather than plain columns. Each is marked with @Join, on the MEMBER and
 * LOGTYPE tables with their FINDER_ID and LOGTYPE_ID columns. Getters and setters read and write
 * the fields with no checks, and toString is the one method that combines fields.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import csg.persistence.annotations.DatabaseTable;
import csg.persistence.annotations.Join;
import csg.persistence.annotations.TableColumn;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Domäne Log.
 *
 */
@DatabaseTable("LOGS")
public class Log implements Serializable
{
    private static final long serialVersionUID = 6118215975703363545L;

    /**
     * String fields start as BLANK, so getCacheCode, getCode, getGuid, getLogText and getUrl
     * return an empty string rather than null until a setter runs; the setters store null
     * unchanged.
     */
    private static final String BLANK = "";

    @TableColumn("CACHECODE")
    @JsonProperty("CacheCode")
    private String cacheCode = BLANK;

    @TableColumn("CANNOT_DELETE")
    @JsonProperty("CannotDelete")
    private boolean cannotDelete;

    @TableColumn("CODE")
    @JsonProperty("Code")
    private String code = BLANK;

    @JsonProperty("Finder")
    @Join(table = "MEMBER", column = "FINDER_ID")
    private Member finder;

    @TableColumn("GUID")
    @JsonProperty("Guid")
    private String guid = BLANK;

    @TableColumn("ID")
    @JsonProperty("ID")
    private long id;

    @TableColumn("FTF")
    private boolean ftf;

    /**
     * The reverse of ftf: a JSON name but no column or join. It is null until setImages stores a
     * list, and getImages hands back that same list object, so changes made through it show in
     * this Log.
     */
    @JsonProperty("Images")
    private List<Image> images;

    @TableColumn("IS_APPROVED")
    @JsonProperty("IsApproved")
    private boolean approved;

    @TableColumn("IS_ARCHIVED")
    @JsonProperty("IsArchived")
    private boolean archived;

    @TableColumn("LOGENCODED")
    @JsonProperty("LogIsEncoded")
    private boolean logEncoded;

    @TableColumn("LOGTEXT")
    @JsonProperty("LogText")
    private String logText = BLANK;

    /**
     * Must be set before toString is called, since toString reads the type name from it without a
     * null check.
     */
    @JsonProperty("LogType")
    @Join(table = "LOGTYPE", column = "LOGTYPE_ID")
    private LogType logType;

    /**
     * Both Joda DateTime fields start as null; no default time is filled in.
     */
    @TableColumn("UTC_CREATE_DATE")
    @JsonProperty("UTCCreateDate")
    private DateTime utcCreateDate;

    @TableColumn("UPDATED_LATITUDE")
    @JsonProperty("UpdatedLatitude")
    private double updatedLatitude;

    @TableColumn("UPDATED_LONGITUDE")
    @JsonProperty("UpdatedLongitude")
    private double updatedLongitude;

    @TableColumn("URL")
    @JsonProperty("Url")
    private String url = BLANK;

    @TableColumn("VISIT_DATE")
    @JsonProperty("VisitDate")
    private DateTime visitDate;

    public String getCacheCode()
    {
        return this.cacheCode;
    }

    public void setCacheCode(String cacheCode)
    {
        this.cacheCode = cacheCode;
    }

    public boolean isCannotDelete()
    {
        return this.cannotDelete;
    }

    public void setCannotDelete(boolean cannotDelete)
    {
        this.cannotDelete = cannotDelete;
    }

    public String getCode()
    {
        return this.code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public Member getFinder()
    {
        return this.finder;
    }

    public void setFinder(Member finder)
    {
        this.finder = finder;
    }

    public String getGuid()
    {
        return this.guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public long getId()
    {
        return this.id;
    }

    public void setId(long itemId)
    {
        this.id = itemId;
    }

    public List<Image> getImages()
    {
        return this.images;
    }

    public void setImages(List<Image> images)
    {
        this.images = images;
    }

    public boolean isApproved()
    {
        return this.approved;
    }

    public void setApproved(boolean approved)
    {
        this.approved = approved;
    }

    public boolean isArchived()
    {
        return this.archived;
    }

    public void setArchived(boolean archived)
    {
        this.archived = archived;
    }

    public boolean isLogEncoded()
    {
        return this.logEncoded;
    }

    public void setLogEncoded(boolean logEncoded)
    {
        this.logEncoded = logEncoded;
    }

    public String getLogText()
    {
        return this.logText;
    }

    public void setLogText(String logText)
    {
        this.logText = logText;
    }

    public LogType getLogType()
    {
        return this.logType;
    }

    public void setLogType(LogType logType)
    {
        this.logType = logType;
    }

    public DateTime getUtcCreateDate()
    {
        return this.utcCreateDate;
    }

    public void setUtcCreateDate(DateTime uTCCreateDate)
    {
        this.utcCreateDate = uTCCreateDate;
    }

    public double getUpdatedLatitude()
    {
        return this.updatedLatitude;
    }

    public void setUpdatedLatitude(double updatedLatitude)
    {
        this.updatedLatitude = updatedLatitude;
    }

    public double getUpdatedLongitude()
    {
        return this.updatedLongitude;
    }

    public void setUpdatedLongitude(double updatedLongitude)
    {
        this.updatedLongitude = updatedLongitude;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public DateTime getVisitDate()
    {
        return this.visitDate;
    }

    public void setVisitDate(DateTime visitDate)
    {
        this.visitDate = visitDate;
    }

    public boolean isFtf()
    {
        return this.ftf;
    }

    public void setFtf(boolean ftf)
    {
        this.ftf = ftf;
    }

    @Override
    public String toString()
    {
        // String.valueOf turns a null code into the text null instead of throwing, and
        // StringBuilder.append writes null for a null type name; for code A1 and type name Found
        // the result is A1 - Found.
        StringBuilder sb = new StringBuilder(String.valueOf(this.code));
        sb.append(" - ");
        sb.append(this.logType.getWptLogTypeName());

        return sb.toString();
    }
}
