package csg.datamodel;

public class FtfCacheVO {

  private String  cachecode;
  private String  name;
  private String  logtext;
  private Boolean ftf;
  private Long    logId;

  /**
   * Arguments are stored unchecked, so ftf and logId may be null.
   */
  public FtfCacheVO(final String cachecode, final String name, final String logtext, final Boolean ftf, final Long logId) {
    super();
    this.logId = logId;
    this.cachecode = cachecode;
    this.name = name;
    this.logtext = logtext;
    this.ftf = ftf;
  }

  /**
   * @return the cachecode
   */
  public String getCachecode() {
    return this.cachecode;
  }

  /**
   * @param cachecode the cachecode to set
   */
  public void setCachecode(final String cachecode) {
    this.cachecode = cachecode;
  }

  /**
   * @return the ftf
   */
  public Boolean isFtf() {
    return this.ftf;
  }

  /**
   * @param ftf the ftf to set
   */
  public void setFtf(final Boolean ftf) {
    this.ftf = ftf;
  }

  /**
   * @return the logtext
   */
  public String getLogtext() {
    return this.logtext;
  }

  /**
   * @param logtext the logtext to set
   */
  public void setLogtext(final String logtext) {
    this.logtext = logtext;
  }

  /**
   * @return the name
   */
  public String getName() {
    return this.name;
  }

  /**
   * @param name the name to set
   */
  public void setName(final String name) {
    this.name = name;
  }

  /**
   * @return the logId
   */
  public Long getLogId() {
    return this.logId;
  }

  /**
   * @param logId the logId to set
   */
  public void setLogId(final Long logId) {
    this.logId = logId;
  }
}
