/*
 * Response wrapping a list of ArtefactIsKnownVM results; the list starts empty rather than null,
 * and the setter returns this so calls can be chained.
 */
package com.torrotro.impact.api;

import java.util.ArrayList;
import java.util.List;

public class CheckWhichUMArtefactsAreKnownResponseVM {

    private List<ArtefactIsKnownVM> artefacts = new ArrayList<>();

    public List<ArtefactIsKnownVM> getArtefacts() {
        return artefacts;
    }

    public CheckWhichUMArtefactsAreKnownResponseVM setArtefacts(List<ArtefactIsKnownVM> artefacts) {
        this.artefacts = artefacts;
        return this;
    }
}
