/*
 * Rollback visitor that passes most change sets to Liquibase's standard RollbackVisitor. Change
 * sets that ChangeSetAndRollbackUtils flags as the lowest deployed version without a rollback go
 * to rollbackVersionZeroChangeSet instead. The constructor collects the DradedexChangeExecListener
 * members of an AggregatingChangeExecListener so that this special path can report to them.
 * project and dbDef are passed to both utility calls.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexRollbackVisitor extends RollbackVisitor {

    private static final Logger logger = LoggerFactory.getLogger(DradedexRollbackVisitor.class);
    /**
     * This list stays empty unless the constructor's listener is an aggregating one that holds
     * Dradedex listeners.
     */
    private List<DradedexChangeExecListener> dradedexChangeExecListeners = Lists.newArrayList();
    protected Project              project;
    protected DatabaseDef          dbDef;

    public DradedexRollbackVisitor(Project project, DatabaseDef dbDef, Database database, ChangeExecListener listener){
        super(database, listener);
        this.project = project;
        this.dbDef = dbDef;
        // Only an aggregating listener gets its DradedexChangeExecListener members collected; with
        // any other listener the list stays empty.
        if (listener instanceof AggregatingChangeExecListener){
            List<ChangeExecListener> listeners = ((AggregatingChangeExecListener) listener).getListenersForClass(DradedexChangeExecListener.class);
            for (ChangeExecListener changeListener : listeners){
                this.dradedexChangeExecListeners.add((DradedexChangeExecListener) changeListener);
            }
        }
    }

    @Override
    public void visit(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Set<ChangeSetFilterResult> filterResults) throws LiquibaseException {
        // The check runs for each visited change set, using the project, the database definition
        // and the database being rolled back.
        if (!ChangeSetAndRollbackUtils.isLowestVersionDeployedStoloWithoutRollback(project, dbDef, database, changeSet)) {
            super.visit(changeSet, databaseChangeLog, database, filterResults);
            // The early return keeps a change set already rolled back by Liquibase from also
            // taking the version-zero path below.
            return;
        }
        // This path reports only to the collected Dradedex listeners, not to the listener given to
        // the superclass.
        ChangeSetAndRollbackUtils.rollbackVersionZeroChangeSet(project, dbDef, changeSet, database, dradedexChangeExecListeners);
    }

}
