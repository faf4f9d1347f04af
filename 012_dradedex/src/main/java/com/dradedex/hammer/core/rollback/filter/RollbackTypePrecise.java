/*
 * A Liquibase rollback element that carries a rollback script path; a null or blank path raises
 * AssertionError, so getRollbackScript never returns null.
 */
package com.dradedex.hammer.core.rollback.filter;

import org.liquibase.xml.ns.dbchangelog.impl.RollbackTypeImpl;

public class RollbackTypePrecise extends RollbackTypeImpl {

    private String rollbackScript;

    public RollbackTypePrecise(String rollbackFile) {
        if (rollbackFile != null && !rollbackFile.trim().isEmpty()) {
            this.rollbackScript = rollbackFile;
        } else {
            throw new AssertionError("Am I passing rollback script correctly ? Error shouldn't happen !");
        }
    }

    public String getRollbackScript() {
        return rollbackScript;
    }
}
