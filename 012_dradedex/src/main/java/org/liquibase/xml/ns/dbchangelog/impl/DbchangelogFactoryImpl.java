// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import org.liquibase.xml.ns.dbchangelog.AddAutoIncrementType;
import org.liquibase.xml.ns.dbchangelog.AddColumnType;
import org.liquibase.xml.ns.dbchangelog.AddDefaultValueType;
import org.liquibase.xml.ns.dbchangelog.AddForeignKeyConstraintType;
import org.liquibase.xml.ns.dbchangelog.AddLookupTableType;
import org.liquibase.xml.ns.dbchangelog.AddNotNullConstraintType;
import org.liquibase.xml.ns.dbchangelog.AddPrimaryKeyType;
import org.liquibase.xml.ns.dbchangelog.AddUniqueConstraintType;
import org.liquibase.xml.ns.dbchangelog.AlterSequenceType;
import org.liquibase.xml.ns.dbchangelog.AndType;
import org.liquibase.xml.ns.dbchangelog.AppendType;
import org.liquibase.xml.ns.dbchangelog.ArgType;
import org.liquibase.xml.ns.dbchangelog.ChangeLogPropertyDefinedType;
import org.liquibase.xml.ns.dbchangelog.ChangeSetExecutedType;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CleanupPreconditionAppDBAType;
import org.liquibase.xml.ns.dbchangelog.ColumnAddColumnType;
import org.liquibase.xml.ns.dbchangelog.ColumnBaseType;
import org.liquibase.xml.ns.dbchangelog.ColumnExistsType;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.ConstraintsType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;
import org.liquibase.xml.ns.dbchangelog.CreateSequenceType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;
import org.liquibase.xml.ns.dbchangelog.CustomChangeType;
import org.liquibase.xml.ns.dbchangelog.CustomPreconditionType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbmsType;
import org.liquibase.xml.ns.dbchangelog.DeleteType;
import org.liquibase.xml.ns.dbchangelog.DocumentRoot;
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
import org.liquibase.xml.ns.dbchangelog.ExpectedQuotingStrategyType;
import org.liquibase.xml.ns.dbchangelog.ForeignKeyConstraintExistsType;
import org.liquibase.xml.ns.dbchangelog.IncludeAllType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.IndexExistsType;
import org.liquibase.xml.ns.dbchangelog.InsertType;
import org.liquibase.xml.ns.dbchangelog.LoadDataType;
import org.liquibase.xml.ns.dbchangelog.LoadUpdateDataType;
import org.liquibase.xml.ns.dbchangelog.MergeColumnsType;
import org.liquibase.xml.ns.dbchangelog.ModifyDataTypeType;
import org.liquibase.xml.ns.dbchangelog.ModifySqlType;
import org.liquibase.xml.ns.dbchangelog.NotType;
import org.liquibase.xml.ns.dbchangelog.OrType;
import org.liquibase.xml.ns.dbchangelog.OutputType;
import org.liquibase.xml.ns.dbchangelog.ParamType;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.PreconditionDescription;
import org.liquibase.xml.ns.dbchangelog.PrependType;
import org.liquibase.xml.ns.dbchangelog.PrimaryKeyExistsType;
import org.liquibase.xml.ns.dbchangelog.PropertyType;
import org.liquibase.xml.ns.dbchangelog.RegExpReplaceType;
import org.liquibase.xml.ns.dbchangelog.RenameColumnType;
import org.liquibase.xml.ns.dbchangelog.RenameSequenceType;
import org.liquibase.xml.ns.dbchangelog.RenameTableType;
import org.liquibase.xml.ns.dbchangelog.RenameViewType;
import org.liquibase.xml.ns.dbchangelog.ReplaceType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.RowCountType;
import org.liquibase.xml.ns.dbchangelog.RunningAsType;
import org.liquibase.xml.ns.dbchangelog.SequenceExistsType;
import org.liquibase.xml.ns.dbchangelog.SetColumnRemarksType;
import org.liquibase.xml.ns.dbchangelog.SetTableRemarksType;
import org.liquibase.xml.ns.dbchangelog.SqlCheckType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.liquibase.xml.ns.dbchangelog.SqlType;
import org.liquibase.xml.ns.dbchangelog.StopType;
import org.liquibase.xml.ns.dbchangelog.TableExistsType;
import org.liquibase.xml.ns.dbchangelog.TableIsEmptyType;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;
import org.liquibase.xml.ns.dbchangelog.UpdateType;
import org.liquibase.xml.ns.dbchangelog.ValidCheckSumType;
import org.liquibase.xml.ns.dbchangelog.ViewExistsType;
import org.liquibase.xml.ns.dbchangelog.WhereParamsType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Builds model objects for the dbchangelog package in two ways: the typed create methods call each
 * Impl constructor directly, while create(EClass) finds the Impl class by name through reflection.
 * It also turns strings into enum values.
 */
public class DbchangelogFactoryImpl extends EFactoryImpl implements DbchangelogFactory {

    public static DbchangelogFactory init() {
        // Creates no factory: it returns whatever factory the shared package instance holds, and
        // the cast throws ClassCastException if that factory is not a DbchangelogFactory.
        return (DbchangelogFactory) DbchangelogPackage.eINSTANCE.getEFactoryInstance();
    }

    /**
     * Creates the implementation class named after the EClass.
     */
    @Override
    public EObject create(EClass eClass) {
        // Only EClasses owned by this exact package instance take the reflective path. The check
        // is by identity, so a second package object with the same content goes to the inherited
        // create.
        if (eClass.getEPackage() != DbchangelogPackage.eINSTANCE) {
            return super.create(eClass);
        }
        try {
            // The class name is this class's package plus the EClass name plus Impl; for example,
            // EClass ChangeSetType gives org.liquibase.xml.ns.dbchangelog.impl.ChangeSetTypeImpl.
            // Because getClass() is used, a subclass in another package searches that package
            // instead. A no-arg constructor is required. A class found there that is not an
            // EObject fails the cast with a ClassCastException that is not caught.
            return (EObject) Class.forName(getClass().getPackage().getName() + "." + eClass.getName() + "Impl")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Any reflective failure falls back to the inherited create without an error. This
            // covers no class of that name, no no-arg constructor, an inaccessible constructor, or
            // an exception thrown inside it (wrapped as InvocationTargetException). So a misnamed
            // Impl class goes unnoticed here.
            return super.create(eClass);
        }
    }

    /**
     * Enum values are the Java enum constants, found by literal or name.
     */
    @Override
    public Object createFromString(EDataType eDataType, String value) {
        // Only enum data types are handled here; every other data type goes to the inherited
        // conversion unchanged.
        if (eDataType instanceof EEnum) {
            // The literal is tried first and the literal's name second. So a string that is the
            // literal of one constant and the name of another resolves to the constant whose
            // literal it is.
            EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(value);
            if (literal == null) {
                literal = ((EEnum) eDataType).getEEnumLiteral(value);
            }
            if (literal == null) {
                // An unknown value is rejected instead of being returned as null, and the message
                // names both the bad value and the enum.
                throw new IllegalArgumentException("'" + value + "' is not a literal of " + eDataType.getName());
            }
            // Returns the literal's instance, the enumerator object, rather than the EEnumLiteral
            // itself.
            return literal.getInstance();
        }
        return super.createFromString(eDataType, value);
    }

    /**
     * Each typed create method from here down builds its Impl with new. So it keeps working even
     * if a class name breaks the EClass-name-plus-Impl rule that create(EClass) relies on. Every
     * call returns a fresh object. All Impl classes are named without import or qualifier, so they
     * live in this package, the same one the reflective lookup searches.
     */
    @Override
    public AddAutoIncrementType createAddAutoIncrementType() {
        return new AddAutoIncrementTypeImpl();
    }

    @Override
    public AddColumnType createAddColumnType() {
        return new AddColumnTypeImpl();
    }

    @Override
    public AddDefaultValueType createAddDefaultValueType() {
        return new AddDefaultValueTypeImpl();
    }

    @Override
    public AddForeignKeyConstraintType createAddForeignKeyConstraintType() {
        return new AddForeignKeyConstraintTypeImpl();
    }

    @Override
    public AddLookupTableType createAddLookupTableType() {
        return new AddLookupTableTypeImpl();
    }

    @Override
    public AddNotNullConstraintType createAddNotNullConstraintType() {
        return new AddNotNullConstraintTypeImpl();
    }

    @Override
    public AddPrimaryKeyType createAddPrimaryKeyType() {
        return new AddPrimaryKeyTypeImpl();
    }

    @Override
    public AddUniqueConstraintType createAddUniqueConstraintType() {
        return new AddUniqueConstraintTypeImpl();
    }

    @Override
    public AlterSequenceType createAlterSequenceType() {
        return new AlterSequenceTypeImpl();
    }

    @Override
    public AndType createAndType() {
        return new AndTypeImpl();
    }

    @Override
    public AppendType createAppendType() {
        return new AppendTypeImpl();
    }

    @Override
    public ArgType createArgType() {
        return new ArgTypeImpl();
    }

    @Override
    public ChangeLogPropertyDefinedType createChangeLogPropertyDefinedType() {
        return new ChangeLogPropertyDefinedTypeImpl();
    }

    @Override
    public ChangeSetExecutedType createChangeSetExecutedType() {
        return new ChangeSetExecutedTypeImpl();
    }

    @Override
    public ChangeSetType createChangeSetType() {
        // ChangeSetTypeImpl is also the class create(EClass) would load for the ChangeSetType
        // EClass, so both paths give the same kind of object for the entries of a change log's
        // changeSet list.
        return new ChangeSetTypeImpl();
    }

    @Override
    public CleanupPreconditionAppDBAType createCleanupPreconditionAppDBAType() {
        return new CleanupPreconditionAppDBATypeImpl();
    }

    @Override
    public ColumnAddColumnType createColumnAddColumnType() {
        return new ColumnAddColumnTypeImpl();
    }

    @Override
    public ColumnBaseType createColumnBaseType() {
        return new ColumnBaseTypeImpl();
    }

    @Override
    public ColumnExistsType createColumnExistsType() {
        return new ColumnExistsTypeImpl();
    }

    @Override
    public ColumnType createColumnType() {
        return new ColumnTypeImpl();
    }

    @Override
    public CommentType createCommentType() {
        return new CommentTypeImpl();
    }

    @Override
    public ConstraintsType createConstraintsType() {
        return new ConstraintsTypeImpl();
    }

    @Override
    public CreateIndexType createCreateIndexType() {
        return new CreateIndexTypeImpl();
    }

    @Override
    public CreateProcedureType createCreateProcedureType() {
        return new CreateProcedureTypeImpl();
    }

    @Override
    public CreateSequenceType createCreateSequenceType() {
        return new CreateSequenceTypeImpl();
    }

    @Override
    public CreateTableType createCreateTableType() {
        return new CreateTableTypeImpl();
    }

    @Override
    public CreateViewType createCreateViewType() {
        return new CreateViewTypeImpl();
    }

    @Override
    public CustomChangeType createCustomChangeType() {
        return new CustomChangeTypeImpl();
    }

    @Override
    public CustomPreconditionType createCustomPreconditionType() {
        return new CustomPreconditionTypeImpl();
    }

    @Override
    public DatabaseChangeLogType createDatabaseChangeLogType() {
        // DatabaseChangeLogTypeImpl's no-arg constructor fetches its EClass from the package, so
        // the object made here is bound to the package's DatabaseChangeLogType classifier.
        return new DatabaseChangeLogTypeImpl();
    }

    @Override
    public DbmsType createDbmsType() {
        return new DbmsTypeImpl();
    }

    @Override
    public DeleteType createDeleteType() {
        return new DeleteTypeImpl();
    }

    @Override
    public DocumentRoot createDocumentRoot() {
        // DocumentRoot follows the same naming, DocumentRoot to DocumentRootImpl, so the
        // reflective create path reaches this class too.
        return new DocumentRootImpl();
    }

    @Override
    public DropAllForeignKeyConstraintsType createDropAllForeignKeyConstraintsType() {
        return new DropAllForeignKeyConstraintsTypeImpl();
    }

    @Override
    public DropColumnType createDropColumnType() {
        return new DropColumnTypeImpl();
    }

    @Override
    public DropDefaultValueType createDropDefaultValueType() {
        return new DropDefaultValueTypeImpl();
    }

    @Override
    public DropForeignKeyConstraintType createDropForeignKeyConstraintType() {
        return new DropForeignKeyConstraintTypeImpl();
    }

    @Override
    public DropIndexType createDropIndexType() {
        return new DropIndexTypeImpl();
    }

    @Override
    public DropNotNullConstraintType createDropNotNullConstraintType() {
        return new DropNotNullConstraintTypeImpl();
    }

    @Override
    public DropPrimaryKeyType createDropPrimaryKeyType() {
        return new DropPrimaryKeyTypeImpl();
    }

    @Override
    public DropProcedureType createDropProcedureType() {
        return new DropProcedureTypeImpl();
    }

    @Override
    public DropSequenceType createDropSequenceType() {
        return new DropSequenceTypeImpl();
    }

    @Override
    public DropTableType createDropTableType() {
        return new DropTableTypeImpl();
    }

    @Override
    public DropUniqueConstraintType createDropUniqueConstraintType() {
        return new DropUniqueConstraintTypeImpl();
    }

    @Override
    public DropViewType createDropViewType() {
        return new DropViewTypeImpl();
    }

    @Override
    public EmptyType createEmptyType() {
        return new EmptyTypeImpl();
    }

    @Override
    public ExecuteCommandType createExecuteCommandType() {
        return new ExecuteCommandTypeImpl();
    }

    @Override
    public ExpectedQuotingStrategyType createExpectedQuotingStrategyType() {
        return new ExpectedQuotingStrategyTypeImpl();
    }

    @Override
    public ForeignKeyConstraintExistsType createForeignKeyConstraintExistsType() {
        return new ForeignKeyConstraintExistsTypeImpl();
    }

    @Override
    public IncludeAllType createIncludeAllType() {
        return new IncludeAllTypeImpl();
    }

    @Override
    public IncludeType createIncludeType() {
        return new IncludeTypeImpl();
    }

    @Override
    public IndexExistsType createIndexExistsType() {
        return new IndexExistsTypeImpl();
    }

    @Override
    public InsertType createInsertType() {
        return new InsertTypeImpl();
    }

    @Override
    public LoadDataType createLoadDataType() {
        return new LoadDataTypeImpl();
    }

    @Override
    public LoadUpdateDataType createLoadUpdateDataType() {
        return new LoadUpdateDataTypeImpl();
    }

    @Override
    public MergeColumnsType createMergeColumnsType() {
        return new MergeColumnsTypeImpl();
    }

    @Override
    public ModifyDataTypeType createModifyDataTypeType() {
        // The doubled suffix is the EClass name ModifyDataTypeType with Impl appended, the exact
        // string create(EClass) builds.
        return new ModifyDataTypeTypeImpl();
    }

    @Override
    public ModifySqlType createModifySqlType() {
        return new ModifySqlTypeImpl();
    }

    @Override
    public NotType createNotType() {
        return new NotTypeImpl();
    }

    @Override
    public OrType createOrType() {
        return new OrTypeImpl();
    }

    @Override
    public OutputType createOutputType() {
        return new OutputTypeImpl();
    }

    @Override
    public ParamType createParamType() {
        return new ParamTypeImpl();
    }

    @Override
    public PreConditionsType createPreConditionsType() {
        return new PreConditionsTypeImpl();
    }

    @Override
    public PreconditionDescription createPreconditionDescription() {
        // PreconditionDescription lacks the Type suffix. That makes no difference to either path,
        // since the reflective lookup only appends Impl to whatever the EClass is called.
        return new PreconditionDescriptionImpl();
    }

    @Override
    public PrependType createPrependType() {
        return new PrependTypeImpl();
    }

    @Override
    public PrimaryKeyExistsType createPrimaryKeyExistsType() {
        return new PrimaryKeyExistsTypeImpl();
    }

    @Override
    public PropertyType createPropertyType() {
        return new PropertyTypeImpl();
    }

    @Override
    public RegExpReplaceType createRegExpReplaceType() {
        return new RegExpReplaceTypeImpl();
    }

    @Override
    public RenameColumnType createRenameColumnType() {
        return new RenameColumnTypeImpl();
    }

    @Override
    public RenameSequenceType createRenameSequenceType() {
        return new RenameSequenceTypeImpl();
    }

    @Override
    public RenameTableType createRenameTableType() {
        return new RenameTableTypeImpl();
    }

    @Override
    public RenameViewType createRenameViewType() {
        return new RenameViewTypeImpl();
    }

    @Override
    public ReplaceType createReplaceType() {
        return new ReplaceTypeImpl();
    }

    @Override
    public RollbackType createRollbackType() {
        return new RollbackTypeImpl();
    }

    @Override
    public RowCountType createRowCountType() {
        return new RowCountTypeImpl();
    }

    @Override
    public RunningAsType createRunningAsType() {
        return new RunningAsTypeImpl();
    }

    @Override
    public SequenceExistsType createSequenceExistsType() {
        return new SequenceExistsTypeImpl();
    }

    @Override
    public SetColumnRemarksType createSetColumnRemarksType() {
        return new SetColumnRemarksTypeImpl();
    }

    @Override
    public SetTableRemarksType createSetTableRemarksType() {
        return new SetTableRemarksTypeImpl();
    }

    @Override
    public SqlCheckType createSqlCheckType() {
        return new SqlCheckTypeImpl();
    }

    @Override
    public SqlFileType createSqlFileType() {
        return new SqlFileTypeImpl();
    }

    @Override
    public SqlType createSqlType() {
        return new SqlTypeImpl();
    }

    @Override
    public StopType createStopType() {
        return new StopTypeImpl();
    }

    @Override
    public TableExistsType createTableExistsType() {
        return new TableExistsTypeImpl();
    }

    @Override
    public TableIsEmptyType createTableIsEmptyType() {
        return new TableIsEmptyTypeImpl();
    }

    @Override
    public TagDatabaseType createTagDatabaseType() {
        return new TagDatabaseTypeImpl();
    }

    @Override
    public UpdateType createUpdateType() {
        return new UpdateTypeImpl();
    }

    @Override
    public ValidCheckSumType createValidCheckSumType() {
        return new ValidCheckSumTypeImpl();
    }

    @Override
    public ViewExistsType createViewExistsType() {
        return new ViewExistsTypeImpl();
    }

    /**
     * The typed methods, ending here, cover object types only. Enum types such as
     * ObjectQuotingStrategy have no create method in this class and get their values through
     * createFromString.
     */
    @Override
    public WhereParamsType createWhereParamsType() {
        return new WhereParamsTypeImpl();
    }
}
