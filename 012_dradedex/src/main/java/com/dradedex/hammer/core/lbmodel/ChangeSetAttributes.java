/*
 * Carries one changeset's descriptive attributes in public fields set by the constructor, plus a
 * rerunnable flag and a version number that are set afterwards through accessors.
 */
package com.dradedex.hammer.core.lbmodel;

public class ChangeSetAttributes {
  public String id;
  public String author;
  public String scriptChecksum;
  public String labels;
  public String context;
  public String comment;
  public String origFilePath;
  public String origFileName;
  public String versionStrategy;

  /**
   * Boxed Boolean, so null means the flag was never set and getRerunnable can return null.
   */
  private Boolean rerunnable;

  /**
   * Stays 0 until setVersion is called.
   */
  private int version;

  public ChangeSetAttributes(
      String id,
      String author,
      String scriptChecksum,
      String labels,
      String context,
      String comment,
      String origFilePath,
      String origFileName,
      String versionStrategy) {

    this.id = id;
    this.author = author;
    this.scriptChecksum = scriptChecksum;
    this.labels = labels;
    this.context = context;
    this.comment = comment;
    this.origFilePath = origFilePath;
    this.origFileName = origFileName;
    this.versionStrategy = versionStrategy;
  }

  public Boolean getRerunnable() {
    return this.rerunnable;
  }

  public void setRerunnable(Boolean rerunnable) {
    this.rerunnable = rerunnable;
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
