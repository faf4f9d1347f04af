// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.StorageOptionsScope;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * Project model object whose properties live in the inherited string-keyed store: scalar flags via
 * getBoolean, getInt and getLong, references and enums via get, and the dbDefs, plans and schemas
 * collections via getList. Each getter and setter pair uses the same key, written as the property
 * name, so a key change must be made on both sides. It also holds the static rulesEngineOn switch,
 * which reads a JVM system property and no stored state.
 */
public class ProjectImpl extends ModelObjectImpl implements Project {

    public ProjectImpl() {
        // Binds the instance to the Project EClass from the package singleton;
        // ProjectFactoryImpl.createProject and its reflective create both reach this constructor.
        this(ProjectPackage.eINSTANCE.getProject());
    }

    protected ProjectImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public Object getAuditDB() {
        // Stored and returned as Object, so any value type is accepted; callers cast on read.
        return get("auditDB");
    }

    @Override
    public void setAuditDB(Object value) {
        set("auditDB", value);
    }

    @Override
    public boolean isAutoGenSQL() {
        return getBoolean("autoGenSQL");
    }

    @Override
    public void setAutoGenSQL(boolean value) {
        set("autoGenSQL", value);
    }

    @Override
    public boolean isAutoSubstitution() {
        return getBoolean("autoSubstitution");
    }

    @Override
    public void setAutoSubstitution(boolean value) {
        set("autoSubstitution", value);
    }

    @Override
    public DatabaseChangeLogType getChangelog() {
        // Liquibase changelog model held by reference; changelogPath and changelogResourcePath are
        // separate keys, and nothing here keeps them in line with it.
        return get("changelog");
    }

    @Override
    public void setChangelog(DatabaseChangeLogType value) {
        set("changelog", value);
    }

    @Override
    public String getChangelogPath() {
        return get("changelogPath");
    }

    @Override
    public void setChangelogPath(String value) {
        set("changelogPath", value);
    }

    @Override
    public String getChangelogResourcePath() {
        return get("changelogResourcePath");
    }

    @Override
    public void setChangelogResourcePath(String value) {
        set("changelogResourcePath", value);
    }

    @Override
    public EList<DatabaseDef> getDbDefs() {
        // No setter: definitions are added to the returned list; getDmcDB is a separate reference
        // that nothing here requires to be one of them.
        return getList("dbDefs");
    }

    @Override
    public int getDdlLockTimeoutValue() {
        // Primitive int via getInt, stored independently of the enableDdlLockTimeout flag, which
        // nothing here consults.
        return getInt("ddlLockTimeoutValue");
    }

    @Override
    public void setDdlLockTimeoutValue(int value) {
        set("ddlLockTimeoutValue", value);
    }

    @Override
    public DeployMode getDeployMode() {
        // Enum read via get; text forms resolve through ProjectFactoryImpl.createFromString by
        // literal, then name.
        return get("deployMode");
    }

    @Override
    public void setDeployMode(DeployMode value) {
        set("deployMode", value);
    }

    @Override
    public DeployThreshold getDeployThreshold() {
        return get("deployThreshold");
    }

    @Override
    public void setDeployThreshold(DeployThreshold value) {
        set("deployThreshold", value);
    }

    @Override
    public DatabaseDef getDmcDB() {
        // DatabaseDef reference, separate from the dmcExistsInProject flag; setting one does not
        // update the other.
        return get("dmcDB");
    }

    @Override
    public void setDmcDB(DatabaseDef value) {
        set("dmcDB", value);
    }

    @Override
    public boolean isDmcExistsInProject() {
        return getBoolean("dmcExistsInProject");
    }

    @Override
    public void setDmcExistsInProject(boolean value) {
        set("dmcExistsInProject", value);
    }

    @Override
    public boolean isEnableCompression() {
        // Project-level compression flag, its own key on this object, distinct from
        // OracleDbDefImpl's flag of the same name.
        return getBoolean("enableCompression");
    }

    @Override
    public void setEnableCompression(boolean value) {
        set("enableCompression", value);
    }

    @Override
    public boolean isEnableDdlLockTimeout() {
        return getBoolean("enableDdlLockTimeout");
    }

    @Override
    public void setEnableDdlLockTimeout(boolean value) {
        set("enableDdlLockTimeout", value);
    }

    @Override
    public EnableRowCount getEnableRowCount() {
        return get("enableRowCount");
    }

    @Override
    public void setEnableRowCount(EnableRowCount value) {
        set("enableRowCount", value);
    }

    @Override
    public boolean isEnableSqlParser() {
        return getBoolean("enableSqlParser");
    }

    @Override
    public void setEnableSqlParser(boolean value) {
        set("enableSqlParser", value);
    }

    @Override
    public boolean isForecastDML() {
        return getBoolean("forecastDML");
    }

    @Override
    public void setForecastDML(boolean value) {
        set("forecastDML", value);
    }

    @Override
    public long getLastModified() {
        // Long via getLong, independent of the String lastEditedOn property; nothing here converts
        // between them.
        return getLong("lastModified");
    }

    @Override
    public void setLastModified(long value) {
        set("lastModified", value);
    }

    @Override
    public boolean isLimitForecastProfiling() {
        return getBoolean("limitForecastProfiling");
    }

    @Override
    public void setLimitForecastProfiling(boolean value) {
        set("limitForecastProfiling", value);
    }

    @Override
    public boolean isMarkDropsUnused() {
        return getBoolean("markDropsUnused");
    }

    @Override
    public void setMarkDropsUnused(boolean value) {
        set("markDropsUnused", value);
    }

    @Override
    public boolean isMultiCatalog() {
        return getBoolean("multiCatalog");
    }

    @Override
    public void setMultiCatalog(boolean value) {
        set("multiCatalog", value);
    }

    @Override
    public boolean isMultiSchema() {
        return getBoolean("multiSchema");
    }

    @Override
    public void setMultiSchema(boolean value) {
        set("multiSchema", value);
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }

    @Override
    public EList<Plan> getPlans() {
        // Plans list; each PlanImpl keeps its own databaseDefs list, which this code does not tie
        // to dbDefs here.
        return getList("plans");
    }

    @Override
    public String getProjectsId() {
        return get("projectsId");
    }

    @Override
    public void setProjectsId(String value) {
        set("projectsId", value);
    }

    @Override
    public PropertyExpander getPropertyExpander() {
        // Held as a reference only; expansion happens when a caller invokes
        // expandPropertyExpressions on it.
        return get("propertyExpander");
    }

    @Override
    public void setPropertyExpander(PropertyExpander value) {
        set("propertyExpander", value);
    }

    @Override
    public boolean isRequireOptions() {
        return getBoolean("requireOptions");
    }

    @Override
    public void setRequireOptions(boolean value) {
        set("requireOptions", value);
    }

    @Override
    public boolean isRuntimeCredentials() {
        // Boolean flag; nothing here creates DelayedCredentialDbDef objects from it.
        return getBoolean("runtimeCredentials");
    }

    @Override
    public void setRuntimeCredentials(boolean value) {
        set("runtimeCredentials", value);
    }

    @Override
    public EList<Schema> getSchemas() {
        // Schema children, each carrying a name; no setter, so callers edit the returned list.
        return getList("schemas");
    }

    @Override
    public boolean isSetTrackingSchema() {
        // Answers from the inherited isSet check on the trackingSchema key rather than from a
        // stored boolean.
        return isSet("trackingSchema");
    }

    @Override
    public void setSetTrackingSchema(boolean value) {
        set("setTrackingSchema", value);
    }

    @Override
    public StorageOptionsScope getStorageOptionsScope() {
        // Typed StorageOptionsScope, whose only constant is ALL.
        return get("storageOptionsScope");
    }

    @Override
    public void setStorageOptionsScope(StorageOptionsScope value) {
        set("storageOptionsScope", value);
    }

    @Override
    public boolean isStoredLogicExternal() {
        return getBoolean("storedLogicExternal");
    }

    @Override
    public void setStoredLogicExternal(boolean value) {
        set("storedLogicExternal", value);
    }

    @Override
    public StoredLogicValidityAction getStoredLogicValidityAction() {
        // Enum value read via get; paired with unsetStoredLogicValidityAction below, which clears
        // the key through unset rather than set.
        return get("storedLogicValidityAction");
    }

    @Override
    public void setStoredLogicValidityAction(StoredLogicValidityAction value) {
        set("storedLogicValidityAction", value);
    }

    @Override
    public StoredLogicValidityCheck getStoredLogicValidityCheck() {
        // Typed StoredLogicValidityCheck, whose constants are DISABLED, GLOBAL and LIMITED.
        return get("storedLogicValidityCheck");
    }

    @Override
    public void setStoredLogicValidityCheck(StoredLogicValidityCheck value) {
        set("storedLogicValidityCheck", value);
    }

    @Override
    public String getTrackingSchema() {
        return get("trackingSchema");
    }

    @Override
    public void setTrackingSchema(String value) {
        set("trackingSchema", value);
    }

    @Override
    public void unsetStoredLogicValidityAction() {
        // The only unset method on the project; the other properties change only through their
        // setters.
        unset("storedLogicValidityAction");
    }

    @Override
    public String getLastEditedOn() {
        return get("lastEditedOn");
    }

    @Override
    public void setLastEditedOn(String value) {
        set("lastEditedOn", value);
    }

    /**
     * The rules engine runs unless the system property dradedex.rulesEngine is "false".
     */
    public static boolean rulesEngineOn() {
        // Reads the property on every call, so a change at run time takes effect at once; an
        // absent property gives null, equalsIgnoreCase(null) is false, and the engine is on;
        // "false" or "FALSE" turn it off, while "no" or "0" leave it on.
        return !"false".equalsIgnoreCase(System.getProperty("dradedex.rulesEngine"));
    }
}
