/*
 * Rolls back a failed deployment when the rollback-on-error option is on, and otherwise rethrows
 * the deployment's exception unchanged. The entry point builds a nested command whose run method
 * reads the exception, the change listener and the option, then checks that every deployed
 * changeset, and every change that ran inside the failed one, can be rolled back. It then takes
 * the database lock, runs the failed changeset's own rollback or undoes its partial changes, and
 * rolls back each earlier changeset through a nested rollback-one command, newest first. The
 * shared rollback helper swaps the executor and autocommit mode around each changeset and restores
 * both afterwards. Every path ends by throwing, and the rolled-back changesets are recorded as MDC
 * values.
 */
package com.dradedex.liquibase.ext.command;

import com.dradedex.liquibase.ext.command.helpers.RollbackOnErrorArgument;
import com.dradedex.liquibase.ext.config.LiquibaseProConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import liquibase.Liquibase;
import liquibase.Scope;
import liquibase.change.AbstractChange;
import liquibase.change.Change;
import liquibase.change.DbmsTargetedChange;
import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.visitor.DefaultChangeExecListener;
import liquibase.command.AbstractCommandStep;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandFailedException;
import liquibase.command.CommandResults;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.command.core.helpers.DbUrlConnectionArgumentsCommandStep;
import liquibase.database.Database;
import liquibase.database.DatabaseList;
import liquibase.database.core.DB2Database;
import liquibase.database.core.MSSQLDatabase;
import liquibase.database.core.PostgresDatabase;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.exception.LockException;
import liquibase.exception.MigrationFailedException;
import liquibase.exception.RollbackFailedException;
import liquibase.exception.ValidationErrors;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.executor.LoggingExecutor;
import liquibase.license.LicenseServiceUtils;
import liquibase.lockservice.LockService;
import liquibase.lockservice.LockServiceFactory;
import liquibase.logging.Logger;
import liquibase.logging.mdc.customobjects.ChangesetsRolledback;
import liquibase.report.UpdateReportParameters;
import liquibase.resource.ResourceAccessor;
import liquibase.statement.SqlStatement;

public class InternalRollbackOnErrorCommandStep extends AbstractCommandStep {

    /**
     * Core message bundle, used only to look up the shared text for a failed lock release.
     */
    private static final ResourceBundle coreBundle = ResourceBundle.getBundle("liquibase/i18n/liquibase-core");
    protected static final String MSG_COULD_NOT_RELEASE_LOCK = coreBundle.getString("could.not.release.lock");
    /**
     * The message templates below that contain three placeholders are filled, in order, with the
     * failed changeset's id, author and file path.
     */
    private static final String CHANGE_SET_DOES_NOT_SUPPORT_ROLLBACK_ERROR_MESSAGE = "ERROR: There was an error with changeset '%s' by author '%s' in file '%s'. The --rollback-on-error flag was set, but at least one changeset in this deployment does not contain a rollback so no changeset in this deployment will be auto-rolled back.";
    private static final String ROLLBACK_ON_ERROR_WILL_BE_EXECUTED = "ERROR: There was an error with changeset '%s' by author '%s' in file '%s'. The --rollback-on-error flag was set, so all changes from this deployment will be rolled back.";
    private static final String NO_CHANGE_SETS_TO_ROLLBACK = "ERROR: There was an error with changeset '%s' by author '%s' in file '%s'. The --rollback-on-error flag was set, but no deployed changesets to rollback were found.";
    private static final String PARTIAL_CHANGE_SETS_TO_ROLLBACK = "INFO: Incomplete deployment detected from changeset '%s' by author '%s' in file '%s'. Rolling back deployed changes from this changeset.";
    private static final String PARTIAL_CHANGE_SETS_TO_ROLLBACK_COMPLETE = "INFO: Successfully rolled back changes from the incomplete deployment.";
    private static final String FAILED_CHANGE_SET_OWN_ROLLBACK_EXECUTING = "INFO: Executing user-defined rollback for failed changeset '%s' by author '%s' in file '%s'.";
    private static final String FAILED_CHANGE_SET_OWN_ROLLBACK_COMPLETE = "INFO: Successfully executed user-defined rollback for the failed changeset.";
    private static final String FAILED_CHANGE_SET_OWN_ROLLBACK_FAILED = "ERROR: User-defined rollback for failed changeset '%s' by author '%s' in file '%s' also failed. Manual intervention is required to restore database state.";
    /**
     * The single placeholder takes the changelog file path of the failed changeset.
     */
    private static final String ROLLBACK_ON_ERROR_COMPLETE = "ERROR: Liquibase operation encountered an error during deployment from changelog %s, and rollback-on-error is set to true. Changes have been rolled back successfully!";

    /**
     * Name under which this step is registered and looked up by executeCommand; its first element
     * is also written to the MDC.
     */
    public static final String[] COMMAND_NAME = {"internalRollbackOnError"};
    public static final CommandArgumentDefinition<Boolean> ROLLBACK_ON_ERROR_ARG;
    public static final CommandArgumentDefinition<LiquibaseException> EXCEPTION_ARG;
    public static final CommandArgumentDefinition<DefaultChangeExecListener> LISTENER;
    public static final CommandArgumentDefinition<UpdateReportParameters> UPDATE_REPORT_PARAMETERS_ARG;


    static {
        // The argument definitions are built once, when the class loads; rollbackOnError defaults
        // to false, exception and listener are required, and the update report parameters may be
        // absent.
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        ROLLBACK_ON_ERROR_ARG = builder.argument("rollbackOnError", Boolean.class).defaultValue(false).build();
        EXCEPTION_ARG = builder.argument("exception", LiquibaseException.class).required().build();
        LISTENER = builder.argument("listener", DefaultChangeExecListener.class).required().build();
        UPDATE_REPORT_PARAMETERS_ARG = builder.argument("updateReportParameters", UpdateReportParameters.class).build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public void adjustCommandDefinition(CommandDefinition commandDefinition) {
        super.adjustCommandDefinition(commandDefinition);
        // Marks the command definition as internal, matching isInternal below.
        commandDefinition.setInternal(true);
    }

    @Override
    public List<Class<?>> requiredDependencies() {
        // The Database dependency is fetched from the command scope inside run.
        return Collections.singletonList(Database.class);
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) throws Exception {
        // Every outcome of run is a thrown exception: the original one, a validation error, or a
        // command failure, even after a successful rollback.
        Logger log = Scope.getCurrentScope().getLog(getClass());
        CommandScope commandScope = resultsBuilder.getCommandScope();
        LiquibaseException maybeMigrationException = commandScope.getConfiguredValue(EXCEPTION_ARG).getValue();
        boolean rollbackOnError = findRollbackOnErrorArg(commandScope);
        UpdateReportParameters updateReport = commandScope.getConfiguredValue(UPDATE_REPORT_PARAMETERS_ARG).getValue();
        // Rollback is attempted only when the wrapped cause is a MigrationFailedException and the
        // option is on; any other exception, or the option being off, falls through to rethrow the
        // original exception at the end.
        if (maybeMigrationException.getCause() instanceof MigrationFailedException && rollbackOnError) {
            if (!LicenseServiceUtils.isProLicenseValid()) {
                throw new CommandValidationException(String.format("Using 'rollback-on-error' requires a valid Liquibase Pro or Labs license. Get a free license key at %s.", "https://license.example/trial"), maybeMigrationException);
            } else {
                Database database = (Database) commandScope.getDependency(Database.class);
                DefaultChangeExecListener listener = (DefaultChangeExecListener) commandScope.getConfiguredValue(LISTENER).getValue();
                // Only the first failed changeset reported by the listener is handled; if the
                // listener reports none, a LiquibaseException is thrown.
                ChangeSet failedChangeSet = listener.getFailedChangeSets().stream().findFirst().orElseThrow(() -> new LiquibaseException("Failed changeset not found."));
                // Changes from the failed changeset that had already executed before the failure;
                // these form the partial rollback.
                List<Change> deployedChangesFromFailedChangeSet = listener.getDeployedChanges(failedChangeSet);
                // Changesets that deployed successfully in this run, in the order the listener
                // returns them.
                List<ChangeSet> changeSetsToRollback = listener.getDeployedChangeSets();
                final ChangeLogParameters changeLogParameters = new ChangeLogParameters(database);
                final String changeLogFile = failedChangeSet.getChangeLog().getFilePath();
                final Liquibase liquibase = new Liquibase(changeLogFile, Scope.getCurrentScope().getResourceAccessor(), database);
                final LockService lockService = LockServiceFactory.getInstance().getLockService(database);
                // A fresh changeset with the failed one's id, author, path and context filter but
                // no changes of its own; the partially deployed changes are added to it later so
                // they can be rolled back as a unit.
                ChangeSet partialChangeSet = new ChangeSet(failedChangeSet.getId(), failedChangeSet.getAuthor(), false, false,
                        failedChangeSet.getFilePath(), (failedChangeSet.getContextFilter()).toString(), null, liquibase.getDatabaseChangeLog());

                // Example: if two changesets deployed and the third failed after one of its
                // changes ran, both flags below are true, and rollback proceeds only if both
                // allMatch checks also hold.
                boolean hasPartialChangeSetToRollback = !deployedChangesFromFailedChangeSet.isEmpty();
                boolean allPartialChangesSupportRollback = deployedChangesFromFailedChangeSet.stream().allMatch(change -> change.supportsRollback(database));
                boolean hasChangeSetsToRollback = !changeSetsToRollback.isEmpty();
                boolean allChangeSetsSupportRollback = changeSetsToRollback.stream().allMatch(changeSetToCheck -> changeSetToCheck.supportsRollback(database));

                if (hasChangeSetsToRollback || hasPartialChangeSetToRollback) {
                    // The && binds tighter than ||, so either a deployed changeset or a partial
                    // change lacking rollback support fails the whole command with exit code 1
                    // before anything is rolled back or locked.
                    if (hasChangeSetsToRollback && !allChangeSetsSupportRollback || hasPartialChangeSetToRollback && !allPartialChangesSupportRollback) {
                        throw resultsBuilder.commandFailed(String.format(CHANGE_SET_DOES_NOT_SUPPORT_ROLLBACK_ERROR_MESSAGE, failedChangeSet.getId(), failedChangeSet.getAuthor(), failedChangeSet.getFilePath()), 1);
                    }

                    // Let the users know their changes were failed, and that all changes will be rolled back.
                    String rollbackErrorMsg = String.format(ROLLBACK_ON_ERROR_WILL_BE_EXECUTED, failedChangeSet.getId(), failedChangeSet.getAuthor(), failedChangeSet.getFilePath());
                    Scope.getCurrentScope().getUI().sendMessage(rollbackErrorMsg);

                    // include the message in the update report
                    if (updateReport != null) {
                        // The same message becomes the outcome text of the update report when one
                        // was supplied.
                        updateReport.getOperationInfo().setOperationOutcomeErrorMsg(rollbackErrorMsg);
                    }

                    // Put the changesets in reverse order so the last ones are first
                    Collections.reverse(changeSetsToRollback);

                    // The lock is taken before the try so that the finally block always releases
                    // it once rollback work begins.
                    lockService.waitForLock();
                    List<ChangeSet> processedChangesets = new ArrayList<>();

                    // Only attempt to automatically roll back partial changes for supported DBMS
                    boolean shouldRollbackPartialChanges = !(database instanceof PostgresDatabase
                            || database instanceof MSSQLDatabase
                            || database instanceof DB2Database)
                            || LiquibaseProConfiguration.FORCE_ROLLBACK_ON_ERROR_PARTIAL_CHANGES.getCurrentValue();

                    try {
                        // If the failed changeset has its own rollback, execute it first.
                        // Then skip the partial rollback step (the failed changeset's own rollback covers it).
                        boolean usedFailedOwnRollback = false;
                        // When the failed changeset defines its own rollback, that rollback
                        // replaces the partial rollback, and the changeset counts as processed
                        // only if it succeeds.
                        if (failedChangeSet.hasCustomRollbackChanges()) {
                            Scope.getCurrentScope().getUI().sendMessage(String.format(FAILED_CHANGE_SET_OWN_ROLLBACK_EXECUTING,
                                    failedChangeSet.getId(), failedChangeSet.getAuthor(), failedChangeSet.getFilePath()));
                            try {
                                rollback(failedChangeSet, database);
                                Scope.getCurrentScope().getUI().sendMessage(FAILED_CHANGE_SET_OWN_ROLLBACK_COMPLETE);
                                usedFailedOwnRollback = true;
                                processedChangesets.add(failedChangeSet);
                            } catch (Exception e) {
                                Scope.getCurrentScope().getUI().sendMessage(String.format(FAILED_CHANGE_SET_OWN_ROLLBACK_FAILED,
                                        failedChangeSet.getId(), failedChangeSet.getAuthor(), failedChangeSet.getFilePath()));
                                // Rethrowing stops all further rollback; the finally block still
                                // records what was processed and releases the lock.
                                throw e;
                            }
                        }

                        // If the final changeset partially executed that change, and the failed changeset was not rolled
                        // back via its own rollback above, attempt to roll back those partial changes
                        if (hasPartialChangeSetToRollback && !usedFailedOwnRollback) {
                            if (shouldRollbackPartialChanges) {
                                //Put the changes in the changeset in reverse for proper rollback order
                                Collections.reverse(deployedChangesFromFailedChangeSet);
                                //Add the collected changes from the failed changeset to be applied
                                //for a rollback
                                deployedChangesFromFailedChangeSet.forEach(partialChangeSet::addChange);
                                Scope.getCurrentScope().getUI().sendMessage(String.format(PARTIAL_CHANGE_SETS_TO_ROLLBACK, failedChangeSet.getId(), failedChangeSet.getAuthor(), failedChangeSet.getFilePath()));
                                rollback(partialChangeSet, database);
                                Scope.getCurrentScope().getUI().sendMessage(PARTIAL_CHANGE_SETS_TO_ROLLBACK_COMPLETE);
                            } else {
                                // On a skipped partial rollback only a log line is written; the
                                // earlier changesets are still rolled back below.
                                log.info(String.format("Skipping partial rollback changeset due to detected DBMS (%s)", database.getShortName()));
                            }
                        }

                        for (ChangeSet changeSet : changeSetsToRollback) {
                            String changeLogForChangeSet = changeSet.getChangeLog().getFilePath();
                            // Each changeset is rolled back through its own changelog path, which
                            // may differ from the failed changeset's changelog.
                            CommandScope rollbackOne = createRollbackOneChangeSetCommand(changeLogForChangeSet, changeSet, database, liquibase, changeLogParameters);

                            // Executed as a nested command; any failure propagates out of the
                            // loop, leaving the remaining changesets untouched.
                            CommandResults rollbackOneResults = InternalCommandScopeValidationFilter.executeAsNested(rollbackOne);
                            //Collect the changesets processed by the nested command
                            List<ChangeSet> changeSetsRolledback = (List<ChangeSet>) rollbackOneResults.getResult("processedChangesets");
                            processedChangesets.addAll(changeSetsRolledback);
                        }

                        // The MDC keys set here are the same three that addRollbackCompleteMdc
                        // sets.
                        Scope.getCurrentScope().addMdcValue("changesetsRolledback", ChangesetsRolledback.fromChangesetList(processedChangesets));
                        Scope.getCurrentScope().addMdcValue("changelogFile", changeLogFile);
                        Scope.getCurrentScope().addMdcValue("liquibaseInternalCommand", COMMAND_NAME[0]);

                        // A fully successful rollback still ends in a command failure with exit
                        // code 1, so the caller sees the deployment as failed.
                        throw resultsBuilder.commandFailed(String.format(ROLLBACK_ON_ERROR_COMPLETE, changeLogFile), 1, true);
                    } finally {
                        //Add the processedChangesets in case this fails after processing some of them
                        Scope.getCurrentScope().addMdcValue("changesetsRolledback", ChangesetsRolledback.fromChangesetList(processedChangesets));
                        try {
                            lockService.releaseLock();
                        } catch (LockException e) {
                            // A lock release failure is only logged, so it does not hide the
                            // exception already being thrown.
                            log.severe(MSG_COULD_NOT_RELEASE_LOCK, e);
                        }
                    }
                } else if (failedChangeSet.hasCustomRollbackChanges()) {
                    // No deployed changes to roll back, but the failed changeset
                    // itself has its own rollback section, so run it
                    throw runFailedChangeSetOwnRollback(
                            resultsBuilder, failedChangeSet, database, lockService, changeLogFile, updateReport, log);
                } else {
                    // Nothing deployed and no custom rollback: the command fails with exit code 1
                    // and nothing is changed.
                    throw resultsBuilder.commandFailed(String.format(NO_CHANGE_SETS_TO_ROLLBACK, failedChangeSet.getId(), failedChangeSet.getAuthor(), failedChangeSet.getFilePath()), 1);
                }
            }
        } else {
            throw maybeMigrationException;
        }
    }

    /**
     * Builds, without running, a nested rollback-one command for a single changeset identified by
     * id, author and path, sharing this step's database, Liquibase instance and changelog
     * parameters.
     */
    private CommandScope createRollbackOneChangeSetCommand(
            String changeLog,
            ChangeSet changeSet,
            Database database,
            Liquibase liquibase,
            ChangeLogParameters changeLogParameters
    ) throws LiquibaseException {
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("changeLogFile", changeLog);
        argsMap.put(DbUrlConnectionArgumentsCommandStep.DATABASE_ARG.getName(), database);
        argsMap.put("liquibase", liquibase);
        argsMap.put("changeLogParameters", changeLogParameters);
        argsMap.put("changeSetId", changeSet.getId());
        argsMap.put("changeSetAuthor", changeSet.getAuthor());
        argsMap.put("changeSetPath", changeSet.getFilePath());
        // Forced so the nested command proceeds without its usual confirmation checks.
        argsMap.put("force", Boolean.TRUE);
        // The nested command is told not to write its own changesetsRolledback MDC value; this
        // step writes the combined list itself.
        argsMap.put(RollbackOneChangesetCommandStep.SHOULD_LOG_MDC_CHANGESETS_ROLLED_BACK.getName(), Boolean.FALSE);

        CommandScope liquibaseCommand = new CommandScope(RollbackOneChangesetCommandStep.COMMAND_NAME[0]);
        // Arguments are added by name, one entry at a time, from the map above.
        for (Map.Entry<String, Object> entry : argsMap.entrySet()) {
            liquibaseCommand.addArgumentValue(entry.getKey(), entry.getValue());
        }
        return liquibaseCommand;
    }

    /**
     * Records the rolled-back changesets, the changelog path and this command's name as MDC values
     * for the log.
     */
    private void addRollbackCompleteMdc(List<ChangeSet> rolledBack, String changeLogFile) {
        Scope.getCurrentScope().addMdcValue("changesetsRolledback", ChangesetsRolledback.fromChangesetList(rolledBack));
        Scope.getCurrentScope().addMdcValue("changelogFile", changeLogFile);
        Scope.getCurrentScope().addMdcValue("liquibaseInternalCommand", COMMAND_NAME[0]);
    }

    /**
     * Handles the case where nothing was deployed but the failed changeset defines its own
     * rollback, under the same lock as run, returning the resulting command failure for the caller
     * to throw.
     */
    private CommandFailedException runFailedChangeSetOwnRollback(
            CommandResultsBuilder resultsBuilder,
            ChangeSet failedChangeSet,
            Database database,
            LockService lockService,
            String changeLogFile,
            UpdateReportParameters updateReport,
            Logger log
    ) throws Exception {
        String rollbackErrorMsg = String.format(ROLLBACK_ON_ERROR_WILL_BE_EXECUTED, failedChangeSet.getId(), failedChangeSet.getAuthor(), failedChangeSet.getFilePath());
        Scope.getCurrentScope().getUI().sendMessage(rollbackErrorMsg);

        if (updateReport != null) {
            updateReport.getOperationInfo().setOperationOutcomeErrorMsg(rollbackErrorMsg);
        }

        lockService.waitForLock();
        // Decides which list reaches the MDC in the finally block: the failed changeset on
        // success, an empty list otherwise.
        boolean rollbackSucceeded = false;
        CommandFailedException failure;
        try {
            Scope.getCurrentScope().getUI().sendMessage(String.format(FAILED_CHANGE_SET_OWN_ROLLBACK_EXECUTING,
                    failedChangeSet.getId(), failedChangeSet.getAuthor(), failedChangeSet.getFilePath()));
            rollback(failedChangeSet, database);
            rollbackSucceeded = true;
            Scope.getCurrentScope().getUI().sendMessage(FAILED_CHANGE_SET_OWN_ROLLBACK_COMPLETE);
            // Built only on success; on any exception the catch rethrows, so failure is never read
            // unassigned.
            failure = resultsBuilder.commandFailed(String.format(ROLLBACK_ON_ERROR_COMPLETE, changeLogFile), 1, true);
        } catch (Exception e) {
            Scope.getCurrentScope().getUI().sendMessage(String.format(FAILED_CHANGE_SET_OWN_ROLLBACK_FAILED,
                    failedChangeSet.getId(), failedChangeSet.getAuthor(), failedChangeSet.getFilePath()));
            throw e;
        } finally {
            List<ChangeSet> rolledBack = rollbackSucceeded
                    ? Collections.singletonList(failedChangeSet) : Collections.emptyList();
            addRollbackCompleteMdc(rolledBack, changeLogFile);
            try {
                lockService.releaseLock();
            } catch (LockException e) {
                log.severe(MSG_COULD_NOT_RELEASE_LOCK, e);
            }
        }
        // Reached only when the rollback succeeded.
        return failure;
    }

    /**
     * Rolls back one changeset with the executor and autocommit mode it needs, restoring both on
     * success and on failure; any error surfaces as a RollbackFailedException.
     */
    private void rollback(ChangeSet changeSet, Database database) throws RollbackFailedException {
        // Returns the executor in place before the swap, which both exit paths below put back.
        Executor originalExecutor = this.setupCustomExecutorIfNecessary(changeSet, database);

        try {
            try {
                if (database.supportsDDLInTransaction()) {
                    // Example: a changeset marked not to run in a transaction gets autocommit true
                    // here, and autocommit is set back to false afterwards.
                    database.setAutoCommit(!changeSet.isRunInTransaction());
                }

                if (changeSet.hasCustomRollbackChanges()) {
                    List<SqlStatement> statements = new LinkedList<>();
                    for (Change change : changeSet.getRollback().getChanges()) {
                        // Skip changes targeted at other databases
                        if (change instanceof DbmsTargetedChange && !DatabaseList.definitionMatches(((DbmsTargetedChange) change).getDbms(), database, true)) {
                            continue;
                        }

                        ValidationErrors changeValidation = change.validate(database);
                        if (changeValidation.hasErrors()) {
                            // This exception is caught by the catch below, which rolls back the
                            // database and wraps it again.
                            throw new RollbackFailedException("Rollback statement failed validation: " + changeValidation);
                        }

                        SqlStatement[] changeStatements = change.generateStatements(database);
                        // A change that generates null contributes no statements.
                        if (changeStatements != null) {
                            statements.addAll(Arrays.asList(changeStatements));
                        }
                    }

                    // All custom rollback statements run in one call, and only if at least one was
                    // generated.
                    if (!statements.isEmpty()) {
                        database.executeRollbackStatements(statements.toArray(new SqlStatement[0]), changeSet.getSqlVisitors());
                    }
                } else {
                    List<Change> changes = changeSet.getChanges();
                    // Walks the changeset's changes from last to first, executing the rollback of
                    // each change.
                    for (int i = changes.size() - 1; i >= 0; i--) {
                        Change change = changes.get(i);
                        database.executeRollbackStatements(change, changeSet.getSqlVisitors());
                    }
                }

                if (changeSet.isRunInTransaction()) {
                    // Commits only changesets that run in a transaction; otherwise autocommit has
                    // already applied each statement.
                    database.commit();
                }

                Scope.getCurrentScope().getLog(this.getClass()).fine("ChangeSet " + changeSet + " has been successfully rolled back.");
            } catch (Exception e) {
                try {
                    // Rolls back the open database transaction; a failure of that rollback is
                    // ignored so the original cause is the one wrapped.
                    database.rollback();
                } catch (DatabaseException ignored) {
                    // the original failure is reported below
                }

                throw new RollbackFailedException(e);
            }
        } catch (Throwable e) {
            // Error path: restores the executor and autocommit exactly as the success path does,
            // then rethrows.
            Scope.getCurrentScope().getSingleton(ExecutorService.class).setExecutor("jdbc", database, originalExecutor);
            if (!changeSet.isRunInTransaction() && database.supportsDDLInTransaction()) {
                try {
                    database.setAutoCommit(false);
                } catch (DatabaseException autoCommitException) {
                    Scope.getCurrentScope().getLog(this.getClass()).warning("Could not resetInternalState autocommit", autoCommitException);
                }
            }

            throw e;
        }

        // Success path: the same restoration as the error path above.
        Scope.getCurrentScope().getSingleton(ExecutorService.class).setExecutor("jdbc", database, originalExecutor);
        if (!changeSet.isRunInTransaction() && database.supportsDDLInTransaction()) {
            try {
                database.setAutoCommit(false);
            } catch (DatabaseException e) {
                Scope.getCurrentScope().getLog(this.getClass()).warning("Could not resetInternalState autocommit", e);
            }
        }

    }

    /**
     * Switches the jdbc executor to the one named by the changeset's runWith, unless none is set
     * or the current executor is a LoggingExecutor, and always returns the executor that was in
     * place before.
     */
    private Executor setupCustomExecutorIfNecessary(ChangeSet changeSet, Database database) {
        Executor originalExecutor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);
        if (changeSet.getRunWith() != null && !(originalExecutor instanceof LoggingExecutor)) {
            String executorName = ChangeSet.lookupExecutor(changeSet.getRunWith());
            Executor customExecutor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor(executorName, database);
            Scope.getCurrentScope().getSingleton(ExecutorService.class).setExecutor("jdbc", database, customExecutor);

            // Hand the first available resource accessor of the changes to the custom executor
            for (Change change : changeSet.getChanges()) {
                if (change instanceof AbstractChange) {
                    ResourceAccessor accessor = ((AbstractChange) change).getResourceAccessor();
                    if (accessor != null) {
                        customExecutor.setResourceAccessor(accessor);
                        break;
                    }
                }
            }

            return originalExecutor;
        } else {
            return originalExecutor;
        }
    }

    /**
     * Returns true when any of three sources holds TRUE: a rollbackOnError value in the current
     * Scope, this step's argument, or the RollbackOnErrorArgument dependency; null or false from
     * all three gives false.
     */
    private boolean findRollbackOnErrorArg(CommandScope commandScope) {
        Boolean valueSetInScope = Scope.getCurrentScope().get("rollbackOnError", Boolean.class);

        Boolean rollbackOnErrorArgInCommandScope = commandScope.getConfiguredValue(ROLLBACK_ON_ERROR_ARG).getValue();

        Boolean rollbackOnErrorArgFromDependencyProvider = (Boolean) commandScope.getDependency(RollbackOnErrorArgument.class);

        if (Boolean.TRUE.equals(valueSetInScope)
                || Boolean.TRUE.equals(rollbackOnErrorArgInCommandScope)
                || Boolean.TRUE.equals(rollbackOnErrorArgFromDependencyProvider)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Entry point for deployment code: wraps the failure details in a nested run of this command,
     * which always ends by throwing.
     */
    public static void executeCommand(
            Database database,
            DefaultChangeExecListener changeExecListener,
            Throwable exception,
            Boolean shouldRollback,
            UpdateReportParameters updateReportParameters
    ) throws CommandExecutionException {
        CommandScope rollbackOnErrorCommand = new CommandScope(COMMAND_NAME[0]);
        rollbackOnErrorCommand.addArgumentValue(DbUrlConnectionArgumentsCommandStep.DATABASE_ARG, database);
        // Passed by name because the value is a Throwable, while the argument is defined as a
        // LiquibaseException.
        rollbackOnErrorCommand.addArgumentValue("exception", exception);
        rollbackOnErrorCommand.addArgumentValue(LISTENER, changeExecListener);
        // Set through the RollbackOnErrorArgument definition rather than this step's own
        // ROLLBACK_ON_ERROR_ARG.
        rollbackOnErrorCommand.addArgumentValue(RollbackOnErrorArgument.ROLLBACK_ON_ERROR_ARG, shouldRollback);
        rollbackOnErrorCommand.addArgumentValue(UPDATE_REPORT_PARAMETERS_ARG, updateReportParameters);
        InternalCommandScopeValidationFilter.executeAsNested(rollbackOnErrorCommand);
    }

    @Override
    public boolean isInternal() {
        // Matches the internal flag set in adjustCommandDefinition.
        return true;
    }
}
