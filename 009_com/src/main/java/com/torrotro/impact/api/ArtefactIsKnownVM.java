/*
 * Pairs an artefact id with a known flag that defaults to false; both setters return this so they
 * can be chained.
 */
package com.torrotro.impact.api;

public class ArtefactIsKnownVM {
    private String artefactId;
    private boolean isKnown;

    public String getArtefactId() {
        return artefactId;
    }

    public ArtefactIsKnownVM setArtefactId(String artefactId) {
        this.artefactId = artefactId;
        return this;
    }

    public boolean getIsKnown() {
        return isKnown;
    }

    public ArtefactIsKnownVM setIsKnown(boolean known) {
        isKnown = known;
        return this;
    }
}
