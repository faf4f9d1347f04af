// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;

import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * Model object for a project: project-wide flags, enum-typed deployment and stored-logic settings,
 * changelog location and content, and three child lists (database definitions, plans, schemas)
 * that have getters only, so callers change them through the returned EList.
 */
public interface Project extends EObject  {

    /**
     * Typed Object, unlike getDmcDB, which returns a DatabaseDef; callers must cast what they
     * read.
     */
    Object getAuditDB();

    void setAuditDB(Object value);

    boolean isAutoGenSQL();

    void setAutoGenSQL(boolean value);

    boolean isAutoSubstitution();

    void setAutoSubstitution(boolean value);

    /**
     * Parsed Liquibase changelog, kept apart from the two path strings below; nothing in this
     * interface derives one from the other.
     */
    DatabaseChangeLogType getChangelog();

    void setChangelog(DatabaseChangeLogType value);

    String getChangelogPath();

    void setChangelogPath(String value);

    String getChangelogResourcePath();

    void setChangelogResourcePath(String value);

    EList<DatabaseDef> getDbDefs();

    /**
     * Integer timeout paired by name with isEnableDdlLockTimeout; the interface ties neither value
     * to the other.
     */
    int getDdlLockTimeoutValue();

    void setDdlLockTimeoutValue(int value);

    DeployMode getDeployMode();

    void setDeployMode(DeployMode value);

    DeployThreshold getDeployThreshold();

    void setDeployThreshold(DeployThreshold value);

    DatabaseDef getDmcDB();

    void setDmcDB(DatabaseDef value);

    boolean isDmcExistsInProject();

    void setDmcExistsInProject(boolean value);

    boolean isEnableCompression();

    void setEnableCompression(boolean value);

    boolean isEnableDdlLockTimeout();

    void setEnableDdlLockTimeout(boolean value);

    EnableRowCount getEnableRowCount();

    void setEnableRowCount(EnableRowCount value);

    boolean isEnableSqlParser();

    void setEnableSqlParser(boolean value);

    boolean isForecastDML();

    void setForecastDML(boolean value);

    /**
     * Numeric timestamp, separate from the String getLastEditedOn; nothing here converts one into
     * the other.
     */
    long getLastModified();

    void setLastModified(long value);

    boolean isLimitForecastProfiling();

    void setLimitForecastProfiling(boolean value);

    boolean isMarkDropsUnused();

    void setMarkDropsUnused(boolean value);

    boolean isMultiCatalog();

    void setMultiCatalog(boolean value);

    boolean isMultiSchema();

    void setMultiSchema(boolean value);

    String getName();

    void setName(String value);

    EList<Plan> getPlans();

    String getProjectsId();

    void setProjectsId(String value);

    /**
     * Collaborator stored as a plain property of the project; its single method maps a database
     * object and unexpanded names to expanded names.
     */
    PropertyExpander getPropertyExpander();

    void setPropertyExpander(PropertyExpander value);

    boolean isRequireOptions();

    void setRequireOptions(boolean value);

    boolean isRuntimeCredentials();

    void setRuntimeCredentials(boolean value);

    EList<Schema> getSchemas();

    boolean isSetTrackingSchema();

    void setSetTrackingSchema(boolean value);

    StorageOptionsScope getStorageOptionsScope();

    void setStorageOptionsScope(StorageOptionsScope value);

    boolean isStoredLogicExternal();

    void setStoredLogicExternal(boolean value);

    StoredLogicValidityAction getStoredLogicValidityAction();

    void setStoredLogicValidityAction(StoredLogicValidityAction value);

    StoredLogicValidityCheck getStoredLogicValidityCheck();

    void setStoredLogicValidityCheck(StoredLogicValidityCheck value);

    String getTrackingSchema();

    void setTrackingSchema(String value);

    /**
     * Unset call for storedLogicValidityAction, the only property of this interface that has one.
     */
    void unsetStoredLogicValidityAction();

    String getLastEditedOn();

    void setLastEditedOn(String value);
}
