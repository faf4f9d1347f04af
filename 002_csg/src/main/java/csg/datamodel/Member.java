/*
 * Holds one member row of the MEMBER table, with ID as its @Id key, mapping counts, flags and
 * texts to columns and JSON names; Log's finder join points at this type. Home coordinates and
 * member type have JSON names only and no column. Unlike Log and LogType, it does not implement
 * Serializable.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import csg.persistence.annotations.DatabaseTable;
import csg.persistence.annotations.Id;
import csg.persistence.annotations.TableColumn;

@DatabaseTable("MEMBER")
public class Member
{
    @JsonProperty("AvatarUrl")
    @TableColumn("AVATAR_URL")
    private String avatarUrl = "";

    /**
     * Counts are plain ints defaulting to 0, so an unset count cannot be told apart from a real
     * zero.
     */
    @JsonProperty("FindCount")
    @TableColumn("FIND_COUNT")
    private int findCount;

    @JsonProperty("GalleryImageCount")
    @TableColumn("GALLERY_IMAGE_COUNT")
    private int galleryImageCount;

    @JsonProperty("HideCount")
    @TableColumn("HIDE_COUNT")
    private int hideCount;

    /**
     * JSON only: no column or join is declared, and the field stays null until setHomeCoordinates
     * runs.
     */
    @JsonProperty("HomeCoordinates")
    private WayPoint homeCoordinates;

    @Id
    @JsonProperty("Id")
    @TableColumn("ID")
    private long id;

    @TableColumn("IS_ADMIN")
    @JsonProperty("IsAdmin")
    private boolean isAdmin;

    /**
     * Like homeCoordinates, mapped only by JSON name and null until set.
     */
    @JsonProperty("MemberType")
    private MemberType memberType;

    @TableColumn("PUBLIC_GUID")
    @JsonProperty("PublicGuid")
    private String publicGuid = "";

    @TableColumn("USERNAME")
    @JsonProperty("UserName")
    private String username = "";

    public String getAvatarUrl()
    {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }

    public int getFindCount()
    {
        return this.findCount;
    }

    public void setFindCount(int findCount)
    {
        this.findCount = findCount;
    }

    public int getGalleryImageCount()
    {
        return this.galleryImageCount;
    }

    public void setGalleryImageCount(int galleryImageCount)
    {
        this.galleryImageCount = galleryImageCount;
    }

    public int getHideCount()
    {
        return this.hideCount;
    }

    public void setHideCount(int hideCount)
    {
        this.hideCount = hideCount;
    }

    public WayPoint getHomeCoordinates()
    {
        return this.homeCoordinates;
    }

    public void setHomeCoordinates(WayPoint homeCoordinates)
    {
        this.homeCoordinates = homeCoordinates;
    }

    public long getId()
    {
        return this.id;
    }

    public void setId(long itemId)
    {
        this.id = itemId;
    }

    public boolean isIsAdmin()
    {
        return this.isAdmin;
    }

    public void setIsAdmin(boolean isAdmin)
    {
        this.isAdmin = isAdmin;
    }

    public MemberType getMemberType()
    {
        return this.memberType;
    }

    public void setMemberType(MemberType memberType)
    {
        this.memberType = memberType;
    }

    public String getPublicGuid()
    {
        return this.publicGuid;
    }

    public void setPublicGuid(String publicGuid)
    {
        this.publicGuid = publicGuid;
    }

    public String getUsername()
    {
        return this.username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }
}
