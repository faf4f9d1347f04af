/*
 * Cache type record filled from JSON through the JsonProperty names and mapped to table CACHETYPE
 * through the TableColumn names, with ID as the Id column. userCount is the one field read from
 * JSON without a column annotation. The type-name setter rewrites incoming names, while the
 * two-argument constructor stores its name unchanged.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import csg.persistence.annotations.DatabaseTable;
import csg.persistence.annotations.Id;
import csg.persistence.annotations.TableColumn;

import java.io.Serializable;

@DatabaseTable("CACHETYPE")
public class CacheType implements Serializable {

  private static final long serialVersionUID = 1L;

  @JsonProperty("Description")
  @TableColumn("DESCRIPTION")
  private String            description;

  @JsonProperty("GeocacheTypeId")
  @Id
  @TableColumn("ID")
  private long              geocacheTypeId;

  @JsonProperty("GeocacheTypeName")
  @TableColumn("NAME")
  private String            geocacheTypeName;

  @JsonProperty("ImageURL")
  @TableColumn("IMAGE_URL")
  private String            imageURL;

  @JsonProperty("IsContainer")
  @TableColumn("IS_CONTAINER")
  private boolean           container;

  @JsonProperty("UserCount")
  private long              userCount;

  public CacheType() {
  }

  /**
   * Unboxing cacheTypeId throws NullPointerException when it is null.
   */
  public CacheType(final Long cacheTypeId, final String cacheType) {

    super();
    this.geocacheTypeId = cacheTypeId;
    this.geocacheTypeName = cacheType;
  }

  public String getDescription() {

    return this.description;
  }

  public void setDescription(final String description) {

    this.description = description;
  }

  public long getGeocacheTypeId() {

    return this.geocacheTypeId;
  }

  public void setGeocacheTypeId(final long geocacheTypeId) {

    this.geocacheTypeId = geocacheTypeId;
  }

  public String getGeocacheTypeName() {

    return this.geocacheTypeName;
  }

  public void setGeocacheTypeName(final String geocacheTypeName) {

    // A name equal to Unknown (Mystery) Cache in any letter case becomes Unknown Cache. Any other
    // name has every "Caches" replaced by "Cache", e.g. "Event Caches" becomes "Event Cache". A
    // null name throws NullPointerException.
    this.geocacheTypeName = geocacheTypeName.equalsIgnoreCase("Unknown (Mystery) Cache") ? "Unknown Cache" : geocacheTypeName.replace("Caches", "Cache");
  }

  public String getImageURL() {

    return this.imageURL;
  }

  public void setImageURL(final String imageURL) {

    this.imageURL = imageURL;
  }

  /**
   * @return the isContainer
   */
  public boolean isContainer() {

    return this.container;
  }

  /**
   * @param isContainer the isContainer to set
   */
  public void setContainer(final boolean isContainer) {

    this.container = isContainer;
  }

  /**
   * @return the userCount
   */
  public long getUserCount() {

    return this.userCount;
  }

  /**
   * @param userCount the userCount to set
   */
  public void setUserCount(final long userCount) {

    this.userCount = userCount;
  }
}
