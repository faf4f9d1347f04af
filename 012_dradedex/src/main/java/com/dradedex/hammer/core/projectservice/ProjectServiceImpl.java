/*
 * Applies one setting change at a time to a Project, or to one database definition found in it by
 * name, and reports the result in a fresh ServiceReturnStatus. Most update methods first read the
 * current value and return early with code 0 and an "already set" message when the requested value
 * equals it. Otherwise they store the new value, log a from/to message and return that message
 * with code 0. Any exception thrown inside an update's try block is logged and rethrown wrapped in
 * ProjectSettingException. The runtime-credentials change also rebuilds every database definition
 * and the audit definition before storing the flag, and passes the rebuilt list to
 * DatabaseDefUtil.savePlanDbDefs.
 */
package com.dradedex.hammer.core.projectservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StorageOptionsScope;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.ServiceReturnStatus;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The logger is the only field, so calls for different projects share no state through this
 * object.
 */
public class ProjectServiceImpl implements ProjectService {

    /**
     * Built from getClass(), so a subclass logs under its own class name rather than this one.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Unlike the flag setters, this method has no equality short-circuit. A value equal to the
     * current schema still goes through the setter and produces the "changed" message with code 0.
     * The message is logged at warn level, not info.
     */
    @Override
    public ServiceReturnStatus updateAlternateSchema(Project project, String dbName, String alternateSchema)
        throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        DatabaseDef dbDef = DatabaseDefUtil.findDbByName(project, dbName);
        // An unknown name returns here with code 1, before the try. That path never throws
        // ProjectSettingException.
        if (isDbDefNullShowWarn(dbName, serviceStatus, dbDef)) {
            return serviceStatus;
        }

        // The old value is read before the setter runs so the message can report both sides.
        String oldvalue = dbDef.getDefaultSchemaName();
        try {
            dbDef.setDefaultSchemaName(alternateSchema);

            String message = String.format(
                "Alternate schema for database %s changed from '%s' to '%s'",
                dbName,
                oldvalue,
                alternateSchema);
            logger.warn(message);

            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;

        } catch (Exception ex) {
            // Only the project name is logged here. The cause is not passed to the logger and
            // travels only inside the wrapping exception.
            logger.warn(new StringBuilder("Unable to save project ")
                .append(project.getName())
                .toString());
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Same flow as the other boolean flags: compare, return early on a match, otherwise set and
     * report.
     */
    @Override
    public ServiceReturnStatus updateExternalizeStoredLogic(Project project, boolean externalizeStoredLogic)
        throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldExternalizeStoredLogic = project.isStoredLogicExternal();
            // BooleanUtils.toStringTrueFalse renders the flag as "true" or "false". Moving from
            // false to true gives "... changed from 'false' to 'true'".
            if (oldExternalizeStoredLogic == externalizeStoredLogic) {
                String message = new StringBuilder("External stored logic setting is already ")
                    .append(BooleanUtils.toStringTrueFalse(externalizeStoredLogic))
                    .append(" and will not be changed")
                    .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setStoredLogicExternal(externalizeStoredLogic);
            String message = String.format(
                "External stored logic for project %s changed from '%s' to '%s'",
                project.getName(),
                BooleanUtils.toStringTrueFalse(oldExternalizeStoredLogic),
                BooleanUtils.toStringTrueFalse(externalizeStoredLogic));
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting external stored logic", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Mirrors updateExternalizeStoredLogic, but reads and writes the require-options flag.
     */
    @Override
    public ServiceReturnStatus updateRequireOptions(Project project, boolean requireOptions)
        throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldRequireOptions = project.isRequireOptions();
            if (oldRequireOptions == requireOptions) {
                String message = new StringBuilder("Require options setting is already ")
                    .append(BooleanUtils.toStringTrueFalse(requireOptions))
                    .append(" and will not be changed")
                    .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setRequireOptions(requireOptions);
            String message = String.format(
                "Require Options for project %s changed from '%s' to '%s'", project.getName(),
                BooleanUtils.toStringTrueFalse(oldRequireOptions),
                BooleanUtils.toStringTrueFalse(requireOptions));
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting Require Options", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Deploy modes are compared by identity with ==. A null on either side reaches a getLiteral
     * call, and the resulting NullPointerException leaves as ProjectSettingException.
     */
    @Override
    public ServiceReturnStatus updateDeployMode(Project project, DeployMode deployMode)
        throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            DeployMode oldDeployMode = project.getDeployMode();
            // When both values are equal, the message uses the old value's literal. The two values
            // are the same here, so either literal would do.
            if (oldDeployMode == deployMode) {
                String message = new StringBuilder("Deploy mode is already set to ")
                    .append(oldDeployMode.getLiteral())
                    .append(" and will not be changed")
                    .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setDeployMode(deployMode);
            String message = String.format(
                "Deploy mode for project %s changed from '%s' to '%s'",
                project.getName(),
                oldDeployMode.getLiteral(),
                deployMode.getLiteral());
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting deploy mode", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Same structure as updateDeployMode, applied to the deploy threshold, with the same null
     * behaviour through getLiteral.
     */
    @Override
    public ServiceReturnStatus updateDeployThreshold(Project project, DeployThreshold deployThreshold)
        throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            DeployThreshold oldDeployThreshold = project.getDeployThreshold();
            if (oldDeployThreshold == deployThreshold) {
                String message = new StringBuilder("Deploy threshold is already set to ")
                    .append(oldDeployThreshold.getLiteral())
                    .append(" and will not be changed")
                    .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setDeployThreshold(deployThreshold);
            String message = String.format(
                "Deploy threshold for project %s changed from '%s' to '%s'",
                project.getName(),
                oldDeployThreshold.getLiteral(),
                deployThreshold.getLiteral());
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting deploy threshold", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * A switch to DISABLED also unsets the validity action, so no action stays stored while
     * checking is off. updateInvalidsAction then refuses any new action until the check is enabled
     * again.
     */
    @Override
    public ServiceReturnStatus updateInvalidsCheck(Project project, StoredLogicValidityCheck invalidsCheck)
        throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            StoredLogicValidityCheck oldInvalidsCheck = project.getStoredLogicValidityCheck();
            if (oldInvalidsCheck == invalidsCheck) {
                String message = new StringBuilder("Stored Logic validity check is already set to ")
                    .append(oldInvalidsCheck.getLiteral())
                    .append(" and will not be changed")
                    .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            // The check is stored before the action is unset. A failure in the unset call
            // therefore leaves the new check in place without the cleanup.
            project.setStoredLogicValidityCheck(invalidsCheck);

            // unset the invalids action if the new invalids check is DISABLED
            String invalidsActionMessage = "";
            if (invalidsCheck == StoredLogicValidityCheck.DISABLED) {
                project.unsetStoredLogicValidityAction();
                invalidsActionMessage = ". Stored Logic validity action has been unset.";
            }
            // The fourth %s carries the optional suffix. A move to DISABLED ends the message with
            // ". Stored Logic validity action has been unset.", and other moves add nothing after
            // the quoted new value.
            String message = String.format(
                "Stored Logic validity check for project %s changed from '%s' to '%s'%s",
                project.getName(),
                oldInvalidsCheck.getLiteral(),
                invalidsCheck.getLiteral(),
                invalidsActionMessage);
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting Stored Logic validity check", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Setting an action is refused while the validity check is DISABLED. Choosing WARN clears the
     * stored action through unset instead of storing WARN, yet the message still names WARN as the
     * new value.
     */
    @Override
    public ServiceReturnStatus updateInvalidsAction(Project project, StoredLogicValidityAction invalidsAction)
        throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            StoredLogicValidityCheck oldInvalidsCheck = project.getStoredLogicValidityCheck();
            // This guard runs before the equality test. With the check disabled, the caller gets
            // code 1 even if the requested action matches the current one.
            if (oldInvalidsCheck == StoredLogicValidityCheck.DISABLED) {
                String message = String.format(
                    "Can not set Deployment to fail or warn on new " +
                        "invalid compilable objects because the Stored Logic Validity Check for " +
                        "project %s has been disabled.  For more information on configuring the " +
                        "Stored Logic Validity Check run 'hammer set help invalidsCheck'",
                    project.getName());
                logger.error(message);
                // Code 1 marks a refusal; the project is left untouched on this path.
                serviceStatus.setReturnCode(1);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            // A null current action, for example after a DISABLED check unset it, reaches
            // getLiteral below. The resulting exception is wrapped by the catch.
            StoredLogicValidityAction oldInvalidsAction = project.getStoredLogicValidityAction();
            if (oldInvalidsAction == invalidsAction) {
                String message = new StringBuilder("Stored Logic validity action is already set to ")
                    .append(oldInvalidsAction.getLiteral())
                    .append(" and will not be changed")
                    .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            if (invalidsAction == StoredLogicValidityAction.WARN) {
                project.unsetStoredLogicValidityAction();
            } else {
                project.setStoredLogicValidityAction(invalidsAction);
            }
            String message = String.format(
                "Stored Logic validity action for project %s changed from '%s' to '%s'",
                project.getName(),
                oldInvalidsAction.getLiteral(),
                invalidsAction.getLiteral());
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting Stored Logic validity action", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Boolean flag for automatic SQL generation. Unlike the flag setters above, both messages end
     * with a period.
     */
    @Override
    public ServiceReturnStatus updateAutoGenSQL(Project project, boolean newSetting)
        throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldSetting = project.isAutoGenSQL();
            if (oldSetting == newSetting) {
                String message = new StringBuilder("Automatically generate SQL setting is already ")
                    .append(BooleanUtils.toStringTrueFalse(newSetting))
                    .append(" and will not be changed.")
                    .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setAutoGenSQL(newSetting);
            String message = String.format(
                "Automatically generate SQL setting for project %s changed from '%s' to '%s'",
                project.getName(),
                BooleanUtils.toStringTrueFalse(oldSetting),
                BooleanUtils.toStringTrueFalse(newSetting));
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting autoGenSQL.", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Reads and writes the limit-forecast-profiling flag, following the same compare-set-report
     * steps as updateAutoGenSQL.
     */
    @Override
    public ServiceReturnStatus updateLimitForecast(Project project, boolean newSetting)
        throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldSetting = project.isLimitForecastProfiling();
            if (oldSetting == newSetting) {
                String message = new StringBuilder("Limited Forecast setting is already ")
                    .append(BooleanUtils.toStringTrueFalse(newSetting))
                    .append(" and will not be changed.")
                    .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setLimitForecastProfiling(newSetting);
            String message = String.format("Limited Forecast setting for project %s changed from '%s' to '%s'",
                project.getName(),
                BooleanUtils.toStringTrueFalse(oldSetting),
                BooleanUtils.toStringTrueFalse(newSetting));
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting limitForecast.", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Before the flag changes, the database definitions are converted to or from their
     * delayed-credential form. The flag is stored only after updateDbDefs returns, so an exception
     * there leaves it at its old value.
     */
    @Override
    public ServiceReturnStatus updateRuntimeCredentials(Project project, boolean newSetting)
        throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldSetting = project.isRuntimeCredentials();
            if (oldSetting == newSetting) {
                String message = new StringBuilder("Runtime Credentials setting is already ")
                    .append(BooleanUtils.toStringTrueFalse(newSetting))
                    .append(" and will not be changed.")
                        .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            // Runs before setRuntimeCredentials. updateDbDefs receives the requested value, not
            // the project's flag, so the order of these two calls does not change which conversion
            // is made.
            updateDbDefs(project, newSetting);
            project.setRuntimeCredentials(newSetting);
            String message = String.format("Runtime Credentials setting for " +
                    "project %s changed from '%s' to '%s'",
                    project.getName(),
                    BooleanUtils.toStringTrueFalse(oldSetting),
                    BooleanUtils.toStringTrueFalse(newSetting));
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting runtimeCredentials.", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Builds a replacement list in the same order as project.getDbDefs(). With runtime credentials
     * on, every definition is converted with createDelayedCredentialDbDef, without checking
     * whether it already is one. With them off, every entry is cast to DelayedCredentialDbDef, so
     * a plain definition makes the cast throw ClassCastException. Each entry is then rebuilt as a
     * plain definition keeping its username. The audit definition goes through
     * createDbDefDependsOnRuntimeCredIfNeeded, which accepts either type.
     */
    private void updateDbDefs(Project project, boolean useRuntimeCredentials) {
        List<DatabaseDef> newDbDefs = Lists.newArrayList();
        for (DatabaseDef dbDef : project.getDbDefs()) {
            if (useRuntimeCredentials) {
                DelayedCredentialDbDef passwordDelayed =
                    dbDef.createDelayedCredentialDbDef();
                newDbDefs.add(passwordDelayed);
            } else {
                // Carry the username over to the plain definition
                DelayedCredentialDbDef passwordDelayed = (DelayedCredentialDbDef) dbDef;
                String username = passwordDelayed.getUsername();
                DatabaseDef newDbDef = passwordDelayed.createDbDef();
                // isNotEmpty is false for both null and "". The rebuilt definition gets the
                // username only when one is present and is explicitly unset otherwise.
                if (StringUtils.isNotEmpty(username)) {
                    newDbDef.setUsername(username);
                } else {
                    newDbDef.unsetUsername();
                }
                newDbDefs.add(newDbDef);
            }
        }

        DatabaseDef auditDBDef = project.getDmcDB();

        // A project with no audit definition keeps null; otherwise the helper returns a definition
        // in the requested credential form.
        DatabaseDef auditDatabaseDef = auditDBDef != null ? createDbDefDependsOnRuntimeCredIfNeeded(auditDBDef, useRuntimeCredentials) : null;

        // When isDmcExistsInProject is false, the audit DB reference is cleared before setDmcDB
        // stores the converted definition.
        if(!project.isDmcExistsInProject()) {
            project.setAuditDB(null);
        }
        project.setDmcDB(auditDatabaseDef);
        // The current list and the rebuilt list are passed together, with matching positions,
        // because the loop adds exactly one new entry per original entry.
        saveDbDefs(project.getDbDefs(), project, newDbDefs);
    }

    /**
     * Returns the input itself when it is already in the requested form. Calling the helper again
     * on its own result therefore returns that object unchanged. When turning credentials on, it
     * creates a delayed definition and clears its password, so no password is carried across. When
     * turning them off, it modifies the given object before building a plain copy from it.
     */
    private DatabaseDef createDbDefDependsOnRuntimeCredIfNeeded(DatabaseDef databaseDef, boolean runtimeCredentials) {

        if (runtimeCredentials) {
            if(databaseDef instanceof DelayedCredentialDbDef) {
                return databaseDef;
            }

            DatabaseDef dbDef = databaseDef.createDelayedCredentialDbDef();
            // The password is nulled on the new delayed definition only; the original object
            // passed in is not touched on this branch.
            dbDef.setPassword(null);
            return dbDef;
        } else {
            if(!(databaseDef instanceof DelayedCredentialDbDef)) {
                return databaseDef;
            }
            DelayedCredentialDbDef delayedCredentialDbDef = (DelayedCredentialDbDef) databaseDef;
            // The credential provider is cleared on the caller's own object, not on a copy, before
            // createDbDef runs.
            delayedCredentialDbDef.setCredentialProvider(null);

            // Carry the username over to the plain definition
            String username = databaseDef.getUsername();

            // The parameter is reassigned to the new plain definition. From here on the username
            // is applied to that copy, not to the delayed original.
            databaseDef =  delayedCredentialDbDef.createDbDef();


            // As in updateDbDefs, a null or empty username leads to unsetUsername instead of
            // setting an empty value.
            if (StringUtils.isNotEmpty(username)) {
                databaseDef.setUsername(username);
            } else {
                databaseDef.unsetUsername();
            }
            return databaseDef;
        }
    }

    /**
     * Delegates to DatabaseDefUtil.savePlanDbDefs with the same arguments, reordered to put the
     * project in the middle.
     */
    private void saveDbDefs(List<DatabaseDef> originalDbDefs, Project project,
            List<DatabaseDef> newDbDefs) {
        DatabaseDefUtil.savePlanDbDefs(originalDbDefs, project, newDbDefs);
    }

    /**
     * The old value's equals is used, so a null current setting throws and is wrapped, while a
     * null new value compares unequal and is stored. The messages print the values through their
     * string form, not through getLiteral.
     */
    @Override
    public ServiceReturnStatus updateEnableRowCount(Project project,
            EnableRowCount enableRowCountNewValue) throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            EnableRowCount enableRowCountOldValue = project.getEnableRowCount();
            if (enableRowCountOldValue.equals(enableRowCountNewValue)) {
                String message = new StringBuilder("EnableRowCount is already set to ")
                    .append(enableRowCountNewValue)
                    .append(" and will not be changed")
                    .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setEnableRowCount(enableRowCountNewValue);
            String message = String.format("EnableRowCount for project %s changed "+
                    "from '%s' to '%s'", project.getName(),
                    enableRowCountOldValue, enableRowCountNewValue);
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting enable rowcount", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * The boolean is appended and formatted directly; %s of a Boolean yields the same
     * "true"/"false" text as toStringTrueFalse.
     */
    @Override
    public ServiceReturnStatus updateForecastDML(Project project, boolean forecastDML) throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldForecastDML = project.isForecastDML();
            if (oldForecastDML == forecastDML) {
                String message = new StringBuilder("ForecastDML is already set to ")
                        .append(forecastDML)
                        .append(" and will not be changed")
                        .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setForecastDML(forecastDML);
            String message = String.format("ForecastDML for project %s changed "+
                            "from '%s' to '%s'", project.getName(),
                    oldForecastDML, forecastDML);
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting forecastDML", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Works like updateAlternateSchema: the database is looked up by name, with no equality
     * short-circuit and a warn-level log. timeoutValue is stored without any range check here.
     * Changing 0 to 300 reports "changed from '0' to '300'".
     */
    @Override
    public ServiceReturnStatus updateScriptExecutionTimeout(Project project,
            String dbName, long timeoutValue) throws ProjectSettingException {

        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        DatabaseDef dbDef = DatabaseDefUtil.findDbByName(project, dbName);
        if (isDbDefNullShowWarn(dbName, serviceStatus, dbDef)) {
            return serviceStatus;
        }

        long oldvalue = dbDef.getScriptExecutionTimeout();
        try {
            dbDef.setScriptExecutionTimeout(timeoutValue);
            String message = String.format("Script Execution timeout value for " +
                    "database %s changed from '%d' to '%d'", dbName, oldvalue,
                    timeoutValue);
            logger.warn(message);

            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);

            return serviceStatus;
        } catch (Exception ex) {
            logger.warn(new StringBuilder("Unable to save project ")
                .append(project.getName())
                .toString());
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Writes code 1 and a "cannot be found" message into the caller's status and returns true;
     * callers must return that status. For dbName "X" the message reads "Database instance 'X'
     * cannot be found in the current project."
     */
    private boolean isDbDefNullShowWarn(String dbName, ServiceReturnStatus serviceStatus, DatabaseDef dbDef) {
        if (dbDef == null) {
            String message = new StringBuilder("Database instance '")
                    .append(dbName)
                    .append("' cannot be found in the current project.")
                    .toString();
            logger.warn(message);
            serviceStatus.setReturnCode(1);
            serviceStatus.addMessage(message);
            return true;
        }
        return false;
    }

    /**
     * The current scope's equals decides the match, so a null current scope throws and is wrapped.
     * Both messages use getLiteral, like the deploy-mode update.
     */
    @Override
    public ServiceReturnStatus updateStorageOptionsScope(Project project,
            StorageOptionsScope storageOptionsScope) throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            StorageOptionsScope oldStorageOptionsScope = project.getStorageOptionsScope();
            // A null new scope compares unequal here and then fails at
            // storageOptionsScope.getLiteral() after it has already been stored.
            if (oldStorageOptionsScope.equals(storageOptionsScope)) {
                String message = new StringBuilder("Storage options scope is already set to ")
                    .append(oldStorageOptionsScope.getLiteral())
                    .append(" and will not be changed")
                    .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setStorageOptionsScope(storageOptionsScope);
            String message = String.format(
                "Storage options scope for project %s changed from '%s' to '%s'",
                project.getName(),
                oldStorageOptionsScope.getLiteral(),
                storageOptionsScope.getLiteral());
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting Storage options scope", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Same steps as updateForecastDML, applied to the SQL parser flag.
     */
    @Override
    public ServiceReturnStatus updateEnableSqlParser(Project project,
            boolean enableSqlParser) throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldEnableSqlParser = project.isEnableSqlParser();
            if (oldEnableSqlParser == enableSqlParser) {
                String message = new StringBuilder("EnableSqlParser is already set to ")
                        .append(enableSqlParser)
                        .append(" and will not be changed")
                        .toString();
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setEnableSqlParser(enableSqlParser);
            String message = String.format("EnableSqlParser for project %s changed " +
                            "from '%s' to '%s'", project.getName(),
                    oldEnableSqlParser, enableSqlParser);
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting enableSqlParser", ex);
            throw new ProjectSettingException(ex);
        }
    }
}
