/*
 * Container type record bound to the JSON keys ContainerTypeId, ContainerTypeName and Order and to
 * the columns ID, NAME and ORDER_KEY of table CONTAINERTYPE, with ID marked as the Id. The
 * two-argument constructor sets id and name and leaves order at 0.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import csg.persistence.annotations.DatabaseTable;
import csg.persistence.annotations.Id;
import csg.persistence.annotations.TableColumn;

import java.io.Serializable;

@DatabaseTable("CONTAINERTYPE")
public class ContainerType implements Serializable {

  private static final long  serialVersionUID  = -5008412971879291384L;

  @JsonProperty("ContainerTypeId")
  @Id
  @TableColumn("ID")
  private long          containerTypeId;

  @JsonProperty("ContainerTypeName")
  @TableColumn("NAME")
  private String        containerTypeName;

  @JsonProperty("Order")
  @TableColumn("ORDER_KEY")
  private int           order;

  public ContainerType() {
  }

  /**
   * Unboxing containerTypeId throws NullPointerException when it is null.
   */
  public ContainerType(final Long containerTypeId, final String containerType) {
    super();
    this.containerTypeId = containerTypeId;
    this.containerTypeName = containerType;
  }

  public long getContainerTypeId() {
    return this.containerTypeId;
  }

  public void setContainerTypeId(final long containerTypeId) {
    this.containerTypeId = containerTypeId;
  }

  public String getContainerTypeName() {
    return this.containerTypeName;
  }

  public void setContainerTypeName(final String containerTypeName) {
    this.containerTypeName = containerTypeName;
  }

  /**
   * @return the order
   */
  public int getOrder() {
    return this.order;
  }

  /**
   * @param order the order to set
   */
  public void setOrder(final int order) {
    this.order = order;
  }
}
