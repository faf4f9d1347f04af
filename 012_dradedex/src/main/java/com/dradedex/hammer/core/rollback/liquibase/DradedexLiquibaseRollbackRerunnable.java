/*
 * Runs a non-preview label rollback whose visitor is a RollbackVisitorRerunnableSkipper, built
 * from the database, the listener stored by setChangeExecListener and the given
 * DatabaseChangeLogType. All other behaviour, including label matching in removeRunStatus, comes
 * from DradedexLiquibaseRollbackByLabel.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.hammer.core.rollback.visitor.RollbackVisitorRerunnableSkipper;

import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ResourceAccessor;

import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class DradedexLiquibaseRollbackRerunnable extends DradedexLiquibaseRollbackByLabel {

    private DatabaseChangeLogType databaseChangeLogType;

    public DradedexLiquibaseRollbackRerunnable(String changeLog, ResourceAccessor resourceAccessor, Database database, DatabaseChangeLogType databaseChangeLogType)
            throws LiquibaseException {
        // Preview is fixed to false, so ran statuses are removed and rollback scripts run.
        super(changeLog, resourceAccessor, database, false);

        this.databaseChangeLogType = databaseChangeLogType;
    }

    @Override
    protected RollbackVisitor createRollbackVisitor() {
        return new RollbackVisitorRerunnableSkipper(getDatabase(), changeExecListener, databaseChangeLogType);
    }
}
