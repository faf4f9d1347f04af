// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import com.dradedex.xml.ns.appdba.SsisProjectType;

import com.dradedex.xml.ns.appdba.SsisPkgType;

import com.dradedex.xml.ns.appdba.PsqlType;

import com.dradedex.xml.ns.storedlogic.EnableTriggerType;

import com.dradedex.xml.ns.storedlogic.DropTriggerType;

import com.dradedex.xml.ns.storedlogic.DropPackageBodyType;

import com.dradedex.xml.ns.storedlogic.DropPackageType;

import com.dradedex.xml.ns.storedlogic.DropFunctionType;

import com.dradedex.xml.ns.storedlogic.DisableTriggerType;

import com.dradedex.xml.ns.storedlogic.CreateTriggerType;

import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;

import com.dradedex.xml.ns.storedlogic.CreatePackageType;

import com.dradedex.xml.ns.storedlogic.CreateFunctionType;

import com.dradedex.xml.ns.appdba.ClpPlusType;

import com.dradedex.xml.ns.appdba.CreateSynonymType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * Models one change set: identity and run attributes, an optional preconditions block, and one
 * list per kind of change, with change types drawn from this package, the storedlogic package and
 * the appdba package.
 */
public interface ChangeSetType extends EObject     {

    String getAuthor();

    void setAuthor(String value);

    /**
     * A FeatureMap keeps entries of different features in one ordered sequence, which the separate
     * typed lists below cannot do; unlike those lists, it also has a setter.
     */
    FeatureMap getChangeSetChildren();

    void setChangeSetChildren(FeatureMap value);

    /**
     * The list getters have no setters, so changes are made on the returned EList in place.
     */
    EList<ClpPlusType> getClpplus();

    EList<CommentType> getComment();

    String getContext();

    void setContext(String value);

    /**
     * Functions, packages, package bodies and triggers use storedlogic types, while procedures and
     * views use this package's own types.
     */
    EList<CreateFunctionType> getCreateFunction();

    EList<CreatePackageType> getCreatePackage();

    EList<CreatePackageBodyType> getCreatePackageBody();

    EList<CreateProcedureType> getCreateProcedure();

    EList<CreateSynonymType> getCreateSynonym();

    EList<CreateTriggerType> getCreateTrigger();

    EList<CreateViewType> getCreateView();

    String getCreated();

    void setCreated(String value);

    String getDbms();

    void setDbms(String value);

    EList<DisableTriggerType> getDisableTrigger();

    EList<DropFunctionType> getDropFunction();

    EList<DropPackageType> getDropPackage();

    EList<DropPackageBodyType> getDropPackageBody();

    EList<DropProcedureType> getDropProcedure();

    EList<DropTriggerType> getDropTrigger();

    EList<DropViewType> getDropView();

    EList<EdbplusType> getEdbplus();

    EList<EnableTriggerType> getEnableTrigger();

    /**
     * failOnError, runAlways, runOnChange and runInTransaction are Boolean wrappers and can be
     * null, unlike ignore, rerunnable and setVersion, which are primitives and always hold true or
     * false.
     */
    Boolean getFailOnError();

    void setFailOnError(Boolean value);

    String getId();

    void setId(String value);

    boolean isIgnore();

    void setIgnore(boolean value);

    String getIncludeFile();

    void setIncludeFile(String value);

    String getLabels();

    void setLabels(String value);

    String getLogicalFilePath();

    void setLogicalFilePath(String value);

    /**
     * Validation-failure handling and version strategy have their own types, while quoting
     * strategy and run order stay plain Strings.
     */
    OnChangeSetValidationFail getOnValidationFail();

    void setOnValidationFail(OnChangeSetValidationFail value);

    String getOrigFileName();

    void setOrigFileName(String value);

    String getOrigFilePath();

    void setOrigFilePath(String value);

    /**
     * Preconditions are a single optional object with a setter, not a list.
     */
    PreConditionsType getPreConditions();

    void setPreConditions(PreConditionsType value);

    EList<PsqlType> getPsql();

    boolean isRerunnable();

    void setRerunnable(boolean value);

    /**
     * Rollback is a list, so a change set can carry several rollback blocks or none.
     */
    EList<RollbackType> getRollback();

    Boolean getRunAlways();

    void setRunAlways(Boolean value);

    Boolean getRunOnChange();

    void setRunOnChange(Boolean value);

    /**
     * The script checksum is one String; the accepted checksums are kept separately in the
     * validCheckSum list.
     */
    String getScriptChecksum();

    void setScriptChecksum(String value);

    /**
     * isSetVersion and setSetVersion are the get and set pair for one boolean feature named
     * setVersion.
     */
    boolean isSetVersion();

    void setSetVersion(boolean value);

    EList<SqlFileType> getSqlFile();

    EList<SqlCmdType> getSqlcmd();

    EList<SqlPlusType> getSqlplus();

    EList<SsisPkgType> getSsisPkg();

    EList<SsisProjectType> getSsisProject();

    /**
     * The version is a primitive int, so it can never be null.
     */
    int getVersion();

    void setVersion(int value);

    VersionStrategy getVersionStrategy();

    void setVersionStrategy(VersionStrategy value);

    Boolean getRunInTransaction();

    void setRunInTransaction(Boolean value);

    /**
     * The quoting strategy is free text here, not a typed value, so values are not checked at this
     * level.
     */
    String getObjectQuotingStrategy();

    void setObjectQuotingStrategy(String value);

    String getRunOrder();

    void setRunOrder(String value);

    /**
     * Valid checksums form a list, so several may be kept for one change set.
     */
    EList<ValidCheckSumType> getValidCheckSum();

    EList<TagDatabaseType> getTagDatabase();

    EList<CreateTableType> getCreateTable();

    EList<DropTableType> getDropTable();

    EList<RenameViewType> getRenameView();

    EList<InsertType> getInsert();

    EList<AddColumnType> getAddColumn();

    EList<SqlType> getSql();

    EList<RenameTableType> getRenameTable();

    EList<RenameColumnType> getRenameColumn();

    EList<DropColumnType> getDropColumn();

    EList<MergeColumnsType> getMergeColumns();

    EList<ModifyDataTypeType> getModifyDataType();

    EList<CreateSequenceType> getCreateSequence();

    EList<AlterSequenceType> getAlterSequence();

    EList<DropSequenceType> getDropSequence();

    EList<RenameSequenceType> getRenameSequence();

    EList<CreateIndexType> getCreateIndex();

    EList<DropIndexType> getDropIndex();

    EList<AddNotNullConstraintType> getAddNotNullConstraint();

    EList<DropNotNullConstraintType> getDropNotNullConstraint();

    EList<AddForeignKeyConstraintType> getAddForeignKeyConstraint();

    EList<DropForeignKeyConstraintType> getDropForeignKeyConstraint();

    EList<DropAllForeignKeyConstraintsType> getDropAllForeignKeyConstraints();

    EList<AddPrimaryKeyType> getAddPrimaryKey();

    EList<DropPrimaryKeyType> getDropPrimaryKey();

    EList<AddLookupTableType> getAddLookupTable();

    EList<AddAutoIncrementType> getAddAutoIncrement();

    EList<AddDefaultValueType> getAddDefaultValue();

    EList<DropDefaultValueType> getDropDefaultValue();

    EList<AddUniqueConstraintType> getAddUniqueConstraint();

    EList<DropUniqueConstraintType> getDropUniqueConstraint();

    EList<SetTableRemarksType> getSetTableRemarks();

    EList<SetColumnRemarksType> getSetColumnRemarks();

    /**
     * Custom changes sit alongside the built-in change kinds as just another typed list.
     */
    EList<CustomChangeType> getCustomChange();

    EList<UpdateType> getUpdate();

    EList<DeleteType> getDelete();

    EList<LoadDataType> getLoadData();

    EList<LoadUpdateDataType> getLoadUpdateData();

    EList<ExecuteCommandType> getExecuteCommand();

    EList<StopType> getStop();

    EList<OutputType> getOutput();

    EList<EmptyType> getEmpty();

    /**
     * The modifySql entries live in their own list beside the changes, and nothing in this
     * interface orders them relative to the change lists.
     */
    EList<ModifySqlType> getModifySql();
}
