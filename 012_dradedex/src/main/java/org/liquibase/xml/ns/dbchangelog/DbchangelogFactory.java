// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EFactory;

import org.liquibase.xml.ns.dbchangelog.impl.DbchangelogFactoryImpl;

/**
 * EMF factory for the changelog model: one create method for each EClass getter in
 * DbchangelogPackage, in the same order, and none for enumerations such as DbObjectType, whose
 * constants already exist.
 */
public interface DbchangelogFactory extends EFactory {

    /**
     * Shared instance set by DbchangelogFactoryImpl.init() when the interface is initialized,
     * which the JVM does on the first read of this field because it is not a compile-time
     * constant; callers reach every create method through it.
     */
    DbchangelogFactory eINSTANCE = DbchangelogFactoryImpl.init();

    AddAutoIncrementType createAddAutoIncrementType();

    AddColumnType createAddColumnType();

    AddDefaultValueType createAddDefaultValueType();

    AddForeignKeyConstraintType createAddForeignKeyConstraintType();

    AddLookupTableType createAddLookupTableType();

    AddNotNullConstraintType createAddNotNullConstraintType();

    AddPrimaryKeyType createAddPrimaryKeyType();

    AddUniqueConstraintType createAddUniqueConstraintType();

    AlterSequenceType createAlterSequenceType();

    AndType createAndType();

    AppendType createAppendType();

    ArgType createArgType();

    ChangeLogPropertyDefinedType createChangeLogPropertyDefinedType();

    ChangeSetExecutedType createChangeSetExecutedType();

    /**
     * A change set is created apart from the changelog root and belongs to no changelog until it
     * is added to DatabaseChangeLogType.getChangeSet().
     */
    ChangeSetType createChangeSetType();

    /**
     * CleanupPreconditionAppDBAType declares no features of its own, so its object carries only
     * what EObject provides.
     */
    CleanupPreconditionAppDBAType createCleanupPreconditionAppDBAType();

    ColumnAddColumnType createColumnAddColumnType();

    ColumnBaseType createColumnBaseType();

    ColumnExistsType createColumnExistsType();

    /**
     * Returns a bare column; its constraints are a separate ConstraintsType from
     * createConstraintsType, attached with setConstraints.
     */
    ColumnType createColumnType();

    CommentType createCommentType();

    ConstraintsType createConstraintsType();

    CreateIndexType createCreateIndexType();

    CreateProcedureType createCreateProcedureType();

    CreateSequenceType createCreateSequenceType();

    CreateTableType createCreateTableType();

    CreateViewType createCreateViewType();

    CustomChangeType createCustomChangeType();

    CustomPreconditionType createCustomPreconditionType();

    /**
     * Together with createDocumentRoot this forms the top of the tree: the document root holds the
     * changelog through setDatabaseChangeLog and also exposes namespace prefixes and schema
     * locations.
     */
    DatabaseChangeLogType createDatabaseChangeLogType();

    DbmsType createDbmsType();

    DeleteType createDeleteType();

    DocumentRoot createDocumentRoot();

    DropAllForeignKeyConstraintsType createDropAllForeignKeyConstraintsType();

    DropColumnType createDropColumnType();

    DropDefaultValueType createDropDefaultValueType();

    DropForeignKeyConstraintType createDropForeignKeyConstraintType();

    DropIndexType createDropIndexType();

    DropNotNullConstraintType createDropNotNullConstraintType();

    DropPrimaryKeyType createDropPrimaryKeyType();

    DropProcedureType createDropProcedureType();

    DropSequenceType createDropSequenceType();

    DropTableType createDropTableType();

    DropUniqueConstraintType createDropUniqueConstraintType();

    DropViewType createDropViewType();

    EmptyType createEmptyType();

    ExecuteCommandType createExecuteCommandType();

    ExpectedQuotingStrategyType createExpectedQuotingStrategyType();

    ForeignKeyConstraintExistsType createForeignKeyConstraintExistsType();

    IncludeAllType createIncludeAllType();

    IncludeType createIncludeType();

    IndexExistsType createIndexExistsType();

    InsertType createInsertType();

    LoadDataType createLoadDataType();

    LoadUpdateDataType createLoadUpdateDataType();

    MergeColumnsType createMergeColumnsType();

    ModifyDataTypeType createModifyDataTypeType();

    ModifySqlType createModifySqlType();

    NotType createNotType();

    OrType createOrType();

    OutputType createOutputType();

    ParamType createParamType();

    /**
     * Preconditions container; condition kinds such as and, or, not and the exists checks each
     * have their own create method.
     */
    PreConditionsType createPreConditionsType();

    PreconditionDescription createPreconditionDescription();

    PrependType createPrependType();

    PrimaryKeyExistsType createPrimaryKeyExistsType();

    PropertyType createPropertyType();

    RegExpReplaceType createRegExpReplaceType();

    RenameColumnType createRenameColumnType();

    RenameSequenceType createRenameSequenceType();

    RenameTableType createRenameTableType();

    RenameViewType createRenameViewType();

    ReplaceType createReplaceType();

    RollbackType createRollbackType();

    RowCountType createRowCountType();

    RunningAsType createRunningAsType();

    SequenceExistsType createSequenceExistsType();

    SetColumnRemarksType createSetColumnRemarksType();

    SetTableRemarksType createSetTableRemarksType();

    SqlCheckType createSqlCheckType();

    SqlFileType createSqlFileType();

    SqlType createSqlType();

    StopType createStopType();

    TableExistsType createTableExistsType();

    TableIsEmptyType createTableIsEmptyType();

    TagDatabaseType createTagDatabaseType();

    UpdateType createUpdateType();

    ValidCheckSumType createValidCheckSumType();

    ViewExistsType createViewExistsType();

    /**
     * Last create method; a new model type needs an entry here and a matching EClass getter in
     * DbchangelogPackage to keep the two interfaces aligned.
     */
    WhereParamsType createWhereParamsType();
}
