/*
 * Request that adds a list of artefact descriptions, marked required in the Swagger model, to the
 * fields inherited from UMRestDataRequestBaseVM. equals and hashCode combine the parent's result
 * with the list, and the setter returns this type so calls can be chained.
 */
package com.torrotro.impact.api;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

public class CheckWhichUMArtefactsAreKnownRequestVM extends UMRestDataRequestBaseVM {

    @ApiModelProperty(required = true)
    private List<KnownArtefactRequestDescriptionVM> artefacts;

    public List<KnownArtefactRequestDescriptionVM> getArtefacts() {
        return artefacts;
    }

    public CheckWhichUMArtefactsAreKnownRequestVM setArtefacts(List<KnownArtefactRequestDescriptionVM> artefacts) {
        this.artefacts = artefacts;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CheckWhichUMArtefactsAreKnownRequestVM that = (CheckWhichUMArtefactsAreKnownRequestVM) o;
        return Objects.equals(getArtefacts(), that.getArtefacts());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getArtefacts());
    }

    @Override
    public String toString() {
        // Prints only the artefacts list; the inherited fields are not shown.
        return "CheckWhichUMArtefactsAreKnownRequestVM{" +
               "artefacts=" + artefacts +
               '}';
    }
}
