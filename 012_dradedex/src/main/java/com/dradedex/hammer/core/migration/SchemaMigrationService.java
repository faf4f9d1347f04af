/*
 * Declares the schema migration operations offered to the rest of the core. These are running an
 * update from a MigrationJobObject, running an update that can roll back automatically, compiling
 * stored logic, syncing the changelog and clearing checksums. Every operation except the
 * job-object update receives the target Liquibase Database together with its DatabaseDef. The two
 * update methods declare no checked exceptions, while the other three each declare their own.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.SyncException;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationException;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationListener;

import java.io.File;
import java.util.List;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.changelog.visitor.ChangeLogSyncListener;
import liquibase.database.Database;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public interface SchemaMigrationService {

    /**
     * Perform the update/sync operation through jobObject provided
     */
    public void update(MigrationJobObject jobObject);

    /**
     * Perform an update, rolling back automatically when requested.
     */
    public void updateOrAutoRollback(Forecast operation,
        Project project,
        Database database,
        DatabaseDef dbDef,
        String baseChangeLogPath,
        String baseChangeLogResourcesPath,
        boolean rollbackOnFailure,
        File baseChangeLogDir,
        File outputSQL,
        Contexts contexts,
        LabelExpression labels,
        DeployResult result,
        DeployResult previousResult,
        DradedexChangeExecListener listener,
        List<ChangeSetContainer> changeSetContainers,
        Map<String, Object> options);

    /**
     * Works on changesets in their XML-bound ChangeSetType form rather than parsed Liquibase
     * ChangeSets, and reports failure as StoredLogicValidationException.
     */
    public List<StoredLogicValidation> compileStoredLogic(Project project, Database database, DatabaseDef dbDef,
        StoredLogicValidationListener listener, List<ChangeSetType> changeSets, DradedexOptionsOverride optionsOverride) throws StoredLogicValidationException;

    /**
     * Liquibase labels and contexts select which changesets are synced. The outcome comes back as
     * a ChangeLogSyncDTO, with progress sent to the listener and failure thrown as SyncException.
     */
    ChangeLogSyncDTO syncChangelog(Database db,
            DatabaseDef databaseDef,
            File dbSqlOutputDir,
            File outputSqlFile,
            LabelExpression labels,
            Contexts contexts,
            ChangeLogSyncListener listener) throws SyncException;

    /**
     * Takes the same database pair and output locations as syncChangelog but no label or context
     * filter, and reports failure as ClearCheckSumException.
     */
    void clearCheckSums(DatabaseDef databaseDef,
            Database db,
            File dbSqlOutputDir,
            File outputSqlFile) throws ClearCheckSumException;
}
