package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CacheLimits {

  @JsonProperty(value="CacheLimit")
  private long         cacheLimit;
  
  @JsonProperty(value="InMinutes")
  private int         inMinutes;
  
  @JsonProperty(value="CachesLeft")
  private   int         cachesLeft;
  
  @JsonProperty(value="CurrentCacheCount")
  private int           currentCacheCount;
  
  @JsonProperty(value="MaxCacheCount")
  private int           maxCacheCount;

  /**
   * This constructor is needed for Jackson deserialization.
   */
  public CacheLimits(){
	  
  }
  
  /**
   * Passing a null cacheLimit or inMinutes throws a NullPointerException on unboxing. The count
   * fields stay 0.
   */
  public CacheLimits(final Long cacheLimit, final Integer inMinutes) {

    super();
    this.cacheLimit = cacheLimit;
    this.inMinutes  = inMinutes;
  }

  /**
   * @return the cacheLimit
   */
  public long getCacheLimit() {
    return this.cacheLimit;
  }

  /**
   * @param cacheLimit the cacheLimit to set
   */
  public void setCacheLimit(final long cacheLimit) {
    this.cacheLimit = cacheLimit;
  }

  /**
   * @return the cachesLeft
   */
  public int getCachesLeft() {
    return this.cachesLeft;
  }

  /**
   * @param cachesLeft the cachesLeft to set
   */
  public void setCachesLeft(final int cachesLeft) {
    this.cachesLeft = cachesLeft;
  }

  /**
   * @return the currentCacheCount
   */
  public int getCurrentCacheCount() {
    return this.currentCacheCount;
  }

  /**
   * @param currentCacheCount the currentCacheCount to set
   */
  public void setCurrentCacheCount(final int currentCacheCount) {
    this.currentCacheCount = currentCacheCount;
  }

  /**
   * @return the inMinutes
   */
  public int getInMinutes() {
    return this.inMinutes;
  }

  /**
   * @param inMinutes the inMinutes to set
   */
  public void setInMinutes(final int inMinutes) {
    this.inMinutes = inMinutes;
  }

  /**
   * @return the maxCacheCount
   */
  public int getMaxCacheCount() {
    return this.maxCacheCount;
  }

  /**
   * @param maxCacheCount the maxCacheCount to set
   */
  public void setMaxCacheCount(final int maxCacheCount) {
    this.maxCacheCount = maxCacheCount;
  }
}
