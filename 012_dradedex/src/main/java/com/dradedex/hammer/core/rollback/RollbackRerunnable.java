package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.DeployResult;

import java.util.List;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

/**
 * Provides the Rollback worker with the following capabilities:
 *
 * Checks the previous deploy for rerunnable changesets
 * Rolls back as usual
 * Rolls back the rerunnable changesets so that they can be redeployed later.
 */

public interface RollbackRerunnable {

    /**
     * Reports whether any of the given changesets are rerunnable.
     */
    boolean presentRerunnable(List<ChangeSetType> changeSets);

    /**
     * With runValidationOnly set, the implementation is expected to check without rolling back.
     */
    DeployResult rollbackRerunnable (List<ChangeSetType> changeSets, boolean runValidationOnly) throws Exception;

}
