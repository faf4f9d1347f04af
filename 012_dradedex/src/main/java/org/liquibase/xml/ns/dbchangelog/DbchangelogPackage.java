// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

import org.liquibase.xml.ns.dbchangelog.impl.DbchangelogPackageImpl;

/**
 * EMF package metadata for the changelog model: name, namespace and prefix constants, a shared
 * instance, one EClass getter per model interface and eight EEnum getters for its enumerations.
 */
public interface DbchangelogPackage extends EPackage {

    /**
     * eNAME and eNS_PREFIX hold the same text; the prefix is the one paired with eNS_URI when the
     * model is written as XML.
     */
    String eNAME = "dbchangelog";

    /**
     * EMF package registries use this namespace as the key for the package, so a resource whose
     * elements carry it resolves here; changing the text breaks the match with existing changelog
     * files.
     */
    String eNS_URI = "http://www.liquibase.org/xml/ns/dbchangelog";

    String eNS_PREFIX = "dbchangelog";

    /**
     * Shared instance from DbchangelogPackageImpl.init(), created on the first read of this field
     * because it is not a compile-time constant.
     */
    DbchangelogPackage eINSTANCE = DbchangelogPackageImpl.init();

    /**
     * EClass getters return metadata, not instances; compare one with an object's eClass() or pass
     * it to the factory's reflective create, so getColumnType() identifies ColumnType objects.
     */
    EClass getAddAutoIncrementType();

    EClass getAddColumnType();

    EClass getAddDefaultValueType();

    EClass getAddForeignKeyConstraintType();

    EClass getAddLookupTableType();

    EClass getAddNotNullConstraintType();

    EClass getAddPrimaryKeyType();

    EClass getAddUniqueConstraintType();

    EClass getAlterSequenceType();

    EClass getAndType();

    EClass getAppendType();

    EClass getArgType();

    EClass getChangeLogPropertyDefinedType();

    EClass getChangeSetExecutedType();

    EClass getChangeSetType();

    EClass getCleanupPreconditionAppDBAType();

    EClass getColumnAddColumnType();

    EClass getColumnBaseType();

    EClass getColumnExistsType();

    EClass getColumnType();

    EClass getCommentType();

    EClass getConstraintsType();

    EClass getCreateIndexType();

    EClass getCreateProcedureType();

    EClass getCreateSequenceType();

    EClass getCreateTableType();

    EClass getCreateViewType();

    EClass getCustomChangeType();

    EClass getCustomPreconditionType();

    EClass getDatabaseChangeLogType();

    EClass getDbmsType();

    EClass getDeleteType();

    /**
     * EClass of the wrapper around the changelog element, the object that also holds namespace
     * prefixes and schema locations.
     */
    EClass getDocumentRoot();

    EClass getDropAllForeignKeyConstraintsType();

    EClass getDropColumnType();

    EClass getDropDefaultValueType();

    EClass getDropForeignKeyConstraintType();

    EClass getDropIndexType();

    EClass getDropNotNullConstraintType();

    EClass getDropPrimaryKeyType();

    EClass getDropProcedureType();

    EClass getDropSequenceType();

    EClass getDropTableType();

    EClass getDropUniqueConstraintType();

    EClass getDropViewType();

    EClass getEmptyType();

    EClass getExecuteCommandType();

    EClass getExpectedQuotingStrategyType();

    EClass getForeignKeyConstraintExistsType();

    EClass getIncludeAllType();

    EClass getIncludeType();

    EClass getIndexExistsType();

    EClass getInsertType();

    EClass getLoadDataType();

    EClass getLoadUpdateDataType();

    EClass getMergeColumnsType();

    EClass getModifyDataTypeType();

    EClass getModifySqlType();

    EClass getNotType();

    EClass getOrType();

    EClass getOutputType();

    EClass getParamType();

    EClass getPreConditionsType();

    EClass getPreconditionDescription();

    EClass getPrependType();

    EClass getPrimaryKeyExistsType();

    EClass getPropertyType();

    EClass getRegExpReplaceType();

    EClass getRenameColumnType();

    EClass getRenameSequenceType();

    EClass getRenameTableType();

    EClass getRenameViewType();

    EClass getReplaceType();

    EClass getRollbackType();

    EClass getRowCountType();

    EClass getRunningAsType();

    EClass getSequenceExistsType();

    EClass getSetColumnRemarksType();

    EClass getSetTableRemarksType();

    EClass getSqlCheckType();

    EClass getSqlFileType();

    EClass getSqlType();

    EClass getStopType();

    EClass getTableExistsType();

    EClass getTableIsEmptyType();

    EClass getTagDatabaseType();

    EClass getUpdateType();

    EClass getValidCheckSumType();

    EClass getViewExistsType();

    EClass getWhereParamsType();

    /**
     * Enumerations follow the classes: getDbObjectType describes the DbObjectType enum, and the
     * other seven describe the remaining enumerations of the model.
     */
    EEnum getDbObjectType();

    EEnum getObjectQuotingStrategy();

    EEnum getOnChangeLogPreconditionErrorOrFail();

    EEnum getOnChangeLogPreconditionOnSqlOutput();

    EEnum getOnChangeSetPreconditionErrorOrFail();

    EEnum getOnChangeSetValidationFail();

    EEnum getOperationType();

    EEnum getVersionStrategy();
}
