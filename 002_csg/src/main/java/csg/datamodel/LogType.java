/*
 * Describes one log type row of the LOGTYPE table: its id, name, image name, image URL and two
 * actionable flags, each tied to a column and a JSON property. Log links to it through its
 * LOGTYPE_ID join, and Log.toString prints its name.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import csg.persistence.annotations.DatabaseTable;
import csg.persistence.annotations.Id;
import csg.persistence.annotations.TableColumn;

import java.io.Serializable;

@DatabaseTable("LOGTYPE")
public class LogType implements Serializable
{
    private static final long serialVersionUID = -8024842691408946199L;

    @TableColumn("ADMIN_ACTIONABLE")
    @JsonProperty("AdminActionable")
    private boolean adminActionable;

    @TableColumn("IMAGE_NAME")
    @JsonProperty("ImageName")
    private String imageName;

    @TableColumn("IMAGE_URL")
    @JsonProperty("ImageURL")
    private String imageURL;

    @TableColumn("OWNER_ACTIONABLE")
    @JsonProperty("OwnerActionable")
    private boolean ownerActionable;

    @Id
    @TableColumn("ID")
    @JsonProperty("WptLogTypeId")
    private long wptLogTypeId;

    @TableColumn("NAME")
    @JsonProperty("WptLogTypeName")
    private String wptLogTypeName;

    /**
     * Kept because declaring the two-argument constructor removes Java's implicit one; it leaves
     * both flags false, the id 0 and the strings null.
     */
    public LogType()
    {
    }

    /**
     * The id arrives as a boxed Long and is unboxed into the long field, so passing null throws
     * NullPointerException; the flags and image fields keep their defaults.
     */
    public LogType(Long logTypeId, String logType)
    {
        this.wptLogTypeId = logTypeId;
        this.wptLogTypeName = logType;
    }

    public boolean isAdminActionable()
    {
        return this.adminActionable;
    }

    public void setAdminActionable(boolean adminActionable)
    {
        this.adminActionable = adminActionable;
    }

    public String getImageName()
    {
        return this.imageName;
    }

    public void setImageName(String imageName)
    {
        this.imageName = imageName;
    }

    public String getImageURL()
    {
        return this.imageURL;
    }

    public void setImageURL(String imageURL)
    {
        this.imageURL = imageURL;
    }

    public boolean isOwnerActionable()
    {
        return this.ownerActionable;
    }

    public void setOwnerActionable(boolean ownerActionable)
    {
        this.ownerActionable = ownerActionable;
    }

    public long getWptLogTypeId()
    {
        return this.wptLogTypeId;
    }

    public void setWptLogTypeId(long wptLogTypeId)
    {
        this.wptLogTypeId = wptLogTypeId;
    }

    public String getWptLogTypeName()
    {
        return this.wptLogTypeName;
    }

    public void setWptLogTypeName(String wptLogTypeName)
    {
        this.wptLogTypeName = wptLogTypeName;
    }

}
