/*
 * Pairs one geocache with one log; both fields carry the Accumulated annotation, and the class
 * otherwise has only plain getters and setters.
 */
package csg.datamodel;

import csg.persistence.annotations.Accumulated;

public class FindVO {

  @Accumulated
  private Geocache geocache;

  @Accumulated
  private Log      foundLog;

  public Log getFoundLog() {
    return this.foundLog;
  }

  public void setFoundLog(final Log foundLog) {
    this.foundLog = foundLog;
  }

  public Geocache getGeocache() {
    return this.geocache;
  }

  public void setGeocache(final Geocache geocache) {
    this.geocache = geocache;
  }
}
