// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

/**
 * Remarks of a relation or column: the current text and the text it had before the last change.
 */
public class Remarks {

    private final String remarks;
    private final String oldRemarks;

    public Remarks(String remarks, String oldRemarks) {
        this.remarks = remarks;
        this.oldRemarks = oldRemarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getOldRemarks() {
        return oldRemarks;
    }

    @Override
    public String toString() {
        return remarks;
    }
}
