// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.CreateSynonymType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.SsisPkgType;
import com.dradedex.xml.ns.appdba.SsisProjectType;
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
import com.dradedex.xml.ns.storedlogic.DisableTriggerType;
import com.dradedex.xml.ns.storedlogic.DropFunctionType;
import com.dradedex.xml.ns.storedlogic.DropPackageBodyType;
import com.dradedex.xml.ns.storedlogic.DropPackageType;
import com.dradedex.xml.ns.storedlogic.DropTriggerType;
import com.dradedex.xml.ns.storedlogic.EnableTriggerType;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.AddAutoIncrementType;
import org.liquibase.xml.ns.dbchangelog.AddColumnType;
import org.liquibase.xml.ns.dbchangelog.AddDefaultValueType;
import org.liquibase.xml.ns.dbchangelog.AddForeignKeyConstraintType;
import org.liquibase.xml.ns.dbchangelog.AddLookupTableType;
import org.liquibase.xml.ns.dbchangelog.AddNotNullConstraintType;
import org.liquibase.xml.ns.dbchangelog.AddPrimaryKeyType;
import org.liquibase.xml.ns.dbchangelog.AddUniqueConstraintType;
import org.liquibase.xml.ns.dbchangelog.AlterSequenceType;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;
import org.liquibase.xml.ns.dbchangelog.CreateSequenceType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;
import org.liquibase.xml.ns.dbchangelog.CustomChangeType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DeleteType;
import org.liquibase.xml.ns.dbchangelog.DropAllForeignKeyConstraintsType;
import org.liquibase.xml.ns.dbchangelog.DropColumnType;
import org.liquibase.xml.ns.dbchangelog.DropDefaultValueType;
import org.liquibase.xml.ns.dbchangelog.DropForeignKeyConstraintType;
import org.liquibase.xml.ns.dbchangelog.DropIndexType;
import org.liquibase.xml.ns.dbchangelog.DropNotNullConstraintType;
import org.liquibase.xml.ns.dbchangelog.DropPrimaryKeyType;
import org.liquibase.xml.ns.dbchangelog.DropProcedureType;
import org.liquibase.xml.ns.dbchangelog.DropSequenceType;
import org.liquibase.xml.ns.dbchangelog.DropTableType;
import org.liquibase.xml.ns.dbchangelog.DropUniqueConstraintType;
import org.liquibase.xml.ns.dbchangelog.DropViewType;
import org.liquibase.xml.ns.dbchangelog.EmptyType;
import org.liquibase.xml.ns.dbchangelog.ExecuteCommandType;
import org.liquibase.xml.ns.dbchangelog.InsertType;
import org.liquibase.xml.ns.dbchangelog.LoadDataType;
import org.liquibase.xml.ns.dbchangelog.LoadUpdateDataType;
import org.liquibase.xml.ns.dbchangelog.MergeColumnsType;
import org.liquibase.xml.ns.dbchangelog.ModifyDataTypeType;
import org.liquibase.xml.ns.dbchangelog.ModifySqlType;
import org.liquibase.xml.ns.dbchangelog.OnChangeSetValidationFail;
import org.liquibase.xml.ns.dbchangelog.OutputType;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.RenameColumnType;
import org.liquibase.xml.ns.dbchangelog.RenameSequenceType;
import org.liquibase.xml.ns.dbchangelog.RenameTableType;
import org.liquibase.xml.ns.dbchangelog.RenameViewType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.SetColumnRemarksType;
import org.liquibase.xml.ns.dbchangelog.SetTableRemarksType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.liquibase.xml.ns.dbchangelog.SqlType;
import org.liquibase.xml.ns.dbchangelog.StopType;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;
import org.liquibase.xml.ns.dbchangelog.UpdateType;
import org.liquibase.xml.ns.dbchangelog.ValidCheckSumType;
import org.liquibase.xml.ns.dbchangelog.VersionStrategy;

/**
 * Model object for one change set that holds no state of its own. Plain attributes such as author,
 * id, context, dbms and the run flags are read and written by key through the ModelObjectImpl
 * base. Each kind of change the set can contain, from table and column edits to stored logic and
 * external script tools, is a typed EList under its own key. A FeatureMap under changeSetChildren
 * sits alongside these lists. Every accessor delegates with a string literal, so a key's spelling
 * is the only thing tying a getter to its setter and to the stored feature.
 */
public class ChangeSetTypeImpl extends ModelObjectImpl implements ChangeSetType {

    /**
     * Binds the instance to the change-set EClass that DbchangelogPackage.eINSTANCE supplies.
     */
    public ChangeSetTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getChangeSetType());
    }

    /**
     * Protected so that subclasses can pass a different EClass.
     */
    protected ChangeSetTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getAuthor() {
        return get("author");
    }

    @Override
    public void setAuthor(String value) {
        set("author", value);
    }

    /**
     * FeatureMap is the EMF type for an ordered sequence of feature-value entries, so children of
     * different kinds can share one ordering here. The separate per-kind lists below do not
     * express that ordering on their own.
     */
    @Override
    public FeatureMap getChangeSetChildren() {
        // This uses getFeatureMap rather than the generic get used for the scalar attributes.
        return getFeatureMap("changeSetChildren");
    }

    /**
     * Unlike the list features, changeSetChildren has a setter, which passes a whole FeatureMap to
     * set under the same key the getter reads.
     */
    @Override
    public void setChangeSetChildren(FeatureMap value) {
        set("changeSetChildren", value);
    }

    /**
     * This is the first of many change lists; with no setter, entries are added or removed only
     * through the returned EList. Its element type is inferred from the declared return type and
     * is not checked here.
     */
    @Override
    public EList<ClpPlusType> getClpplus() {
        return getList("clpplus");
    }

    @Override
    public EList<CommentType> getComment() {
        return getList("comment");
    }

    @Override
    public String getContext() {
        return get("context");
    }

    @Override
    public void setContext(String value) {
        set("context", value);
    }

    /**
     * The stored-logic changes (functions, packages, package bodies and triggers) come from a
     * separate model namespace, yet they live on this same object and use the same getList access.
     */
    @Override
    public EList<CreateFunctionType> getCreateFunction() {
        return getList("createFunction");
    }

    @Override
    public EList<CreatePackageType> getCreatePackage() {
        return getList("createPackage");
    }

    @Override
    public EList<CreatePackageBodyType> getCreatePackageBody() {
        return getList("createPackageBody");
    }

    @Override
    public EList<CreateProcedureType> getCreateProcedure() {
        return getList("createProcedure");
    }

    @Override
    public EList<CreateSynonymType> getCreateSynonym() {
        return getList("createSynonym");
    }

    @Override
    public EList<CreateTriggerType> getCreateTrigger() {
        return getList("createTrigger");
    }

    @Override
    public EList<CreateViewType> getCreateView() {
        return getList("createView");
    }

    /**
     * created is kept as free text rather than a date type, so any format check belongs to the
     * caller.
     */
    @Override
    public String getCreated() {
        return get("created");
    }

    @Override
    public void setCreated(String value) {
        set("created", value);
    }

    /**
     * dbms is a single String here, in contrast to the DbmsType list in AndTypeImpl.
     */
    @Override
    public String getDbms() {
        return get("dbms");
    }

    @Override
    public void setDbms(String value) {
        set("dbms", value);
    }

    @Override
    public EList<DisableTriggerType> getDisableTrigger() {
        return getList("disableTrigger");
    }

    @Override
    public EList<DropFunctionType> getDropFunction() {
        return getList("dropFunction");
    }

    @Override
    public EList<DropPackageType> getDropPackage() {
        return getList("dropPackage");
    }

    @Override
    public EList<DropPackageBodyType> getDropPackageBody() {
        return getList("dropPackageBody");
    }

    @Override
    public EList<DropProcedureType> getDropProcedure() {
        return getList("dropProcedure");
    }

    @Override
    public EList<DropTriggerType> getDropTrigger() {
        return getList("dropTrigger");
    }

    @Override
    public EList<DropViewType> getDropView() {
        return getList("dropView");
    }

    @Override
    public EList<EdbplusType> getEdbplus() {
        return getList("edbplus");
    }

    @Override
    public EList<EnableTriggerType> getEnableTrigger() {
        return getList("enableTrigger");
    }

    /**
     * failOnError is a boxed Boolean, so the type admits null and a caller must check before
     * unboxing.
     */
    @Override
    public Boolean getFailOnError() {
        return get("failOnError");
    }

    @Override
    public void setFailOnError(Boolean value) {
        set("failOnError", value);
    }

    @Override
    public String getId() {
        return get("id");
    }

    @Override
    public void setId(String value) {
        set("id", value);
    }

    /**
     * isIgnore reads through getBoolean and returns a primitive, so, unlike the Boolean getters,
     * it can never hand null to a caller.
     */
    @Override
    public boolean isIgnore() {
        return getBoolean("ignore");
    }

    /**
     * The primitive is passed straight to set, and isIgnore reads it back through getBoolean under
     * the same ignore key.
     */
    @Override
    public void setIgnore(boolean value) {
        set("ignore", value);
    }

    @Override
    public String getIncludeFile() {
        return get("includeFile");
    }

    @Override
    public void setIncludeFile(String value) {
        set("includeFile", value);
    }

    @Override
    public String getLabels() {
        return get("labels");
    }

    @Override
    public void setLabels(String value) {
        set("labels", value);
    }

    @Override
    public String getLogicalFilePath() {
        return get("logicalFilePath");
    }

    @Override
    public void setLogicalFilePath(String value) {
        set("logicalFilePath", value);
    }

    /**
     * The validation-fail setting is an OnChangeSetValidationFail value, fetched through the same
     * generic get as the strings, with its type inferred from this return type.
     */
    @Override
    public OnChangeSetValidationFail getOnValidationFail() {
        return get("onValidationFail");
    }

    @Override
    public void setOnValidationFail(OnChangeSetValidationFail value) {
        set("onValidationFail", value);
    }

    @Override
    public String getOrigFileName() {
        return get("origFileName");
    }

    @Override
    public void setOrigFileName(String value) {
        set("origFileName", value);
    }

    @Override
    public String getOrigFilePath() {
        return get("origFilePath");
    }

    @Override
    public void setOrigFilePath(String value) {
        set("origFilePath", value);
    }

    /**
     * preConditions is one nested PreConditionsType object rather than a list, so callers get or
     * set it as a whole.
     */
    @Override
    public PreConditionsType getPreConditions() {
        return get("preConditions");
    }

    @Override
    public void setPreConditions(PreConditionsType value) {
        set("preConditions", value);
    }

    @Override
    public EList<PsqlType> getPsql() {
        return getList("psql");
    }

    /**
     * rerunnable, like ignore, is a primitive read through getBoolean, so null cannot reach the
     * caller.
     */
    @Override
    public boolean isRerunnable() {
        return getBoolean("rerunnable");
    }

    @Override
    public void setRerunnable(boolean value) {
        set("rerunnable", value);
    }

    @Override
    public EList<RollbackType> getRollback() {
        return getList("rollback");
    }

    /**
     * runAlways and runOnChange are boxed, so each may read as true, false or null, and callers
     * must tell an absent value from false.
     */
    @Override
    public Boolean getRunAlways() {
        return get("runAlways");
    }

    @Override
    public void setRunAlways(Boolean value) {
        set("runAlways", value);
    }

    @Override
    public Boolean getRunOnChange() {
        return get("runOnChange");
    }

    @Override
    public void setRunOnChange(Boolean value) {
        set("runOnChange", value);
    }

    @Override
    public String getScriptChecksum() {
        return get("scriptChecksum");
    }

    @Override
    public void setScriptChecksum(String value) {
        set("scriptChecksum", value);
    }

    @Override
    public boolean isSetVersion() {
        return isSet("version");
    }

    @Override
    public void setSetVersion(boolean value) {
        set("setVersion", value);
    }

    @Override
    public EList<SqlFileType> getSqlFile() {
        return getList("sqlFile");
    }

    @Override
    public EList<SqlCmdType> getSqlcmd() {
        return getList("sqlcmd");
    }

    @Override
    public EList<SqlPlusType> getSqlplus() {
        return getList("sqlplus");
    }

    @Override
    public EList<SsisPkgType> getSsisPkg() {
        return getList("ssisPkg");
    }

    @Override
    public EList<SsisProjectType> getSsisProject() {
        return getList("ssisProject");
    }

    /**
     * version is read through getInt, so the caller always receives a primitive int and never
     * null.
     */
    @Override
    public int getVersion() {
        return getInt("version");
    }

    @Override
    public void setVersion(int value) {
        set("version", value);
    }

    /**
     * The strategy is a VersionStrategy value stored under its own key, separate from the int
     * version.
     */
    @Override
    public VersionStrategy getVersionStrategy() {
        return get("versionStrategy");
    }

    @Override
    public void setVersionStrategy(VersionStrategy value) {
        set("versionStrategy", value);
    }

    /**
     * runInTransaction is another boxed flag and needs the same null check before unboxing.
     */
    @Override
    public Boolean getRunInTransaction() {
        return get("runInTransaction");
    }

    @Override
    public void setRunInTransaction(Boolean value) {
        set("runInTransaction", value);
    }

    /**
     * objectQuotingStrategy is plain text, with no enum restricting the values it can hold.
     */
    @Override
    public String getObjectQuotingStrategy() {
        return get("objectQuotingStrategy");
    }

    @Override
    public void setObjectQuotingStrategy(String value) {
        set("objectQuotingStrategy", value);
    }

    /**
     * runOrder is also kept as text, and no allowed values are enforced in this class.
     */
    @Override
    public String getRunOrder() {
        return get("runOrder");
    }

    @Override
    public void setRunOrder(String value) {
        set("runOrder", value);
    }

    /**
     * This is a list, so a change set can carry several ValidCheckSumType entries at once.
     */
    @Override
    public EList<ValidCheckSumType> getValidCheckSum() {
        return getList("validCheckSum");
    }

    @Override
    public EList<TagDatabaseType> getTagDatabase() {
        return getList("tagDatabase");
    }

    /**
     * From here on come the core table, column, sequence, index and constraint changes, each as
     * its own list keyed by its element name.
     */
    @Override
    public EList<CreateTableType> getCreateTable() {
        return getList("createTable");
    }

    @Override
    public EList<DropTableType> getDropTable() {
        return getList("dropTable");
    }

    @Override
    public EList<RenameViewType> getRenameView() {
        return getList("renameView");
    }

    @Override
    public EList<InsertType> getInsert() {
        return getList("insert");
    }

    @Override
    public EList<AddColumnType> getAddColumn() {
        return getList("addColumn");
    }

    @Override
    public EList<SqlType> getSql() {
        return getList("sql");
    }

    @Override
    public EList<RenameTableType> getRenameTable() {
        return getList("renameTable");
    }

    @Override
    public EList<RenameColumnType> getRenameColumn() {
        return getList("renameColumn");
    }

    @Override
    public EList<DropColumnType> getDropColumn() {
        return getList("dropColumn");
    }

    @Override
    public EList<MergeColumnsType> getMergeColumns() {
        return getList("mergeColumns");
    }

    @Override
    public EList<ModifyDataTypeType> getModifyDataType() {
        return getList("modifyDataType");
    }

    @Override
    public EList<CreateSequenceType> getCreateSequence() {
        return getList("createSequence");
    }

    /**
     * The elements are AlterSequenceType objects, as implemented by AlterSequenceTypeImpl, whose
     * numeric settings are all Strings.
     */
    @Override
    public EList<AlterSequenceType> getAlterSequence() {
        return getList("alterSequence");
    }

    @Override
    public EList<DropSequenceType> getDropSequence() {
        return getList("dropSequence");
    }

    @Override
    public EList<RenameSequenceType> getRenameSequence() {
        return getList("renameSequence");
    }

    @Override
    public EList<CreateIndexType> getCreateIndex() {
        return getList("createIndex");
    }

    @Override
    public EList<DropIndexType> getDropIndex() {
        return getList("dropIndex");
    }

    @Override
    public EList<AddNotNullConstraintType> getAddNotNullConstraint() {
        return getList("addNotNullConstraint");
    }

    @Override
    public EList<DropNotNullConstraintType> getDropNotNullConstraint() {
        return getList("dropNotNullConstraint");
    }

    @Override
    public EList<AddForeignKeyConstraintType> getAddForeignKeyConstraint() {
        return getList("addForeignKeyConstraint");
    }

    @Override
    public EList<DropForeignKeyConstraintType> getDropForeignKeyConstraint() {
        return getList("dropForeignKeyConstraint");
    }

    @Override
    public EList<DropAllForeignKeyConstraintsType> getDropAllForeignKeyConstraints() {
        return getList("dropAllForeignKeyConstraints");
    }

    @Override
    public EList<AddPrimaryKeyType> getAddPrimaryKey() {
        return getList("addPrimaryKey");
    }

    @Override
    public EList<DropPrimaryKeyType> getDropPrimaryKey() {
        return getList("dropPrimaryKey");
    }

    @Override
    public EList<AddLookupTableType> getAddLookupTable() {
        return getList("addLookupTable");
    }

    @Override
    public EList<AddAutoIncrementType> getAddAutoIncrement() {
        return getList("addAutoIncrement");
    }

    @Override
    public EList<AddDefaultValueType> getAddDefaultValue() {
        return getList("addDefaultValue");
    }

    @Override
    public EList<DropDefaultValueType> getDropDefaultValue() {
        return getList("dropDefaultValue");
    }

    /**
     * The elements are AddUniqueConstraintType objects, as implemented by
     * AddUniqueConstraintTypeImpl, whose flags are boxed Booleans.
     */
    @Override
    public EList<AddUniqueConstraintType> getAddUniqueConstraint() {
        return getList("addUniqueConstraint");
    }

    @Override
    public EList<DropUniqueConstraintType> getDropUniqueConstraint() {
        return getList("dropUniqueConstraint");
    }

    @Override
    public EList<SetTableRemarksType> getSetTableRemarks() {
        return getList("setTableRemarks");
    }

    @Override
    public EList<SetColumnRemarksType> getSetColumnRemarks() {
        return getList("setColumnRemarks");
    }

    @Override
    public EList<CustomChangeType> getCustomChange() {
        return getList("customChange");
    }

    @Override
    public EList<UpdateType> getUpdate() {
        return getList("update");
    }

    @Override
    public EList<DeleteType> getDelete() {
        return getList("delete");
    }

    @Override
    public EList<LoadDataType> getLoadData() {
        return getList("loadData");
    }

    @Override
    public EList<LoadUpdateDataType> getLoadUpdateData() {
        return getList("loadUpdateData");
    }

    @Override
    public EList<ExecuteCommandType> getExecuteCommand() {
        return getList("executeCommand");
    }

    /**
     * stop, output and empty are change kinds as well, stored in lists the same way as the schema
     * changes.
     */
    @Override
    public EList<StopType> getStop() {
        return getList("stop");
    }

    @Override
    public EList<OutputType> getOutput() {
        return getList("output");
    }

    @Override
    public EList<EmptyType> getEmpty() {
        return getList("empty");
    }

    /**
     * modifySql is the last list; like every other list here it has no setter, so it is changed
     * through the returned EList.
     */
    @Override
    public EList<ModifySqlType> getModifySql() {
        return getList("modifySql");
    }
}
