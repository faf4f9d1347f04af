/*
 * Carries an artefact id, a version and two run timestamps, with Swagger annotations stating which
 * are required. Setters chain by returning this, and equals, hashCode and toString each cover all
 * four fields.
 */
package com.torrotro.impact.api;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class DedupeMetadataVM {

    /**
     * Both strings start as "" rather than null, so a default instance prints and compares with
     * empty values.
     */
    @ApiModelProperty(required = true)
    private String artefactId = "";

    @ApiModelProperty(required = true)
    private String version = "";

    /**
     * The either/or rule lives only in this documentation note; nothing in the class checks it,
     * and an unset timestamp reads as 0, so 0 cannot be told apart from absent.
     */
    @ApiModelProperty(notes="Either nonIncrementalRunTimestamp or incrementalRunTimestamp is required")
    private long nonIncrementalRunTimestamp;

    @ApiModelProperty(notes="Either incrementalRunTimestamp or nonIncrementalRunTimestamp is required")
    private long incrementalRunTimestamp;

    public String getArtefactId() {
        return artefactId;
    }

    public DedupeMetadataVM setArtefactId(String artefactId) {
        this.artefactId = artefactId;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public DedupeMetadataVM setVersion(String version) {
        this.version = version;
        return this;
    }

    public long getIncrementalRunTimestamp() {
        return incrementalRunTimestamp;
    }

    public DedupeMetadataVM setIncrementalRunTimestamp(long incrementalRunTimestamp) {
        this.incrementalRunTimestamp = incrementalRunTimestamp;
        return this;
    }

    public long getNonIncrementalRunTimestamp() {
        return nonIncrementalRunTimestamp;
    }

    public DedupeMetadataVM setNonIncrementalRunTimestamp(long nonIncrementalRunTimestamp) {
        this.nonIncrementalRunTimestamp = nonIncrementalRunTimestamp;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so a subclass instance never equals a DedupeMetadataVM.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DedupeMetadataVM that = (DedupeMetadataVM) o;
        // Reads through the getters rather than the fields; hashCode does the same over the same
        // four values, so equal objects hash alike.
        return getNonIncrementalRunTimestamp() == that.getNonIncrementalRunTimestamp() &&
                getIncrementalRunTimestamp() == that.getIncrementalRunTimestamp() &&
                Objects.equals(getArtefactId(), that.getArtefactId()) &&
                Objects.equals(getVersion(), that.getVersion());
    }

    @Override
    public String toString() {
        return "DedupeMetadataVM{" +
                "artefactId='" + artefactId + '\'' +
                ", version='" + version + '\'' +
                ", nonIncrementalRunTimestamp=" + nonIncrementalRunTimestamp +
                ", incrementalRunTimestamp=" + incrementalRunTimestamp +
                '}';
    }

    @Override
    public int hashCode() {
        return Objects.hash(getArtefactId(), getVersion(), getNonIncrementalRunTimestamp(), getIncrementalRunTimestamp());
    }
}
