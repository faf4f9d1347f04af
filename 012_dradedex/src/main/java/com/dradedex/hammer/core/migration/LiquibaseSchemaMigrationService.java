/*
 * Deploys changelogs to a database through Liquibase, checks stored logic by recompiling it, syncs
 * changelogs without running them, and clears checksums. A deploy starts in
 * update(MigrationJobObject), which writes spool and resource settings into the configuration
 * instance returned by getInstance(), drops "$all" contexts and labels, and passes everything to
 * the private update. The private update may refuse to start when changesets cannot be rolled
 * back. It registers a custom executor for the run and, when auto-rollback is on and a run fails,
 * rolls back by changeset count through the rollback service. The public deploy entry points
 * record failures on the DeployResult through warnAndFail instead of rethrowing them.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.Validity;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.ClassLoaderUtil;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.SyncException;
import com.dradedex.hammer.core.container.ChangeContainer;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.liquibase.DradedexLBConfiguration;
import com.dradedex.hammer.core.liquibase.ResourceAccessorUtil;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.listener.DradedexChangeLogSyncListener;
import com.dradedex.hammer.core.profile.service.DbProfileService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationException;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationListener;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationUtils;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.liquibase.ext.appdba.edbplus.change.EdbplusChange;
import com.dradedex.liquibase.ext.appdba.sqlcmd.change.SqlcmdChange;
import com.dradedex.liquibase.ext.appdba.sqlplus.change.SqlplusChange;
import com.dradedex.liquibase.ext.storedlogic.checkconstraint.CheckConstraint;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.change.Change;
import liquibase.change.core.CreateProcedureChange;
import liquibase.change.core.CreateViewChange;
import liquibase.change.core.SQLFileChange;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.visitor.ChangeLogSyncListener;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.Database;
import liquibase.database.core.DB2Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.logging.LogLevel;
import liquibase.resource.ResourceAccessor;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiquibaseSchemaMigrationService implements SchemaMigrationService {
    
    /**
     * Used only by createCompilationFailureValidation, when the connection is lost partway through
     * validation.
     */
    private static final String UNKNOWN_COMPILATION_FAILURE_MESSAGE = "Unknown compilation failure.  The stored logic object needs investigation.";
    public static ObjectQuotingStrategy strategy = ObjectQuotingStrategy.LEGACY;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Unpacks the job object, prepares the shared configuration and delegates to the private
     * update. Any exception raised inside the try, including Liquibase failures rethrown after a
     * rollback, is caught and turned into a failed deploy result, so callers read the outcome from
     * the DeployResult.
     */
    @Override
    public void update(MigrationJobObject mJobObject) {
        Project project = mJobObject.getProject();
        DatabaseDef dbDef = mJobObject.getDbDef();
        DeployResult deployResult = mJobObject.getResult();
        DeployResult rollbackResult = mJobObject.getRollbackResult();
        File logFileDir = mJobObject.getLogFileDir();
        
        // The configuration comes from getInstance(), so these spool directories stay in effect
        // for later calls in the same process until overwritten; syncChangelog, for example,
        // resets two of them to ".".
        AppDBAConfiguration appDBAConfig = ((AppDBAConfiguration) LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class));
        logger.debug("setting sqlplus/sqlcmd/edbplus/psql spool location to: " + logFileDir.getAbsolutePath());
        appDBAConfig.setSqlplusSpool(logFileDir.getAbsolutePath());
        appDBAConfig.setSqlCmdLogFileDir(logFileDir.getAbsolutePath());
        appDBAConfig.setEdbplusSpool(logFileDir.getAbsolutePath());
        appDBAConfig.setPostgresSpool(logFileDir.getAbsolutePath());

        // A null project counts as single-catalog; the flag is stored in a static setting shared
        // by later calls.
        boolean isMultiCatalog = project != null ? project.isMultiCatalog() : false;
        DradedexLBConfiguration.setMultiCatalog(isMultiCatalog);
        
        // "$all" is not a real context or label so ignore it
        Contexts contexts = mJobObject.getContexts();
        LabelExpression labels = mJobObject.getLabels();
        Contexts actualContexts = null;
        // When "$all" appears, actualContexts stays null so no context filter is passed on; labels
        // get an empty expression rather than null.
        if (!contexts.toString().contains("$all")) {
            actualContexts = contexts;
        }
        LabelExpression actualLabelExpression = new LabelExpression("");
        if (!labels.toString().contains("$all")) {
            actualLabelExpression = labels;
        }

        DradedexChangeExecListener listener = mJobObject.getListener();
        boolean autoRollback = mJobObject.isAutoRollback(); 
        ForecastJobObject forecastJObject = mJobObject.getJobObject();
        // Without a forecast job object there is nothing to run, and the method returns without
        // changing deployResult.
        if (forecastJObject == null) { return; }
        
        // collect the undeployed changesets
        List<ChangeSetContainer> changeSets = forecastJObject.getWillRunChangeSetContainers();
        
        Map<String, Object> changeLogParameters = mJobObject.getChangeLogParameters();
        
        try {
            String changeLogFilePath = project.getChangelogPath();
            // Validate.notNull throws a NullPointerException carrying this message, which the
            // catch below records on the deploy result.
            Validate.notNull(changeLogFilePath, "The project " + project.getName() + " has no ChangeLog file path set");
            // Get the provided resources dir; if one wasn't provided, calculate the default location
            File resourcesDir = mJobObject.getResourcesDir() != null ? mJobObject.getResourcesDir() : ProjectStructure.getChangelogResourcesFolder(project);
            Database database = forecastJObject.getDatabase();
            // getCanonicalPath can throw an IOException; it is caught below like any other setup
            // failure.
            appDBAConfig.setResourcesDirectory(resourcesDir.getCanonicalPath());
            appDBAConfig.setScriptExecutionTimeout(dbDef.getScriptExecutionTimeout());
            Forecast forecast = mJobObject.getForecast();
            this.update(forecast, project, database, dbDef, changeLogFilePath, deployResult, rollbackResult,
                    logFileDir, resourcesDir, actualContexts, actualLabelExpression, listener, autoRollback,
                    mJobObject.isForceRollback(), changeSets, changeLogParameters);
        }
        catch (Exception e) {
            warnAndFail(dbDef, deployResult, e);
        }
    }
    
    /**
     * The same deploy path with auto-rollback always on; the force flag becomes the force-rollback
     * switch, so unrollbackable changesets do not block the deploy when it is set.
     */
    @Override
    public void updateOrAutoRollback(Forecast forecast, Project project, Database database, DatabaseDef dbDef,
            String changeLogFilePath, String user, boolean force, File logFileDir,
            File resourcesDir, Contexts contexts, LabelExpression labels, DeployResult deployResult,
            DeployResult rollbackResult, DradedexChangeExecListener listener, List<ChangeSetContainer> changeSets,
            Map<String, Object> changeLogParameters) {
        try {
            boolean autoRollback = true;
            this.update(forecast, project, database, dbDef, changeLogFilePath, deployResult, rollbackResult, logFileDir,
                    resourcesDir, contexts, labels, listener, autoRollback, force, changeSets, changeLogParameters);
        }
        catch (Exception e) {
            warnAndFail(dbDef, deployResult, e);
        }
    }
    
    /**
     * Recompiles invalid stored logic and returns what is still invalid afterwards. The override's
     * validity-check mode wins over the project's; DISABLED returns an empty list at once.
     * Non-GLOBAL modes use the project's schemas with property expressions expanded, or else a
     * single default schema; GLOBAL leaves the schema list empty. Each object is compiled, its
     * errors gathered, and the connection rolled back. A second query then yields the result list,
     * and the messages from the compile pass are copied onto matching entries.
     */
    @Override
    public List<StoredLogicValidation> compileStoredLogic(Project project, Database database, DatabaseDef dbDef,
            StoredLogicValidationListener listener, List<ChangeSetType> undeployedChangeSets,
            DradedexOptionsOverride dradedexOptionsOverride
    ) throws StoredLogicValidationException {
        List<StoredLogicValidation> resultValidations = Lists.newArrayList(); // if disabled will return an empty list
        
        StoredLogicValidityCheck storedLogicValidityCheck = project.getStoredLogicValidityCheck();
        if (dradedexOptionsOverride.getStoredLogicValidityCheck() != null) {
            storedLogicValidityCheck = dradedexOptionsOverride.getStoredLogicValidityCheck();
        }
        if (StoredLogicValidityCheck.DISABLED.equals(storedLogicValidityCheck)) { return resultValidations; }
        
        logger.debug("Compiling storedLogic for validation");

        DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, "");
        List<String> schemaNames = Lists.newArrayList();
        if(storedLogicValidityCheck != StoredLogicValidityCheck.GLOBAL && ProjectUtil.schemasDefinedInProject(project)) {
            getExpandedPropertySchemaNames(project, dbDef, database, schemaNames);
        } else if (storedLogicValidityCheck != StoredLogicValidityCheck.GLOBAL) {
            String schemaName = dbDef.getDefaultSchemaName();
            if (StringUtils.isEmpty(schemaName)) {
                // The database definition's schema wins; the database default is only a fallback
                // when it is empty.
                schemaName = SchemaUtil.getDbDefaultSchemaNameForDatabase(database, dbDef);
            }
            schemaNames.add(schemaName);
        }

        // A LinkedHashSet drops duplicate names and keeps first-seen order; it is filled only in
        // LIMITED mode.
        Set<String> entityReferenceNameSet = new LinkedHashSet<>();
        boolean isLimitedMode = storedLogicValidityCheck == StoredLogicValidityCheck.LIMITED;

        populateEntityReferenceNamesIfNeeded(undeployedChangeSets, entityReferenceNameSet, storedLogicValidityCheck);
        List<String> entityReferenceNames = new ArrayList<>(entityReferenceNameSet);
        
        try {
            JdbcConnection jdbcConn = (JdbcConnection) database.getConnection();
            Connection connection = jdbcConn.getWrappedConnection();
            // On cancellation a new empty list is returned, never partial results.
            if (isCancelled(listener)) {
                return Lists.newArrayList();
            }
            // This first query picks the objects to compile; in LIMITED mode it is narrowed by the
            // names referenced from the undeployed changesets.
            List<StoredLogicValidation> originalValidations = operations.getInvalidStoredLogicObjectsAndDependencies(
                    connection, schemaNames, entityReferenceNames);

            // In LIMITED mode with no referenced names the compile loop is skipped and only the
            // second query below runs.
            if(!isLimitedMode || !entityReferenceNameSet.isEmpty()) {
                for (StoredLogicValidation validation : originalValidations) {
                    try {
                        if (isCancelled(listener)) {
                            return Lists.newArrayList();
                        }
                        listener.aboutToCompile(validation);
                        logger.debug("Compiling " + validation.getName() + " : " + validation.getType());
                        // A false return means the compile failed; the database's error text for
                        // that object is attached to the validation.
                        if (!operations.compileStoredLogic(connection, validation.getName(), validation.getType(), validation.getOwner())) {
                            List<String> messages = operations.getCompilationErrors(connection, validation.getName(), validation.getType(), schemaNames);
                            validation.setValidationErrors(messages);
                        }
                        listener.objectCompiled(validation);
                        connection.rollback(); // discard whatever the compilation changed
                    }
                    catch (SQLException sqle) {
                        List<String> exceptionMessages = Lists.newArrayList();
                        exceptionMessages.add(sqle.toString());
                        validation.setValidationErrors(exceptionMessages);
                        logger.warn("An error occurred while validating Stored Logic object " + validation.getName() + " for " + dbDef.getName(), sqle);
                    }
                    // && binds tighter than ||, so DB2 is checked only for a closed connection
                    // while others also need isValid within 5 seconds. resultValidations is still
                    // empty here, so the returned list holds exactly one failure marker for the
                    // object just processed.
                    if (connection.isClosed() || !(database instanceof DB2Database) && !connection.isValid(5)) {
                        logger.warn("An error occurred while validating Stored Logic object " + validation.getName() + " for " + dbDef.getName());
                        resultValidations.add(createCompilationFailureValidation(validation));
                        return resultValidations;
                    }
                }
            }

            // The result comes from this second query, with no name filter, so it reflects the
            // database after all compiles rather than the outcome of the loop.
            resultValidations = operations.getInvalidStoredLogicObjectsAndDependencies(
                connection, schemaNames, new ArrayList<>());

            // Entries in the second query's result that also appear in the first list get the
            // compile messages gathered in the loop.
            addCompilationMessagesToInvalidObjects(resultValidations, originalValidations);
            listener.clearTask(); // validation complete
        }
        catch (Exception e) {
            logger.warn("An error occurred while validating Stored Logic for " + dbDef.getName(), e);
            // Any other failure, including one from the first query, is logged and wrapped; no
            // partial list is returned.
            throw new StoredLogicValidationException(e);
        }

        return resultValidations;
    }

    /**
     * Only in LIMITED mode: walks each child element of every undeployed changeset and collects
     * table, column, constraint and other names to narrow the invalid-object query.
     */
    private void populateEntityReferenceNamesIfNeeded(List<ChangeSetType> undeployedChangeSets, Set<String> entityReferenceNames, StoredLogicValidityCheck storedLogicValidityCheck) {        
        if (StoredLogicValidityCheck.LIMITED != storedLogicValidityCheck) return;

        if (undeployedChangeSets == null || undeployedChangeSets.isEmpty()) return;

        // Every getter is tried on every child; a child with getTableName returning "ORDERS" and
        // getColumnName returning "ID" adds both names.
        final List<String> METHOD_NAMES = Arrays.asList("getTableName", "getColumnName", "getConstraintName", "getBaseTableName", "getName");

        for (ChangeSetType changeSetType : undeployedChangeSets) {
            FeatureMap changeSetChildren = changeSetType.getChangeSetChildren();
            for (final FeatureMap.Entry entry : changeSetChildren) {
                final Object value = entry.getValue();   
                populateReferencedNamesIfExistByMethodName(entityReferenceNames, value, METHOD_NAMES);
            }
        }
    }

    /**
     * Uses reflection, because the child elements share no common getter type. getMethod only
     * finds public no-argument methods; a missing method, an inaccessible one or one that throws
     * adds nothing for that name, and null results are skipped.
     */
    private void populateReferencedNamesIfExistByMethodName(Set<String> entityReferenceNames, final Object value, List<String> methodNames) {
        for (String methodName : methodNames) {  
            try {
                Method method = value.getClass().getMethod(methodName);
                Object invokeResult = method.invoke(value);
                if (invokeResult != null) {
                    entityReferenceNames.add(invokeResult.toString());
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {}
        }
    }

    /**
     * Marks the changelog's changesets as executed on the database without running them, then
     * reads back audit status, the latest deployment ID and a database profile. A null source
     * definition returns null without touching the database. Every failure is logged with its full
     * trace and rethrown as a SyncException holding the exception message.
     */
    @Override
    public ChangeLogSyncDTO syncChangelog(Database database, DatabaseDef sourceDatabaseDef, File whatfile, File resourceDir,LabelExpression labels, Contexts contexts,
            ChangeLogSyncListener listener) throws SyncException {
        Liquibase lb = null;
        try {
            if (sourceDatabaseDef == null) {
                return null;
            }
            logger.info("Synchronizing change log " + whatfile + " with " + sourceDatabaseDef.getName());

            // This static flag is set to true here and not reset within this class, so later
            // generated changesets in the process are affected too.
            DradedexLBConfiguration.setGeneratedChangeSetIdsContainsDescription(true);

            lb = LiquibaseAPIUtils.initLiquibase(database, whatfile.getAbsolutePath(), resourceDir);

            // A null listener is replaced by a default one, because a listener is always
            // registered on the Liquibase instance.
            if(listener == null){
                lb.setChangeLogSyncListener(new DradedexChangeLogSyncListener(null, -1));
            }else{
                lb.setChangeLogSyncListener(listener);
            }

            AppDBAConfiguration appDBAConfig = ((AppDBAConfiguration) LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class));
            // Spool output goes to the working directory, overwriting any directories a previous
            // update set on the shared configuration.
            appDBAConfig.setSqlplusSpool(".");
            appDBAConfig.setEdbplusSpool(".");

            lb.changeLogSync(contexts, labels);

            // The definition must sit inside a Project in the model; any other container makes the
            // cast fail, which surfaces as a SyncException.
            Project project = (Project) sourceDatabaseDef.eContainer();
            AuditableStatus auditableStatus = StatusUtils.getAuditStatusList(project, database, sourceDatabaseDef, labels, contexts);

            String deploymentId = this.getDeploymentId(project, database, sourceDatabaseDef, auditableStatus);

            DbProfile profile = this.populateProfile(database);
            profile.setUrl(sourceDatabaseDef.getUrl());

            return new ChangeLogSyncDTO(profile, deploymentId, auditableStatus);
        }
        catch (Exception e) {
            String exceptionTrace = DradedexExceptionUtils.getFullStackTrace(e);
            logger.warn(exceptionTrace);
            throw new SyncException(e, Lists.newArrayList(e.getMessage()));
        }finally {
            // Runs on success and on failure; it lowers a MemoryLogger to SEVERE so later use of
            // that log records only severe messages.
            if(lb != null){
                if (lb.getLog() instanceof MemoryLogger) {
                    ((MemoryLogger) lb.getLog()).setLogLevel(LogLevel.SEVERE);
                }
            }
        }
    }

    /**
     * Despite the name this returns nothing: it appends to the given list the project's schema
     * names after expanding property expressions with this definition's contexts and labels.
     */
    private void getExpandedPropertySchemaNames(Project project, DatabaseDef dbDef, Database database, List<String> schemaNames) {
        Contexts contexts = new Contexts(dbDef.getContexts());
        LabelExpression labels = new LabelExpression(dbDef.getLabels());
        Collection<String> unexpandedSchemaNames = ProjectUtil.getSchemaNames(project);
        Collection<String> schemaNamesCol = LiquibaseAPIUtils.expandPropertyExpressions(project, contexts, labels, database, unexpandedSchemaNames);
        schemaNames.addAll(schemaNamesCol);
    }

    /**
     * Performs the deploy. Definition, changelog path and deploy result must not be null. Order
     * matters: the rollback check comes before any connection work, connection attributes and the
     * driver class loader are set before Liquibase is built, and the custom executor is registered
     * only around liquibase.update.
     */
    private void update(Forecast forecast, Project project, Database database, DatabaseDef dbDef,
            String changeLogFile, DeployResult deployResult, DeployResult rollbackResult, File logFileDir,
            File resourcesDir, Contexts contexts, LabelExpression labels, DradedexChangeExecListener listener,
            boolean autoRollback, boolean isForceRollback, List<ChangeSetContainer> changeSets,
            Map<String, Object> dradedexChangeLogParameters)
            throws DriverClassPathException, LiquibaseException {
        Validate.notNull(dbDef, "DatabaseDef should not be null"); 
        Validate.notNull(changeLogFile, "changeLogFile should not be null");
        Validate.notNull(deployResult, "Forecast should not be null"); 

        // check to see if all schemaChangeSets can be rolled back
        if (autoRollback) {
            // When any changeset cannot be rolled back and force is off, canRollback has already
            // recorded this on rollbackResult, and the deploy stops before touching the database.
            boolean canRollback = canRollback(project, dbDef, changeSets, database, deployResult, isForceRollback);
            if (canRollback == false) {
                return;
            }
        }

        JdbcConnection connection = (JdbcConnection) database.getConnection();
        // Session attributes are applied to the raw JDBC connection before Liquibase runs any
        // statement on it.
        dbDef.setPostConnectAttributes(connection.getWrappedConnection());

        ClassLoader driverClassloader = ClassLoaderUtil.buildClassLoader();
        // The service locator gets the driver class loader before Liquibase objects are created,
        // so their lookups can see driver classes.
        LiquibaseAPIUtils.configureServiceLocator(driverClassloader);

        LiquibaseAPIUtils.ensureResourceDirExists(resourcesDir);
        ResourceAccessor accessor = ResourceAccessorUtil.compositePlus(resourcesDir.getPath());

        LiquibaseAPIUtils.setSqlPlusChangeSettings(dbDef, database);
        LiquibaseAPIUtils.setEdbplusChangeSettings(dbDef, database);
        LiquibaseAPIUtils.setClpPlusChangeSettings(dbDef, database);
        LiquibaseAPIUtils.setPsqlChangeSettings(dbDef, database);
        LiquibaseAPIUtils.setReorgFlagForDb2(dbDef);

        Liquibase liquibase = LiquibaseAPIUtils.createLiquibaseDeployOrThrow(changeLogFile, database, accessor, changeSets, listener, contexts, labels);

        try {
            ChangeSetUtils.setChangeLogParameters(liquibase, dradedexChangeLogParameters);
            liquibase.setChangeExecListener(listener);
            // Saved so the normal Liquibase executor can be put back after the deploy.
            Executor originalExecutor = ExecutorService.getInstance().getExecutor(database);

            // The custom executor gets the forecast, the planned changesets and the listener, so
            // statement execution during the update goes through it.
            DradedexExecutor dradedexExecutor = new DradedexExecutor(forecast, database, changeSets, listener);
            ExecutorService.getInstance().setExecutor(database, dradedexExecutor);
            try (SimpleTimer timer = new SimpleTimer("Deploying to Liquibase")) {
                // The executor is restored only when update returns normally; if it throws, the
                // catch block runs with the DradedexExecutor still registered for this database.
                liquibase.update(contexts, labels);                    
            }
            ExecutorService.getInstance().setExecutor(database, originalExecutor);

            // Reached only when update returned normally; the deployment ID is then read from the
            // latest recorded deployment and may be null.
            deployResult.setRunSuccessful(true, "Update successful.");
            String deploymentId = this.getDeploymentId(project, database, dbDef);
            deployResult.setDeploymentId(deploymentId);
        }
        catch (Exception e) {
            String fullStackTrace = DradedexExceptionUtils.getFullStackTrace(e);
            logger.error("Error during deployment: " + fullStackTrace);
            this.handleSqlServerStoredLogicFailures(dbDef, deployResult); // does nothing if a different database
            // With auto-rollback off, this may throw a LiquibaseException naming the failing SQL
            // file path, replacing the generic one thrown just below.
            handleSqlFileErrors(listener, autoRollback, e);
            
            if (!autoRollback) {
                throw new LiquibaseException(e);
            }

            // roll back the change sets up to and including the one that failed
            ChangeSet lastChangeSet = listener.getLastChangeSet();
            // The last changeset the listener saw decides how far back to roll.
            int count = this.calculateRollbackCount(lastChangeSet, changeSets);

            if (count > 0) {
                File outputSQL = null;
                String delta = String.format("count:%d", count);
                // A real rollback (preview off, no SQL output file) of the last count changesets,
                // reported on rollbackResult; the original failure is then rethrown, so the caller
                // still sees the deploy as failed.
                this.rollback(delta, project, database, dbDef, logFileDir, outputSQL, rollbackResult, false);
                throw new LiquibaseException(e);
            }
        }
    }

    /**
     * Only for SQL Server definitions: when the first failed changeset holds a procedure, view or
     * check constraint, one explanatory message is prepended to the deploy summary.
     */
    private void handleSqlServerStoredLogicFailures(DatabaseDef dbDef, DeployResult deployResult) {
        if (!(dbDef instanceof SqlServerDbDef)) {
            return;
        }

        List<FailedChangeSet> failedChangeSets = deployResult.failedChangeSets();
        if (failedChangeSets.size() > 0) {
            FailedChangeSet failedChangeSet = failedChangeSets.get(0);

            List<Change> changes = failedChangeSet.getChangeSet().getChanges();

            for (Change change : changes) {
               if (this.isSqlServerStoredLogic(change)) {
                deployResult.prependSummaryMessage("Deferred name resolution can only be used when you reference nonexistent table objects. All other objects must exist at the time the stored procedure is created. For example, when you reference an existing table in a stored procedure you cannot list non-existent columns for that table.<br/>");
                return;
               }
            }
        }
    }
    
    /**
     * Procedures, views and check constraints are the change types that trigger the
     * deferred-name-resolution hint.
     */
    private boolean isSqlServerStoredLogic(Change change) {
        if (change instanceof CreateProcedureChange || change instanceof CheckConstraint || change instanceof CreateViewChange) {
            return true;
        }

        return false;
    }

    /**
     * Takes the deployment ID of the first entry from lastDeployment. An empty list or a
     * StatusException both yield null, so callers must allow a null ID.
     */
    private String getDeploymentId(Project project, Database database, DatabaseDef dbDef, AuditableStatus auditStatus){
        String deploymentId  = null;
        try {
            List<DradedexChangeSetStatus> list = StatusUtils.lastDeployment(project, database, dbDef, auditStatus);
            if (list.size() > 0) {
                DradedexChangeSetStatus last = list.get(0);
                deploymentId = last.getRanChangeSet().getDeploymentId();
            }
        } catch (StatusException exp){
        }
        return deploymentId;
    }

    private String getDeploymentId(Project project, Database database, DatabaseDef dbDef){
        return getDeploymentId(project, database, dbDef, null);
    }

    /**
     * Counts planned changesets up to and including the one matching the failed changeset by ID
     * and author. For planned A, B, C with B failing, the loop stops at 2. A null changeset gives
     * 0, and no match gives the full list size.
     */
    private int calculateRollbackCount(ChangeSet lbChangeSet, List<ChangeSetContainer> changeSets) {
        if (lbChangeSet == null) {
            return 0;
        }
        int count = 0;
        for (ChangeSetContainer schemaChangeSet : changeSets) {
            count++;
            ChangeSetType changeSetType = schemaChangeSet.getChangeSet();
            if (lbChangeSet.getId().equals(changeSetType.getId()) && lbChangeSet.getAuthor().equals(changeSetType.getAuthor())) {
                break;
            }
        }

        return count;
    }

    /**
     * Delegates to the shared rollback service, passing null for the argument between the SQL
     * output file and the result.
     */
    private void rollback(String delta, Project project, Database database, DatabaseDef dbDef, 
            File logFileDir, File outputSQL, 
            DeployResult rollbackResult, boolean isPreview) {

        RollbackService rollbackService = ServiceFactory.INSTANCE.getRollbackService();
        rollbackService.rollback(delta, project, database, dbDef, logFileDir, 
                outputSQL, null, rollbackResult, isPreview);
    }

    /**
     * Gathers the distinct Liquibase changesets behind every change container, in first-seen
     * order, and asks which cannot be rolled back. When any cannot and force is off, the result is
     * marked as not rollbackable and unsuccessful, the offending changesets are listed on it, and
     * false is returned. With force on it always returns true.
     */
    private boolean canRollback(Project project, DatabaseDef dbDef, List<ChangeSetContainer> changeSets,
            Database database, DeployResult rollbackRefactoring, boolean isForceRollback) {
        List<ChangeSet> lbChangeSetsToBeApplied = Lists.newArrayList(); // All changeSets to be applied/committed

        Set<ChangeSet> changeSetSet = Sets.newLinkedHashSet();
        for (ChangeSetContainer changeSetContainer : changeSets) {
            List<ChangeContainer> lbChanges = changeSetContainer.getLbChanges();
            for (ChangeContainer changeContainer : lbChanges) {
                changeSetSet.add(changeContainer.getChange().getChangeSet());
            }
        }
        boolean canRollback = true;

        lbChangeSetsToBeApplied.addAll(changeSetSet);
        Map<ChangeSet, Boolean> unrollbackableChangesMap = ChangeSetAndRollbackUtils.cannotRollBack(project, dbDef,
                lbChangeSetsToBeApplied, database);
        if (unrollbackableChangesMap.size() > 0) {
            if (!isForceRollback) {
                rollbackRefactoring.setCanRollback(false);
                rollbackRefactoring.setRunSuccessful(false, null);
                List<ChangeSet> unrollbackableChanges = Lists.newArrayList(unrollbackableChangesMap.keySet());
                rollbackRefactoring.getUnrollbackable().addAll(unrollbackableChanges);
                canRollback = false;
            }
        }
        return canRollback;
    }

    /**
     * Builds a new validation for the same object marked COMPILATION_FAILURE, holding only the
     * generic message; errors already on the original are not copied.
     */
    private StoredLogicValidation createCompilationFailureValidation(StoredLogicValidation validation) {
        String owner = validation.getOwner();
        String objectType = validation.getType();
        String objectName = validation.getName();
        StoredLogicValidation errorValidation = new StoredLogicValidation(objectName, owner, objectType, Validity.COMPILATION_FAILURE);
        List<String> messages = Lists.newArrayList();
        messages.add(UNKNOWN_COMPILATION_FAILURE_MESSAGE);
        errorValidation.setValidationErrors(messages);
        return errorValidation;
    }

    /**
     * A null listener counts as never cancelled.
     */
    private boolean isCancelled(StoredLogicValidationListener listener) {
        if (listener == null) {
            return false;
        }

        return listener.isCancelled();
    }

    /**
     * Entries with a match in the first query's list get that entry's raw compile errors;
     * unmatched entries keep the errors they already had.
     */
    private void addCompilationMessagesToInvalidObjects(List<StoredLogicValidation> resultValidations,
            List<StoredLogicValidation> originalValidations) {
        for (StoredLogicValidation storedLogicValidation : resultValidations) {
            StoredLogicValidation foundValidation = StoredLogicValidationUtils.find(originalValidations, storedLogicValidation);
            if (foundValidation != null) {
                storedLogicValidation.setValidationErrors(foundValidation.getRawValidationErrors());
            }
        }
    }

    /**
     * Builds a new profile and fills only its database version details; syncChangelog sets the URL
     * afterwards.
     */
    private DbProfile populateProfile(Database database) throws SQLException,
            DatabaseException {
        DbProfileService profileService = ServiceFactory.INSTANCE.getProfileService();
        DbProfile profile = DbprofileFactory.eINSTANCE.createDbProfile();
        profileService.gatherDatabaseVersionInfo(profile, database);
        return profile;
    }

    /**
     * Clears the checksums Liquibase stored for the changelog's changesets, so they are computed
     * again on the next run. Any failure is wrapped with its full stack trace as the only message.
     */
    @Override
    public void clearCheckSums(DatabaseDef databaseDef, Database database, File changeLogFile, File resourceDir) throws ClearCheckSumException{
        Liquibase lb = null;
        try {
            logger.info("Clearing checksums " + changeLogFile + " with " + databaseDef.getName());

            lb = LiquibaseAPIUtils.initLiquibase(database, changeLogFile.toString(), resourceDir);

            lb.clearCheckSums();
            logger.info("Clear checksums has finished successfully for " + changeLogFile + " with " + databaseDef.getName());            

        }
        catch (Exception e) {
            String exceptionTrace = DradedexExceptionUtils.getFullStackTrace(e);
            List<String> message = Lists.newArrayList(exceptionTrace);
            throw new ClearCheckSumException(e, message);
        }
    }

    /**
     * Logs a warning, appends the full stack trace as a WARNING message to the result's log, marks
     * the run unsuccessful with a short message naming the database, and keeps the exception on
     * the result.
     */
    private void warnAndFail(DatabaseDef dbDef, DeployResult deployResult, Exception e) {
        String message = String.format("An error occurred deploying to '%s': %s", dbDef.getName(), e.getLocalizedMessage());
        logger.warn(message, e);
        deployResult.getLog().add(this.message(e, Level.WARNING));
        deployResult.setRunSuccessful(false, message);
        deployResult.setException(e);
    }
    
    /**
     * Wraps an exception's full stack trace in a timestamped forecast message at the given level.
     */
    private Message message(Exception t, Level value) {
        Message m = ForecastModelFactory.eINSTANCE.createMessage();
        m.setLevel(value);
        m.setText(DradedexExceptionUtils.getFullStackTrace(t));
        m.setTime(new Date());
        return m;
    }
    
    /**
     * When the change that failed is a SQL file or script-tool change, its path is read through
     * reflection. With auto-rollback off, a LiquibaseException naming that path is thrown. If the
     * path cannot be read through reflection, the original exception is wrapped and thrown
     * whatever the flag. A missing getPath method is only logged, and other change types return
     * quietly.
     */
    private void handleSqlFileErrors(DradedexChangeExecListener listener, boolean autoRollback, Exception e) throws LiquibaseException {
        Method method = null;
        Change change = listener.getCurrentChange();
        if (change instanceof SQLFileChange || change instanceof SqlplusChange || change instanceof SqlcmdChange || change instanceof EdbplusChange) {
            try {
                method = change.getClass().getMethod("getPath");
            } catch (NoSuchMethodException | SecurityException ex) {
                logger.warn("getPath Method not found", ex);
            }
            if (null != method) {
                try {
                    String path = (String) method.invoke(change);

                    if (autoRollback == false) {
                        throw new LiquibaseException("\nSql File Location is '" + path + "' \nException: " + e.getMessage());
                    }

                } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException exception) {
                    throw new LiquibaseException(e);
                }
            }
        }
    }
}
