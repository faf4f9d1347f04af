// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.liquibase.xml.ns.dbchangelog.PropertyType;

import com.dradedex.db.project.StoredLogicValidityAction;

import java.sql.Connection;
import java.util.Date;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * Holds a whole operation's state: ActionType, client details, dates, settings, rule counts, and
 * the maps and lists of per-change results. Its load and save methods take a JDBC Connection.
 */
public interface Forecast extends EObject  {

    ActionType getActionType();

    void setActionType(ActionType value);

    EList<String> getActualSchemas();

    String getAuditId();

    void setAuditId(String value);

    /**
     * Maps String keys to ChangeImpact values and has no setter. getFailedChangeImpacts is a
     * separate map of the same type.
     */
    EMap<String,ChangeImpact> getChangeImpacts();


    EList<ChangeSetDetails> getChangeSets();

    ClientDetails getClientDetails();

    void setClientDetails(ClientDetails value);

    String getContexts();

    void setContexts(String value);

    /**
     * The rule error and warning counts are primitive ints, held apart from the ruleResponses
     * list.
     */
    int getCountRuleErrors();

    void setCountRuleErrors(int value);

    int getCountRuleWarnings();

    void setCountRuleWarnings(int value);

    OpDatabase getDb();

    void setDb(OpDatabase value);

    String getDbRef();

    void setDbRef(String value);

    String getDeployMode();

    void setDeployMode(String value);

    Result getDeployResult();

    void setDeployResult(Result value);

    String getDeployThreshold();

    void setDeployThreshold(String value);

    String getDeploymentId();

    void setDeploymentId(String value);

    String getDeploymentUuid();

    void setDeploymentUuid(String value);

    String getDescription();

    void setDescription(String value);

    /**
     * Typed String, not boolean, so a caller must interpret the text itself.
     */
    String getEnableRowCount();

    void setEnableRowCount(String value);

    EMap<String,ChangeImpact> getFailedChangeImpacts();


    String getGenRollbackSQL();

    void setGenRollbackSQL(String value);

    String getGenRollbackSqlPath();

    void setGenRollbackSqlPath(String value);

    String getGenSQL();

    void setGenSQL(String value);

    String getGenSqlPath();

    void setGenSqlPath(String value);

    String getLabels();

    void setLabels(String value);

    EList<Message> getLog();

    String getMissingProperties();

    void setMissingProperties(String value);

    Date getOpdate();

    void setOpdate(Date value);

    String getOpname();

    void setOpname(String value);

    boolean isPredictedSuccess();

    void setPredictedSuccess(boolean value);

    String getProfileName();

    void setProfileName(String value);

    String getProjectName();

    void setProjectName(String value);

    EList<RuleResponse> getRuleResponses();

    boolean isRunResult();

    void setRunResult(boolean value);

    boolean isRunSuccessful();

    void setRunSuccessful(boolean value);

    EList<String> getSchemas();

    Date getStartTime();

    void setStartTime(Date value);

    Date getStopTime();

    void setStopTime(Date value);

    /**
     * getStoredLogicInvalidObjects and getStoredLogicStateChanges are two separate lists with the
     * same element type.
     */
    EList<StoredLogicValidityStateChange> getStoredLogicInvalidObjects();

    EList<StoredLogicValidityStateChange> getStoredLogicStateChanges();

    StoredLogicValidityAction getStoredLogicValidityAction();

    void setStoredLogicValidityAction(StoredLogicValidityAction value);

    /**
     * A boolean flag stored apart from the StoredLogicValidityAction value itself.
     */
    boolean isStoredLogicValidityActionOverride();

    void setStoredLogicValidityActionOverride(boolean value);

    EList<TableMod> getTableMods();


    /**
     * These totals, like totalTime and totalValuesDeleted, are Strings rather than numbers, so
     * callers that add or compare them must parse them first.
     */
    String getTotalRowsTouched();

    void setTotalRowsTouched(String value);

    String getTotalTime();

    void setTotalTime(String value);

    String getTotalValuesDeleted();

    void setTotalValuesDeleted(String value);

    /**
     * The PropertyType element type comes from the Liquibase dbchangelog XML binding.
     */
    EList<PropertyType> getUsedProperties();

    String getValiditySetting();

    void setValiditySetting(String value);

    /**
     * Returns an AuditDbReturn, whose interface carries a return code, message, stack trace, key,
     * uuid and batch code list.
     */
    AuditDbReturn load(Connection arg0);

    /**
     * The parameters are positional only: a String, then a DBType, then the Connection. DBType has
     * UNKNOWN at value 0 among its seven constants.
     */
    AuditDbReturn save(String arg0, DBType arg1, Connection arg2);
}
