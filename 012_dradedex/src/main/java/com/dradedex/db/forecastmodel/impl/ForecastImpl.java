// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.ClientDetails;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.forecastmodel.StoredLogicValidityStateChange;
import com.dradedex.db.forecastmodel.TableMod;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import java.sql.Connection;
import java.util.Date;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

/**
 * Full record of one forecast or deployment run. It holds the run settings, the target database
 * and client, the successful and failed change-impact maps, changesets, log messages, rule
 * responses with their counts, stored-logic validity data, table modifications and totals. Every
 * property is a keyed value in ModelObjectImpl, and load and save hand the whole object to
 * AuditDbRows.
 */
public class ForecastImpl extends ModelObjectImpl implements Forecast {

    /**
     * Binds the object to the Forecast EClass taken from the package singleton.
     */
    public ForecastImpl() {
        this(ForecastModelPackage.eINSTANCE.getForecast());
    }

    protected ForecastImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public ActionType getActionType() {
        return get("actionType");
    }

    @Override
    public void setActionType(ActionType value) {
        set("actionType", value);
    }

    /**
     * actualSchemas and schemas are two separate lists, and no code here keeps them in step.
     */
    @Override
    public EList<String> getActualSchemas() {
        return getList("actualSchemas");
    }

    @Override
    public String getAuditId() {
        return get("auditId");
    }

    @Override
    public void setAuditId(String value) {
        set("auditId", value);
    }

    /**
     * changeImpacts and failedChangeImpacts are two distinct maps from a string to a ChangeImpact.
     * Nothing in this class moves an entry between them or stops the same impact from being put in
     * both.
     */
    @Override
    public EMap<String,ChangeImpact> getChangeImpacts() {
        return getMap("changeImpacts");
    }

    @Override
    public EList<ChangeSetDetails> getChangeSets() {
        return getList("changeSets");
    }

    /**
     * The client details and the database are single references whose types allow null.
     */
    @Override
    public ClientDetails getClientDetails() {
        return get("clientDetails");
    }

    @Override
    public void setClientDetails(ClientDetails value) {
        set("clientDetails", value);
    }

    @Override
    public String getContexts() {
        return get("contexts");
    }

    @Override
    public void setContexts(String value) {
        set("contexts", value);
    }

    /**
     * The rule error and warning counts are stored ints, not derived from getRuleResponses. Code
     * that adds or removes rule responses has to update these counts itself, or they drift from
     * the list.
     */
    @Override
    public int getCountRuleErrors() {
        return getInt("countRuleErrors");
    }

    @Override
    public void setCountRuleErrors(int value) {
        set("countRuleErrors", value);
    }

    @Override
    public int getCountRuleWarnings() {
        return getInt("countRuleWarnings");
    }

    @Override
    public void setCountRuleWarnings(int value) {
        set("countRuleWarnings", value);
    }

    @Override
    public OpDatabase getDb() {
        return get("db");
    }

    @Override
    public void setDb(OpDatabase value) {
        set("db", value);
    }

    /**
     * dbRef is a String kept apart from the OpDatabase returned by getDb, and setting one does not
     * change the other.
     */
    @Override
    public String getDbRef() {
        return get("dbRef");
    }

    @Override
    public void setDbRef(String value) {
        set("dbRef", value);
    }

    /**
     * deployMode and deployThreshold are free-form strings, while deployResult is a Result
     * reference that may be null.
     */
    @Override
    public String getDeployMode() {
        return get("deployMode");
    }

    @Override
    public void setDeployMode(String value) {
        set("deployMode", value);
    }

    @Override
    public Result getDeployResult() {
        return get("deployResult");
    }

    @Override
    public void setDeployResult(Result value) {
        set("deployResult", value);
    }

    @Override
    public String getDeployThreshold() {
        return get("deployThreshold");
    }

    @Override
    public void setDeployThreshold(String value) {
        set("deployThreshold", value);
    }

    /**
     * The deployment id and the deployment uuid are independent strings with no format enforced
     * here.
     */
    @Override
    public String getDeploymentId() {
        return get("deploymentId");
    }

    @Override
    public void setDeploymentId(String value) {
        set("deploymentId", value);
    }

    @Override
    public String getDeploymentUuid() {
        return get("deploymentUuid");
    }

    @Override
    public void setDeploymentUuid(String value) {
        set("deploymentUuid", value);
    }

    @Override
    public String getDescription() {
        return get("description");
    }

    @Override
    public void setDescription(String value) {
        set("description", value);
    }

    /**
     * enableRowCount is a String rather than a boolean, so any interpretation of its text happens
     * in callers.
     */
    @Override
    public String getEnableRowCount() {
        return get("enableRowCount");
    }

    @Override
    public void setEnableRowCount(String value) {
        set("enableRowCount", value);
    }

    @Override
    public EMap<String,ChangeImpact> getFailedChangeImpacts() {
        return getMap("failedChangeImpacts");
    }

    /**
     * genRollbackSQL and genSQL are strings, each paired with its own path property, and no file
     * is read or written here.
     */
    @Override
    public String getGenRollbackSQL() {
        return get("genRollbackSQL");
    }

    @Override
    public void setGenRollbackSQL(String value) {
        set("genRollbackSQL", value);
    }

    @Override
    public String getGenRollbackSqlPath() {
        return get("genRollbackSqlPath");
    }

    @Override
    public void setGenRollbackSqlPath(String value) {
        set("genRollbackSqlPath", value);
    }

    @Override
    public String getGenSQL() {
        return get("genSQL");
    }

    @Override
    public void setGenSQL(String value) {
        set("genSQL", value);
    }

    @Override
    public String getGenSqlPath() {
        return get("genSqlPath");
    }

    @Override
    public void setGenSqlPath(String value) {
        set("genSqlPath", value);
    }

    /**
     * Labels are one String on the run, while ChangeSetDetails keeps its labels as a list.
     */
    @Override
    public String getLabels() {
        return get("labels");
    }

    @Override
    public void setLabels(String value) {
        set("labels", value);
    }

    /**
     * log is the run-level list of Message objects, separate from the per-change messages on each
     * ChangeImpact.
     */
    @Override
    public EList<Message> getLog() {
        return getList("log");
    }

    /**
     * missingProperties is a single String, while usedProperties is a list of Liquibase
     * PropertyType.
     */
    @Override
    public String getMissingProperties() {
        return get("missingProperties");
    }

    @Override
    public void setMissingProperties(String value) {
        set("missingProperties", value);
    }

    /**
     * opdate, startTime and stopTime are Date values held as stored.
     */
    @Override
    public Date getOpdate() {
        return get("opdate");
    }

    @Override
    public void setOpdate(Date value) {
        set("opdate", value);
    }

    @Override
    public String getOpname() {
        return get("opname");
    }

    @Override
    public void setOpname(String value) {
        set("opname", value);
    }

    /**
     * predictedSuccess, runResult and runSuccessful are three separate booleans, none computed
     * from the others or from deployResult.
     */
    @Override
    public boolean isPredictedSuccess() {
        return getBoolean("predictedSuccess");
    }

    @Override
    public void setPredictedSuccess(boolean value) {
        set("predictedSuccess", value);
    }

    @Override
    public String getProfileName() {
        return get("profileName");
    }

    @Override
    public void setProfileName(String value) {
        set("profileName", value);
    }

    @Override
    public String getProjectName() {
        return get("projectName");
    }

    @Override
    public void setProjectName(String value) {
        set("projectName", value);
    }

    @Override
    public EList<RuleResponse> getRuleResponses() {
        return getList("ruleResponses");
    }

    @Override
    public boolean isRunResult() {
        return getBoolean("runResult");
    }

    @Override
    public void setRunResult(boolean value) {
        set("runResult", value);
    }

    @Override
    public boolean isRunSuccessful() {
        return getBoolean("runSuccessful");
    }

    @Override
    public void setRunSuccessful(boolean value) {
        set("runSuccessful", value);
    }

    @Override
    public EList<String> getSchemas() {
        return getList("schemas");
    }

    @Override
    public Date getStartTime() {
        return get("startTime");
    }

    @Override
    public void setStartTime(Date value) {
        set("startTime", value);
    }

    @Override
    public Date getStopTime() {
        return get("stopTime");
    }

    @Override
    public void setStopTime(Date value) {
        set("stopTime", value);
    }

    /**
     * Stored-logic data is split into two lists of the same type, the invalid objects and the
     * state changes, filled independently.
     */
    @Override
    public EList<StoredLogicValidityStateChange> getStoredLogicInvalidObjects() {
        return getList("storedLogicInvalidObjects");
    }

    @Override
    public EList<StoredLogicValidityStateChange> getStoredLogicStateChanges() {
        return getList("storedLogicStateChanges");
    }

    /**
     * The validity action and its override flag are set separately, and this class does not apply
     * the override.
     */
    @Override
    public StoredLogicValidityAction getStoredLogicValidityAction() {
        return get("storedLogicValidityAction");
    }

    @Override
    public void setStoredLogicValidityAction(StoredLogicValidityAction value) {
        set("storedLogicValidityAction", value);
    }

    @Override
    public boolean isStoredLogicValidityActionOverride() {
        return getBoolean("storedLogicValidityActionOverride");
    }

    @Override
    public void setStoredLogicValidityActionOverride(boolean value) {
        set("storedLogicValidityActionOverride", value);
    }

    /**
     * tableMods is a list whose row and value counts are Strings.
     */
    @Override
    public EList<TableMod> getTableMods() {
        return getList("tableMods");
    }

    /**
     * totalRowsTouched, totalTime and totalValuesDeleted are stored Strings. They are not summed
     * from tableMods or computed from startTime and stopTime here, so callers must set them.
     */
    @Override
    public String getTotalRowsTouched() {
        return get("totalRowsTouched");
    }

    @Override
    public void setTotalRowsTouched(String value) {
        set("totalRowsTouched", value);
    }

    @Override
    public String getTotalTime() {
        return get("totalTime");
    }

    @Override
    public void setTotalTime(String value) {
        set("totalTime", value);
    }

    @Override
    public String getTotalValuesDeleted() {
        return get("totalValuesDeleted");
    }

    @Override
    public void setTotalValuesDeleted(String value) {
        set("totalValuesDeleted", value);
    }

    @Override
    public EList<PropertyType> getUsedProperties() {
        return getList("usedProperties");
    }

    /**
     * validitySetting is a free-form String kept alongside the storedLogicValidityAction
     * reference.
     */
    @Override
    public String getValiditySetting() {
        return get("validitySetting");
    }

    @Override
    public void setValiditySetting(String value) {
        set("validitySetting", value);
    }

    @Override
    public AuditDbReturn load(Connection arg0) {
        // Passes this object and the caller's connection to AuditDbRows.loadForecast and returns
        // its AuditDbReturn as is.
        return com.dradedex.db.forecastmodel.util.AuditDbRows.loadForecast(this, arg0);
    }

    @Override
    public AuditDbReturn save(String arg0, DBType arg1, Connection arg2) {
        // Passes this object, then the three arguments in their original order, to
        // AuditDbRows.saveForecast and returns its AuditDbReturn as is.
        return com.dradedex.db.forecastmodel.util.AuditDbRows.saveForecast(this, arg0, arg1, arg2);
    }
}
