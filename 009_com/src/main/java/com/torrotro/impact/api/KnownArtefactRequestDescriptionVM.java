/*
 * Value object naming one artefact by id and version for a known-artefacts check. Its fluent
 * setters return this, so an entry can be built in one expression, and equality and hashing use
 * both fields.
 */
package com.torrotro.impact.api;

import java.util.Objects;

/**
 * One artefact (id and version) whose known state is asked of ingestion.
 */
public class KnownArtefactRequestDescriptionVM {
    private String artefactId;
    private String version;

    public String getArtefactId() {
        return artefactId;
    }

    public KnownArtefactRequestDescriptionVM setArtefactId(String artefactId) {
        this.artefactId = artefactId;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public KnownArtefactRequestDescriptionVM setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KnownArtefactRequestDescriptionVM that = (KnownArtefactRequestDescriptionVM) o;
        // Objects.equals treats two nulls as equal, so two descriptions with no id and no version
        // are equal and hash alike.
        return Objects.equals(artefactId, that.artefactId) && Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(artefactId, version);
    }

    @Override
    public String toString() {
        return "KnownArtefactRequestDescriptionVM{artefactId='" + artefactId + "', version='" + version + "'}";
    }
}
