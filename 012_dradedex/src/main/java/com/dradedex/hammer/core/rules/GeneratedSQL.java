// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.rules;

/**
 * The update and rollback SQL generated for a change, as rules see it.
 */
public class GeneratedSQL {

    private String outputSQL;
    private String outputRollbackSQL;

    public String getOutputSQL() {
        return outputSQL;
    }

    public void setOutputSQL(String outputSQL) {
        this.outputSQL = outputSQL;
    }

    public String getOutputRollbackSQL() {
        return outputRollbackSQL;
    }

    public void setOutputRollbackSQL(String outputRollbackSQL) {
        this.outputRollbackSQL = outputRollbackSQL;
    }
}
