/*
 * Mutable holder for an artefact id, a version and two run timestamps, set through chained
 * setters.
 */
package com.torrotro.impact.api;

/**
 * No equals or hashCode override, so comparison is by identity.
 */
public class DedupeData {
    private String artefactId;
    private String version;

    /**
     * Boxed Longs let a timestamp be null when unset, unlike the primitive longs in
     * DedupeMetadataVM, which read 0; unboxing a null into a long throws NullPointerException.
     */
    private Long incrementalRunTimestamp;
    private Long nonIncrementalRunTimestamp;

    public String getArtefactId() {
        return artefactId;
    }

    public DedupeData setArtefactId(String artefactId) {
        this.artefactId = artefactId;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public DedupeData setVersion(String version) {
        this.version = version;
        return this;
    }

    public Long getIncrementalRunTimestamp() {
        return incrementalRunTimestamp;
    }

    public DedupeData setIncrementalRunTimestamp(Long incrementalRunTimestamp) {
        this.incrementalRunTimestamp = incrementalRunTimestamp;
        return this;
    }

    public Long getNonIncrementalRunTimestamp() {
        return nonIncrementalRunTimestamp;
    }

    public DedupeData setNonIncrementalRunTimestamp(Long nonIncrementalRunTimestamp) {
        this.nonIncrementalRunTimestamp = nonIncrementalRunTimestamp;
        return this;
    }
}
