/*
 * Runs rollbacks and rollback-SQL generation for a project's database, and turns a finished
 * rollback into an audit Forecast record. Both rollback methods follow the same path. They load
 * the last deployment's changesets when the strategy asks for it, then build a strategy-specific
 * Rollback worker through RollbackFactory and run it. Finally they delete the log directory if it
 * ended up empty. The latest worker is kept in a field that getRollbackWorker exposes, so each
 * call replaces the previous one. getAuditableOperation maps a DeployResult onto a new Forecast,
 * together with database version and changeset details.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.forecast.ForecastUtil;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.profile.service.DbProfileService;
import com.dradedex.hammer.core.rollback.Rollback;
import com.dradedex.hammer.core.rollback.RollbackFactory;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.utils.AuditDBForecastUtils;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;

public class RollbackServiceImpl implements RollbackService {

    /**
     * Compared against the lower-cased strategy in rollback, so any capitalisation of "lastDeploy"
     * matches there.
     */
    private final static String LASTDEPLOY = "lastdeploy";

    private final DradedexLiquibaseService liquibaseService;
    /**
     * Set by each rollback or generateRollbackSQL call and read by getRollbackWorker; null until
     * the first such call on this instance.
     */
    private Rollback rollbackWorker;

    public RollbackServiceImpl(DradedexLiquibaseService liquibaseService) {
        this.liquibaseService = liquibaseService;
    }

    @Override
    public void rollback(String strategy,
            Project project,
            Database database,
            DatabaseDef dbDef,
            File baseLogFileDir,
            File outputSQL,
            ChangeExecListener listener,
            DeployResult result,
            boolean isPreview)
    {
        // The spool and multi-catalog values written below stay on this configuration object after
        // the call returns.
        AppDBAConfiguration appDBAConfig =
                (AppDBAConfiguration) LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class);

        // If we have a log file directory, any generated log files will be stored here
        if (baseLogFileDir != null) {
            // All four tool spool/log settings point at the same directory; when the directory is
            // null, whatever values they held before are left unchanged.
            appDBAConfig.setSqlplusSpool(baseLogFileDir.getAbsolutePath());
            appDBAConfig.setSqlCmdLogFileDir(baseLogFileDir.getAbsolutePath());
            appDBAConfig.setEdbplusSpool(baseLogFileDir.getAbsolutePath());
            appDBAConfig.setPostgresSpool(baseLogFileDir.getAbsolutePath());
        }

        // A null project counts as single-catalog.
        boolean isMultiCatalog = ((project != null) ? project.isMultiCatalog() : false);
        appDBAConfig.setMultiCatalog(isMultiCatalog);

        // These four calls copy per-tool settings from dbDef onto the database and run before the
        // worker is created, so they are in place when it executes.
        LiquibaseAPIUtils.setSqlPlusChangeSettings(dbDef, database);

        LiquibaseAPIUtils.setEdbplusChangeSettings(dbDef, database);

        LiquibaseAPIUtils.setClpPlusChangeSettings(dbDef, database);

        LiquibaseAPIUtils.setPsqlChangeSettings(dbDef, database);

        // Stays empty for every strategy except last-deploy, so the factory always receives a
        // non-null list.
        List<DradedexChangeSetStatus> lastDeployed = Lists.newArrayList();
        // Example: "LastDeploy" and "LASTDEPLOY" both lower-case to "lastdeploy" and load the last
        // deployment.
        if (strategy.toLowerCase().equals(LASTDEPLOY)){
            try {
                lastDeployed = StatusUtils.lastDeployment(project, database, dbDef);
            } catch (StatusException e) {
                // rollback declares no checked exceptions, so the status failure is rethrown
                // unchecked and no worker is built.
                throw new RuntimeException(e);
            }
        }

        rollbackWorker = RollbackFactory.createRollbackWorker(strategy, lastDeployed, project, database, dbDef, baseLogFileDir, outputSQL, listener,
                result, liquibaseService);
        // isPreview is passed straight to the worker; what a preview skips is decided there.
        rollbackWorker.rollback(isPreview);

        // Reached only when the worker returns normally; an exception leaves the log directory in
        // place.
        CoreUtil.deleteDirIfEmpty(baseLogFileDir);
    }

    @Override
    public void generateRollbackSQL(String strategy,
            Project project,
            Database database,
            DatabaseDef dbDef,
            File baseLogFileDir,
            File outputSQL,
            ChangeExecListener listener,
            DeployResult result)
            throws Exception
    {
        List<DradedexChangeSetStatus> lastDeployed = Lists.newArrayList();
        // This comparison is case-sensitive: only exactly "lastDeploy" loads the last deployment
        // here, and a status failure propagates as a declared checked exception.
        if ("lastDeploy".equals(strategy)){
            lastDeployed = StatusUtils.lastDeployment(project, database, dbDef);
        }

        rollbackWorker = RollbackFactory.createRollbackWorker(strategy, lastDeployed, project, database, dbDef, baseLogFileDir, outputSQL, listener,
                result, liquibaseService);
        rollbackWorker.generateRollbackSQL();

        CoreUtil.deleteDirIfEmpty(baseLogFileDir);
    }

    /**
     * Returns the worker from the latest rollback or generateRollbackSQL call, or null if neither
     * has run on this instance.
     */
    public Rollback getRollbackWorker() {
        return rollbackWorker;
    }

    /**
     * Get the rollback audit object for this rollback operation to store rollback status
     *
     * @return the forecast object describing the rollback
     */
    @Override
    public Forecast getAuditableOperation(Project project,
            DatabaseDef dbDef,
            Database database,
            DeployResult result,
            ClientType clientType)
            throws IOException, DatabaseException, DriverClassPathException, LiquibaseException, SQLException {

        // Each call builds a fresh Forecast, which is only returned and not stored by this method.
        Forecast operation = ForecastModelFactory.eINSTANCE.createForecast();
        operation.setActionType(result.getAction());
        operation.setAuditId(project.getProjectsId());
        operation.setDbRef(dbDef.getName());
        // Contexts and deploy mode are recorded as empty strings for a rollback.
        operation.setContexts("");
        operation.setDeployMode("");
        // The same success flag drives both the PASS/FAIL result and predictedSuccess.
        operation.setDeployResult((result.isRunSuccessful()) ? Result.PASS : Result.FAIL);
        operation.setProjectName(project.getName());
        operation.setEnableRowCount(project.getEnableRowCount().getName());
        operation.setOpdate(new Date());
        operation.setPredictedSuccess(result.isRunSuccessful());
        operation.setDescription(result.getSummaryMessage());
        String lastLabel = result.getLastLabel();
        LabelExpression labels = new LabelExpression(lastLabel);
        // Labels are recorded only when a non-empty last label exists; a null or empty label
        // leaves the field unset.
        if (lastLabel != null && !lastLabel.isEmpty()){
            operation.setLabels(labels.toString());
        }
        operation.setGenSQL("false");
        // %b renders the boolean as "true" or "false", matching the literal stored for genSQL.
        operation.setGenRollbackSQL(String.format("%b", result.wasSqlGenerated()));
        File rollbackScript = result.getRollbackScript();
        if (rollbackScript != null){
            operation.setGenRollbackSqlPath(rollbackScript.getCanonicalPath());
        }

        Date startTime = result.getStartTime();
        Date stopTime = result.getStopTime();
        // Timing is recorded only when both ends are known; if either is missing, start, stop and
        // total time are all left unset.
        if (startTime != null && stopTime != null){
            operation.setStartTime(startTime);
            operation.setStopTime(stopTime);
            operation.setTotalTime(CoreUtil.getDuration(startTime, stopTime));
        }
        operation.setDeploymentId(result.getDeploymentId());
        // A new random UUID per call, so building the record twice for one result gives two
        // different ids.
        operation.setDeploymentUuid(UUID.randomUUID().toString());
        ForecastUtil.populateSchemasInForecastObject(operation, project, database, dbDef);
        // update client information
        AuditDBForecastUtils.updateClientDetails(operation, clientType);
        // Queries the database for its version details, which then feed the OpDatabase model
        // attached to the record.
        DbProfileService profileService = ServiceFactory.INSTANCE.getProfileService();
        DbProfile profile = DbprofileFactory.eINSTANCE.createDbProfile();
        profileService.gatherDatabaseVersionInfo(profile, database);
        OpDatabase db = AuditDBForecastUtils.createDatabaseModelObject(operation, profile, dbDef);
        operation.setDb(db);

        List<FailedChangeSet> failedChangeSets = result.failedChangeSets();
        List<ChangeSet> rolledbackChangeSets = result.rolledbackChangeSets();
        List<RanChangeSet> labelRolledBackChangeSets = result.rolledBackRanChangeSets();

        // A label-based rollback reports RanChangeSets rather than ChangeSets. In that case the
        // list obtained from result is cleared and rebuilt by parsing the project's changelog and
        // looking up each ran entry. For example, three ran entries produce three looked-up
        // changesets.
        if (!labelRolledBackChangeSets.isEmpty()){
            rolledbackChangeSets.clear();

            File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);

            String changelogPath = project.getChangelogPath();
            Liquibase liquibase = null;
            // Parses the changelog at the project's changelog path, with the project's changelog
            // resources folder as its resource root.
            liquibase = LiquibaseAPIUtils.initLiquibase(database, changelogPath, resourceDir);

            DatabaseChangeLog changelog = liquibase.getDatabaseChangeLog();
            for (RanChangeSet ranChangeSet: labelRolledBackChangeSets){
                ChangeSet rolledBackChangeset = changelog.getChangeSet(ranChangeSet);
                rolledbackChangeSets.add(rolledBackChangeset);
            }
        }
        // Rolled-back changesets are written to the record before the failed ones.
        ChangeSetUtils.updateForecastWithLBChangeSets(operation, rolledbackChangeSets);
        ChangeSetUtils.updateForecastWithFailedChangeSets(operation, failedChangeSets);

        return operation;
    }

}
