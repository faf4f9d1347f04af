/*
 * Runs a deployment as a forecast followed by a migration, then records the outcome on the
 * Forecast it returns. Both public methods first ask DbForecastService for a forecast and return
 * early on cancellation. They then check the rule error and warning counts against the project's
 * DeployThreshold before passing a MigrationJobObject to SchemaMigrationService.update. The
 * DeployResult given by the caller is placed in that job object and read afterwards, so its state
 * after the migration decides which failures, stored-logic validity changes and run details end up
 * on the forecast.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.impl.StringToChangeImpactMapImpl;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DeployResultImpl;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.forecast.ChangeImpactUtil;
import com.dradedex.hammer.core.forecast.DbForecastService;
import com.dradedex.hammer.core.forecast.ForecastException;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.listener.IntegratedListenerContainer;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationException;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationListener;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationListenerImpl;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;
import java.util.UUID;

import liquibase.changelog.ChangeSet;

import org.eclipse.emf.common.util.EMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only the two injected services; everything specific to one run travels in the job object,
 * the result objects and the listener container passed to each call.
 */
public class IntegratedMigrationServiceImpl implements IntegratedMigrationService {

    private SchemaMigrationService migrationService;
    private DbForecastService forecastService;
    private Logger logger = LoggerFactory.getLogger(IntegratedMigrationService.class);

    public IntegratedMigrationServiceImpl(SchemaMigrationService migrationService, DbForecastService forecastService) {
        this.migrationService = migrationService;
        this.forecastService = forecastService;
    }

    /**
     * Forecasts, then deploys without automatic rollback. The threshold works like this: with 0
     * rule errors and 2 warnings, STOP_ON_ERROR lets the deployment go ahead, while STOP_ON_WARN
     * marks the forecast unsuccessful and skips the migration; both paths still reach
     * calculateResult.
     */
    @Override
    public Forecast update(ForecastJobObject jobObject, File baseLogDirDir, DeployResult result,
            IntegratedListenerContainer listenerContainer) throws ForecastException, StoredLogicValidationException {

        //Forecast Actions

        jobObject.setForecastDML(false);
        // DML forecasting and native generated SQL are turned off on the job object before
        // forecasting, so the forecast call below sees these settings, and so does any later user
        // of the same jobObject.
        jobObject.setAddNativeGenSql(false);

        Forecast forecast = forecastService.forecast(jobObject, listenerContainer.getForecastListener(),
                listenerContainer.getMonitor());

        // On cancellation the forecast is returned as it is, with no threshold check and no
        // calculateResult.
        if (listenerContainer.isCancelled()) {
            return forecast;
        }

        // The project is reached through the EMF container of the database definition, so the cast
        // requires the DbDef to be owned by a Project.
        Project project = (Project) jobObject.getDbDef().eContainer();
        DeployThreshold threshold = project.getDeployThreshold();

        if (forecast.getCountRuleErrors() > 0 && threshold == DeployThreshold.STOP_ON_ERROR) {
            forecast.setRunSuccessful(false);
        } else if ((forecast.getCountRuleWarnings() > 0 || forecast.getCountRuleErrors() > 0)
                && threshold == DeployThreshold.STOP_ON_WARN) {
            forecast.setRunSuccessful(false);
        } else {

            // Cancellation is switched off once deployment starts, and work is reset to the number
            // of changesets that will run, so progress is counted per changeset.
            listenerContainer.setCancellable(false);
            listenerContainer.resetWork("Deploying changes to " + jobObject.getDbDef().getName(),
                    jobObject.getWillRunChangeSets().size());

            //Action: Deploy Changes
            DeployResult rollbackResult = new DeployResultImpl(ActionType.ROLLBACK, jobObject.getUserName());
            // Plain update never rolls back automatically; the rollbackResult built above is only
            // handed to the migration job and is not read again in this method.
            boolean autoRollback = false;
            DradedexChangeExecListener execListener = listenerContainer.getExecListener();

            MigrationJobObject migrationJobObject = new MigrationJobObject(forecast, jobObject, baseLogDirDir, result,
                    rollbackResult, execListener, autoRollback, jobObject.getDradedexChangelogParameters());

            migrationService.update(migrationJobObject);

            // Puts below go into the map held by the forecast, which is how failures reported by
            // the exec listener reach the forecast.
            EMap<String, ChangeImpact> failedChangeImpacts = forecast.getFailedChangeImpacts();

            if (execListener != null) {
                //Store the additional ChangeImpacts in the Forecast, recording the failed ones
                List<ChangeImpact> changeImpacts = execListener.getAdditionalChangeImpacts();

                // Every additional impact is stored or updated on the forecast; only the ones that
                // carry a failure message are also added to the failures, keyed by their key
                // string.
                for (ChangeImpact changeImpact : changeImpacts) {
                    if (changeImpact.getFailureMessage() != null) {
                        failedChangeImpacts.put(changeImpact.getKeyString(), changeImpact);
                    }
                    ChangeImpactUtil.storeOrUpdateChangeImpact(forecast, changeImpact);
                }
            }

            if (!result.isRunSuccessful()) {
                forecast.setDeployResult(Result.FAIL);
            }

            // If the run was not successful while there were no failed changesets,
            // it is likely we have encountered an internal error or exception
            if (!result.isRunSuccessful() && result.failedChangeSets().size() == 0) {
                // A failed run with no failed changesets still gets a failure entry. Its author is
                // the run's user, its changeset id is the literal "Error", its change text is
                // empty, and its failure message is the result's summary.
                ChangeImpact failedChangeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();
                failedChangeImpact.setAuthor(result.getUser());
                failedChangeImpact.setFailureMessage(result.getSummaryMessage());

                ChangesetKey changesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
                changesetKey.setAuthor(result.getUser());
                changesetKey.setChangeId("Error");

                failedChangeImpact.setChangesetKey(changesetKey);
                failedChangeImpact.setChange("");

                failedChangeImpacts.put(failedChangeImpact.getKeyString(), failedChangeImpact);
            }

            // Stored-logic validity is collected before the run results, and calculateResult runs
            // after both, so it sees every failure entry added above.
            addStoredLogicResultsToForecast(forecast, jobObject, listenerContainer.getMonitor());
            addRunResultsToForecast(forecast, jobObject, result);
        }
        ForecastModelUtil.calculateResult(forecast);
        return forecast;
    }

    /**
     * Uses the same forecast step and threshold check as update, but deploys with autoRollback set
     * to true and with the caller's rollbackResult. It does not change the DML or native SQL flags
     * and does not merge change impacts from the exec listener. It calls calculateResult only on
     * the deploy path, so a forecast stopped by the threshold is returned without it.
     */
    @Override
    public Forecast updateOrRollback(ForecastJobObject jobObject, File baseLogDir, DeployResult result,
            DeployResult rollbackResult, IntegratedListenerContainer listenerContainer)
            throws ForecastException, StoredLogicValidationException, DeployOrAutoRollbackException {

        Forecast forecast = forecastService.forecast(jobObject, listenerContainer.getForecastListener(),
                listenerContainer.getMonitor());

        if (listenerContainer.isCancelled()) {
            return forecast;
        }

        Project project = (Project) jobObject.getDbDef().eContainer();
        DeployThreshold threshold = project.getDeployThreshold();

        if (forecast.getCountRuleErrors() > 0 && threshold == DeployThreshold.STOP_ON_ERROR) {
            forecast.setRunSuccessful(false);
        } else if ((forecast.getCountRuleWarnings() > 0 || forecast.getCountRuleErrors() > 0)
                && threshold == DeployThreshold.STOP_ON_WARN) {
            forecast.setRunSuccessful(false);
        } else {
            listenerContainer.setCancellable(false);
            listenerContainer.resetWork("Deploying changes to " + jobObject.getDbDef().getName(),
                    jobObject.getWillRunChangeSets().size());

            //Action: Deploy Changes
            MigrationJobObject migrationJobObject = new MigrationJobObject(forecast, jobObject, baseLogDir, result,
                    rollbackResult, listenerContainer.getExecListener(), true,
                    jobObject.getDradedexChangelogParameters());

            // Set before migrating; addRunResultsToForecast later replaces it with the result's
            // action when that action is non-null.
            forecast.setActionType(ActionType.UPDATE_OR_AUTO_ROLLBACK);

            migrationService.update(migrationJobObject);

            // Throws only when the deployment raised an exception and the rollback itself did not.
            // With one rolled-back changeset the message ends "1 change was automatically rolled
            // back."; with none, or with a null list, it ends "0 changes were automatically rolled
            // back.". The forecast travels on the exception without stored-logic or run results
            // added.
            Exception exception = result.getException();
            if (exception != null && rollbackResult.getException() == null) {
                List<ChangeSet> rolledBack = rollbackResult.rolledbackChangeSets();
                int numRolledBack = rolledBack != null ? rolledBack.size() : 0;
                String plurality = " changes were";
                if (numRolledBack == 1) {
                    plurality = " change was";
                }
                throw new DeployOrAutoRollbackException(
                        "Error occurred during DeployOrAutoRollback: " + exception.getLocalizedMessage() + "\n"
                                + numRolledBack + plurality + " automatically rolled back.",
                        exception, forecast);
            }

            addStoredLogicResultsToForecast(forecast, jobObject, listenerContainer.getMonitor());

            addRunResultsToForecast(forecast, jobObject, result);

            ForecastModelUtil.calculateResult(forecast);
        }

        return forecast;
    }

    /**
     * Marks the forecast as holding run results and copies the success flag, action, user and
     * deployment id from the DeployResult. Each call assigns a new random deployment UUID, so
     * calling it twice on one forecast changes that value.
     */
    private void addRunResultsToForecast(Forecast forecast, ForecastJobObject jobObject, DeployResult result)
            throws ForecastException, StoredLogicValidationException {
        forecast.setRunResult(true);
        forecast.setRunSuccessful(result.isRunSuccessful());

        // Per-changeset failure details and pass or fail statuses are set only when at least one
        // changeset failed; a run that failed for other reasons leaves the changeset statuses
        // untouched.
        if (result.failedChangeSets().size() > 0) {
            addFailureMessagesToChangeImpacts(forecast, result);
            // Set the changeSets result status to Passed or Failed
            List<ChangeSetDetails> changeSetDetails = forecast.getChangeSets();
            for (ChangeSetDetails details : changeSetDetails) {
                ChangeSetUtils.setChangeSetResultStatus(forecast, details);
            }
        }

        // Remove 'Will not be forecast' type text from Custom ChangeImpacts
        removeWillNotForecastText(forecast);

        if (result.getAction() != null) {
            forecast.setActionType(result.getAction());
        }
        if (result.getUser() != null) {
            forecast.getClientDetails().setOpuser(result.getUser());
        }

        forecast.setDeploymentId(result.getDeploymentId());
        forecast.setDeploymentUuid(UUID.randomUUID().toString());
    }

    /**
     * Wraps the job monitor in a validation listener, so stored-logic compilation reports progress
     * through the same monitor as the deployment.
     */
    private void addStoredLogicResultsToForecast(Forecast forecast, ForecastJobObject jobObject,
            JobMonitor monitor) throws StoredLogicValidationException {

        StoredLogicValidationListenerImpl listener = new StoredLogicValidationListenerImpl(monitor);

        addStoredLogicValidationLists(forecast, jobObject, listener);
    }

    /**
     * Calculates the StoredLogicValidation domain objects by comparing the
     * StoredLogicValidations before and after the deployment.
     */
    private void addStoredLogicValidationLists(Forecast forecast, ForecastJobObject jobObject,
            StoredLogicValidationListener listener) throws StoredLogicValidationException {

        // The options override replaces the project setting only when both the override and its
        // validity-check value are non-null.
        StoredLogicValidityCheck storedLogicValidityCheck = jobObject.getProject().getStoredLogicValidityCheck();

        if (jobObject.getDradedexOptionsOverride() != null
                && jobObject.getDradedexOptionsOverride().getStoredLogicValidityCheck() != null) {
            storedLogicValidityCheck = jobObject.getDradedexOptionsOverride().getStoredLogicValidityCheck();
        }

        // When the check is disabled, both stored-logic lists on the forecast are emptied and no
        // compilation runs.
        if (StoredLogicValidityCheck.DISABLED.equals(storedLogicValidityCheck)) {
            //Clear out any data that might have been previously set
            forecast.getStoredLogicInvalidObjects().clear();
            forecast.getStoredLogicStateChanges().clear();
            return;
        }

        //Start from the validation problems recorded on the jobObject before the deployment.
        List<StoredLogicValidation> originalProblems = jobObject.getOriginalValidationProblems();
        // If the problems recorded before deployment already include a compilation failure, the
        // database is not compiled again. The original problems are copied in as the current ones,
        // so state changes are computed between two lists with the same content.
        boolean compilationFailure = StoredLogicValidationUtils.isCompilationFailure(originalProblems);

        List<StoredLogicValidation> currentProblems = Lists.newArrayList();

        if (!compilationFailure) {
            //Go get the current list of problems
            currentProblems = migrationService.compileStoredLogic(jobObject.getProject(), jobObject.getDatabase(),
                    jobObject.getDbDef(), listener, jobObject.getWillRunChangeSets(),
                    jobObject.getDradedexOptionsOverride());
        } else {
            //currentProblems should at least have a compilation error in it
            //Add the problems from our original run.
            currentProblems.addAll(originalProblems);
        }

        // Results are appended with addAll rather than replacing the lists, so any entries already
        // on the forecast remain.
        DbProfile profile = jobObject.getProfile();
        forecast.getStoredLogicStateChanges()
                .addAll(StoredLogicValidationUtils.getValidityStateChanges(originalProblems, currentProblems, profile));
        forecast.getStoredLogicInvalidObjects()
                .addAll(StoredLogicValidationUtils.getInvalidObjects(currentProblems, profile));
    }


    /**
     * Walks the forecast's change impacts in map order, looking for the first impact whose
     * changeset key matches a failed changeset by both author and id. That impact gets the
     * result's summary message and the failed changeset's command output. Every impact after it is
     * marked skipped, and every impact before it is reset to not skipped. For impacts A, B and C
     * with B failed, A stays unskipped, B gets the failure and C is skipped.
     */
    private void addFailureMessagesToChangeImpacts(Forecast forecast, DeployResult result) {
        List<FailedChangeSet> failedChangeResults = result.failedChangeSets();

        Object[] changeImpacts = forecast.getChangeImpacts().toArray();

        boolean skipping = false;

        for (int i = 0; i < changeImpacts.length; ++i) {
            // Each entry of the change-impact EMap is cast to StringToChangeImpactMapImpl, so this
            // depends on that map entry implementation.
            StringToChangeImpactMapImpl changeImpactMap = (StringToChangeImpactMapImpl) changeImpacts[i];
            ChangeImpact changeImpact = changeImpactMap.getValue();

            changeImpact.setSkipped(false);
            if (!skipping) {
                for (FailedChangeSet changeResult : failedChangeResults) {
                    ChangeSet failed = changeResult.getChangeSet();
                    ChangesetKey key = changeImpact.getChangesetKey();

                    if (!failed.getAuthor().equals(key.getAuthor()) || !failed.getId().equals(key.getChangeId())) {
                        continue;
                    }

                    changeImpact.setFailureMessage(result.getSummaryMessage());
                    changeImpact.setCommandOutput(changeResult.getCommandOutput());
                    changeImpact.setCommandOutputFilename(changeResult.getCommandOutputFilename());

                    // Only add a failed ChangeImpact if the deployment mode is not 'quick'
                    if (!forecast.getDeployMode().equals("quick")) {
                        // Here the failure is keyed by the changeset description, whereas update
                        // keys the failures it adds by the impact's key string.
                        forecast.getFailedChangeImpacts().put(changeResult.getChangeSet().getDescription(), changeImpact);
                    }

                    // Only the first failure is recorded; remaining changeImpacts are marked as skipped
                    skipping = true;
                    break;
                }
            } else {
                changeImpact.setSkipped(true);
            }
        }
    }

    /**
     * Clears the messages of every impact flagged as not forecast, so text about not being
     * forecast does not appear on deployed results.
     */
    private void removeWillNotForecastText(Forecast forecast) {
        Object[] changeImpacts = forecast.getChangeImpacts().toArray();

        for (int i = 0; i < changeImpacts.length; ++i) {
            StringToChangeImpactMapImpl changeImpactMap = (StringToChangeImpactMapImpl) changeImpacts[i];
            ChangeImpact changeImpact = changeImpactMap.getValue();

            if (changeImpact.isNotForecast()) {
                changeImpact.getMessages().clear();
            }
        }
    }
}
