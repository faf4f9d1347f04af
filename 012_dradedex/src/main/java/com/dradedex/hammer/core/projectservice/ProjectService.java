package com.dradedex.hammer.core.projectservice;

import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StorageOptionsScope;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.hammer.core.ServiceReturnStatus;

/**
 * This interface employs methods to 
 * modify project settings.
 *
 */
public interface ProjectService {

    /**
     * Sets the target Schema and Alternate Target schema. The targetSchemaName may be null
     * and if so, then it will be set to the same as alternateTargetSchemaName. The alternateTargetSchemaName
     * cannot be null and must be set to a string value.
     * 
     * @param project Project to be updated
     * @param targetSchemaName string containing the target schema name (can be null)
     * @param alternateTargetSchemaName string containing the alternate target schema name (cannot be null)
     * 
     * @return result with message indicating outcome.
     * 
     * @throws ProjectSettingException
     */
    public ServiceReturnStatus updateAlternateSchema( Project project, String targetSchemaName, String alternateTargetSchemaName ) throws ProjectSettingException ;

    /**
     * Sets the externalizeStoredLogic adapter on the passed project.
     * @param project Project to be updated
     * @param externalizeStoredLogic the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateExternalizeStoredLogic(Project project, boolean externalizeStoredLogic) throws ProjectSettingException ;

    /**
     * Sets the Require Options in SQL adapter on the passed project.
     * @param project Project to be updated
     * @param requireOptions the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateRequireOptions(Project project, boolean requireOptions) throws ProjectSettingException ;

    /**
     * Sets the DeployThreshold adapter on the passed project.
     * @param project Project to be updated
     * @param deployThreshold the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateDeployThreshold(Project project, DeployThreshold deployThreshold) throws ProjectSettingException ;

    /**
     * Sets the InvalidsCheck adapter on the passed project.
     * @param project Project to be updated
     * @param invalidsCheck the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateInvalidsCheck(Project project, StoredLogicValidityCheck invalidsCheck) throws ProjectSettingException ;

    /**
     * Sets the InvalidsAction adapter on the passed project.
     * @param project Project to be updated
     * @param invalidsAction the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateInvalidsAction(Project project, StoredLogicValidityAction invalidsAction) throws ProjectSettingException ;

    /**
     * Sets the DeployMode adapter on the passed project.
     * @param project Project to be updated
     * @param deployMode the value to set on the passed project. 
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateDeployMode(Project project, DeployMode deployMode) throws ProjectSettingException ;

    /**
     * Sets the AutoGenSQL adapter on the passed project.
     * @param project Project to be updated
     * @param autoGenSQL the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateAutoGenSQL(Project project, boolean autoGenSQL) throws ProjectSettingException ;

    /**
     * Sets the LimitForecast adapter on the passed project.
     * @param project Project to be updated
     * @param limitForecast the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateLimitForecast(Project project, boolean limitForecast) throws ProjectSettingException ;

    /**
     * Sets the RuntimeCredentials adapter on the passed project.
     * @param project Project to be updated
     * @param runtimeCredentials the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateRuntimeCredentials(Project project, boolean runtimeCredentials) throws ProjectSettingException ;

    /**
     * Sets the EnableRowCount adapter on the passed project.
     * @param project Project to be updated
     * @param enableRowCount the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateEnableRowCount(Project project, EnableRowCount enableRowCount) throws ProjectSettingException ;
	
    /**
     * Sets the ForecastDml flag on the passed project.
     * @param project Project to be updated
     * @param forecastDml the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateForecastDML(Project project, boolean forecastDml) throws ProjectSettingException ;

    /**
     * Sets the value of a script execution timeout field on the passed project. Positive values are in seconds.
     * @param project Project to be updated
     * @param timeoutName name of the timeout to set.
     * @param timeoutValue value for timeout. Positive values are in seconds.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateScriptExecutionTimeout(Project project, String timeoutName, long timeoutValue) throws ProjectSettingException ;

    /**
     * Sets the StorageOptionsScope adapter on the passed project.
     * @param project Project to be updated
     * @param storageOptionsScope the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateStorageOptionsScope(Project project, StorageOptionsScope storageOptionsScope) throws ProjectSettingException ;

    /**
     * Sets the enableSqlParser adapter on the passed project.
     * @param project Project to be updated
     * @param enableSqlParser the value to set on the passed project.
     * @return result with message indicating outcome.
     */
    public ServiceReturnStatus updateEnableSqlParser(Project project, boolean enableSqlParser) throws ProjectSettingException ;
}
