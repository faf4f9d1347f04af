// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import com.dradedex.hammer.model.emf.ModelRegistry;

/**
 * Gives typed access to this model's classifiers. Every getter looks its EClass or EEnum up by
 * name with getEClassifier on each call and casts the result. So each string here must match a
 * classifier name in the package exactly.
 */
public class DbchangelogPackageImpl extends EPackageImpl implements DbchangelogPackage {

    public static DbchangelogPackage init() {
        // Builds and registers nothing: it hands back the package held in ModelRegistry's
        // DBCHANGELOG field, which may cause ModelRegistry to be loaded and initialised on first
        // use.
        return ModelRegistry.DBCHANGELOG;
    }

    @Override
    public EClass getAddAutoIncrementType() {
        // getEClassifier returns null for an unknown name, and casting null throws nothing. So a
        // name absent from the package reaches the caller as null, while a name that denotes an
        // EEnum throws ClassCastException at the cast.
        return (EClass) getEClassifier("AddAutoIncrementType");
    }

    @Override
    public EClass getAddColumnType() {
        return (EClass) getEClassifier("AddColumnType");
    }

    @Override
    public EClass getAddDefaultValueType() {
        return (EClass) getEClassifier("AddDefaultValueType");
    }

    @Override
    public EClass getAddForeignKeyConstraintType() {
        return (EClass) getEClassifier("AddForeignKeyConstraintType");
    }

    @Override
    public EClass getAddLookupTableType() {
        return (EClass) getEClassifier("AddLookupTableType");
    }

    @Override
    public EClass getAddNotNullConstraintType() {
        return (EClass) getEClassifier("AddNotNullConstraintType");
    }

    @Override
    public EClass getAddPrimaryKeyType() {
        return (EClass) getEClassifier("AddPrimaryKeyType");
    }

    @Override
    public EClass getAddUniqueConstraintType() {
        return (EClass) getEClassifier("AddUniqueConstraintType");
    }

    @Override
    public EClass getAlterSequenceType() {
        return (EClass) getEClassifier("AlterSequenceType");
    }

    @Override
    public EClass getAndType() {
        return (EClass) getEClassifier("AndType");
    }

    @Override
    public EClass getAppendType() {
        return (EClass) getEClassifier("AppendType");
    }

    @Override
    public EClass getArgType() {
        return (EClass) getEClassifier("ArgType");
    }

    @Override
    public EClass getChangeLogPropertyDefinedType() {
        return (EClass) getEClassifier("ChangeLogPropertyDefinedType");
    }

    @Override
    public EClass getChangeSetExecutedType() {
        return (EClass) getEClassifier("ChangeSetExecutedType");
    }

    @Override
    public EClass getChangeSetType() {
        // The factory's create(EClass) appends Impl to this same classifier name to load
        // ChangeSetTypeImpl, so renaming the classifier changes which class that path looks for.
        return (EClass) getEClassifier("ChangeSetType");
    }

    @Override
    public EClass getCleanupPreconditionAppDBAType() {
        return (EClass) getEClassifier("CleanupPreconditionAppDBAType");
    }

    @Override
    public EClass getColumnAddColumnType() {
        return (EClass) getEClassifier("ColumnAddColumnType");
    }

    @Override
    public EClass getColumnBaseType() {
        return (EClass) getEClassifier("ColumnBaseType");
    }

    @Override
    public EClass getColumnExistsType() {
        return (EClass) getEClassifier("ColumnExistsType");
    }

    @Override
    public EClass getColumnType() {
        return (EClass) getEClassifier("ColumnType");
    }

    @Override
    public EClass getCommentType() {
        return (EClass) getEClassifier("CommentType");
    }

    @Override
    public EClass getConstraintsType() {
        return (EClass) getEClassifier("ConstraintsType");
    }

    @Override
    public EClass getCreateIndexType() {
        return (EClass) getEClassifier("CreateIndexType");
    }

    @Override
    public EClass getCreateProcedureType() {
        return (EClass) getEClassifier("CreateProcedureType");
    }

    @Override
    public EClass getCreateSequenceType() {
        return (EClass) getEClassifier("CreateSequenceType");
    }

    @Override
    public EClass getCreateTableType() {
        return (EClass) getEClassifier("CreateTableType");
    }

    @Override
    public EClass getCreateViewType() {
        return (EClass) getEClassifier("CreateViewType");
    }

    @Override
    public EClass getCustomChangeType() {
        return (EClass) getEClassifier("CustomChangeType");
    }

    @Override
    public EClass getCustomPreconditionType() {
        return (EClass) getEClassifier("CustomPreconditionType");
    }

    @Override
    public EClass getDatabaseChangeLogType() {
        // DatabaseChangeLogTypeImpl's no-arg constructor calls this through the shared package
        // instance, so a null result here would become that object's EClass.
        return (EClass) getEClassifier("DatabaseChangeLogType");
    }

    @Override
    public EClass getDbmsType() {
        return (EClass) getEClassifier("DbmsType");
    }

    @Override
    public EClass getDeleteType() {
        return (EClass) getEClassifier("DeleteType");
    }

    @Override
    public EClass getDocumentRoot() {
        return (EClass) getEClassifier("DocumentRoot");
    }

    @Override
    public EClass getDropAllForeignKeyConstraintsType() {
        return (EClass) getEClassifier("DropAllForeignKeyConstraintsType");
    }

    @Override
    public EClass getDropColumnType() {
        return (EClass) getEClassifier("DropColumnType");
    }

    @Override
    public EClass getDropDefaultValueType() {
        return (EClass) getEClassifier("DropDefaultValueType");
    }

    @Override
    public EClass getDropForeignKeyConstraintType() {
        return (EClass) getEClassifier("DropForeignKeyConstraintType");
    }

    @Override
    public EClass getDropIndexType() {
        return (EClass) getEClassifier("DropIndexType");
    }

    @Override
    public EClass getDropNotNullConstraintType() {
        return (EClass) getEClassifier("DropNotNullConstraintType");
    }

    @Override
    public EClass getDropPrimaryKeyType() {
        return (EClass) getEClassifier("DropPrimaryKeyType");
    }

    @Override
    public EClass getDropProcedureType() {
        return (EClass) getEClassifier("DropProcedureType");
    }

    @Override
    public EClass getDropSequenceType() {
        return (EClass) getEClassifier("DropSequenceType");
    }

    @Override
    public EClass getDropTableType() {
        return (EClass) getEClassifier("DropTableType");
    }

    @Override
    public EClass getDropUniqueConstraintType() {
        return (EClass) getEClassifier("DropUniqueConstraintType");
    }

    @Override
    public EClass getDropViewType() {
        return (EClass) getEClassifier("DropViewType");
    }

    @Override
    public EClass getEmptyType() {
        return (EClass) getEClassifier("EmptyType");
    }

    @Override
    public EClass getExecuteCommandType() {
        return (EClass) getEClassifier("ExecuteCommandType");
    }

    @Override
    public EClass getExpectedQuotingStrategyType() {
        return (EClass) getEClassifier("ExpectedQuotingStrategyType");
    }

    @Override
    public EClass getForeignKeyConstraintExistsType() {
        return (EClass) getEClassifier("ForeignKeyConstraintExistsType");
    }

    @Override
    public EClass getIncludeAllType() {
        return (EClass) getEClassifier("IncludeAllType");
    }

    @Override
    public EClass getIncludeType() {
        return (EClass) getEClassifier("IncludeType");
    }

    @Override
    public EClass getIndexExistsType() {
        return (EClass) getEClassifier("IndexExistsType");
    }

    @Override
    public EClass getInsertType() {
        return (EClass) getEClassifier("InsertType");
    }

    @Override
    public EClass getLoadDataType() {
        return (EClass) getEClassifier("LoadDataType");
    }

    @Override
    public EClass getLoadUpdateDataType() {
        return (EClass) getEClassifier("LoadUpdateDataType");
    }

    @Override
    public EClass getMergeColumnsType() {
        return (EClass) getEClassifier("MergeColumnsType");
    }

    @Override
    public EClass getModifyDataTypeType() {
        // The doubled Type is part of the classifier name; dropping the second one would make the
        // lookup return null.
        return (EClass) getEClassifier("ModifyDataTypeType");
    }

    @Override
    public EClass getModifySqlType() {
        return (EClass) getEClassifier("ModifySqlType");
    }

    @Override
    public EClass getNotType() {
        return (EClass) getEClassifier("NotType");
    }

    @Override
    public EClass getOrType() {
        return (EClass) getEClassifier("OrType");
    }

    @Override
    public EClass getOutputType() {
        return (EClass) getEClassifier("OutputType");
    }

    @Override
    public EClass getParamType() {
        return (EClass) getEClassifier("ParamType");
    }

    @Override
    public EClass getPreConditionsType() {
        return (EClass) getEClassifier("PreConditionsType");
    }

    @Override
    public EClass getPreconditionDescription() {
        // PreconditionDescription has no Type suffix, and the string must stay exactly as is,
        // because the lookup matches names exactly.
        return (EClass) getEClassifier("PreconditionDescription");
    }

    @Override
    public EClass getPrependType() {
        return (EClass) getEClassifier("PrependType");
    }

    @Override
    public EClass getPrimaryKeyExistsType() {
        return (EClass) getEClassifier("PrimaryKeyExistsType");
    }

    @Override
    public EClass getPropertyType() {
        return (EClass) getEClassifier("PropertyType");
    }

    @Override
    public EClass getRegExpReplaceType() {
        return (EClass) getEClassifier("RegExpReplaceType");
    }

    @Override
    public EClass getRenameColumnType() {
        return (EClass) getEClassifier("RenameColumnType");
    }

    @Override
    public EClass getRenameSequenceType() {
        return (EClass) getEClassifier("RenameSequenceType");
    }

    @Override
    public EClass getRenameTableType() {
        return (EClass) getEClassifier("RenameTableType");
    }

    @Override
    public EClass getRenameViewType() {
        return (EClass) getEClassifier("RenameViewType");
    }

    @Override
    public EClass getReplaceType() {
        return (EClass) getEClassifier("ReplaceType");
    }

    @Override
    public EClass getRollbackType() {
        return (EClass) getEClassifier("RollbackType");
    }

    @Override
    public EClass getRowCountType() {
        return (EClass) getEClassifier("RowCountType");
    }

    @Override
    public EClass getRunningAsType() {
        return (EClass) getEClassifier("RunningAsType");
    }

    @Override
    public EClass getSequenceExistsType() {
        return (EClass) getEClassifier("SequenceExistsType");
    }

    @Override
    public EClass getSetColumnRemarksType() {
        return (EClass) getEClassifier("SetColumnRemarksType");
    }

    @Override
    public EClass getSetTableRemarksType() {
        return (EClass) getEClassifier("SetTableRemarksType");
    }

    @Override
    public EClass getSqlCheckType() {
        return (EClass) getEClassifier("SqlCheckType");
    }

    @Override
    public EClass getSqlFileType() {
        return (EClass) getEClassifier("SqlFileType");
    }

    @Override
    public EClass getSqlType() {
        return (EClass) getEClassifier("SqlType");
    }

    @Override
    public EClass getStopType() {
        return (EClass) getEClassifier("StopType");
    }

    @Override
    public EClass getTableExistsType() {
        return (EClass) getEClassifier("TableExistsType");
    }

    @Override
    public EClass getTableIsEmptyType() {
        return (EClass) getEClassifier("TableIsEmptyType");
    }

    @Override
    public EClass getTagDatabaseType() {
        return (EClass) getEClassifier("TagDatabaseType");
    }

    @Override
    public EClass getUpdateType() {
        return (EClass) getEClassifier("UpdateType");
    }

    @Override
    public EClass getValidCheckSumType() {
        return (EClass) getEClassifier("ValidCheckSumType");
    }

    @Override
    public EClass getViewExistsType() {
        return (EClass) getEClassifier("ViewExistsType");
    }

    @Override
    public EClass getWhereParamsType() {
        return (EClass) getEClassifier("WhereParamsType");
    }

    /**
     * The enum getters from here on cast to EEnum. The factory's createFromString resolves values
     * of these classifiers by literal first and then by literal name.
     */
    @Override
    public EEnum getDbObjectType() {
        return (EEnum) getEClassifier("DbObjectType");
    }

    @Override
    public EEnum getObjectQuotingStrategy() {
        // ObjectQuotingStrategy is both the name of this EEnum and the Java type that
        // DatabaseChangeLogTypeImpl returns for its objectQuotingStrategy feature.
        return (EEnum) getEClassifier("ObjectQuotingStrategy");
    }

    @Override
    public EEnum getOnChangeLogPreconditionErrorOrFail() {
        return (EEnum) getEClassifier("OnChangeLogPreconditionErrorOrFail");
    }

    @Override
    public EEnum getOnChangeLogPreconditionOnSqlOutput() {
        return (EEnum) getEClassifier("OnChangeLogPreconditionOnSqlOutput");
    }

    @Override
    public EEnum getOnChangeSetPreconditionErrorOrFail() {
        return (EEnum) getEClassifier("OnChangeSetPreconditionErrorOrFail");
    }

    @Override
    public EEnum getOnChangeSetValidationFail() {
        return (EEnum) getEClassifier("OnChangeSetValidationFail");
    }

    @Override
    public EEnum getOperationType() {
        return (EEnum) getEClassifier("OperationType");
    }

    @Override
    public EEnum getVersionStrategy() {
        // Nothing in this class caches a classifier. Like every getter above, this one repeats the
        // name lookup on each call, so callers that need it often can keep the returned EEnum.
        return (EEnum) getEClassifier("VersionStrategy");
    }
}
