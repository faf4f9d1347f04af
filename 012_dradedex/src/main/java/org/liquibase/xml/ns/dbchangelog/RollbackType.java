// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.util.FeatureMap;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import org.eclipse.emf.common.util.EList;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import org.eclipse.emf.ecore.EObject;

/**
 * Model of a rollback element. Three String attributes identify a change set by path, author and
 * id, and these are the only members with setters. Every other member returns a list, one per kind
 * of child element, with no matching setter. Because getRollback returns a list of this same
 * interface, rollbacks can nest inside rollbacks.
 */
public interface RollbackType extends EObject     {

    /**
     * The first six lists hold types imported from another package rather than from this one, so
     * those child kinds are typed outside dbchangelog.
     */
    EList<ClpPlusType> getClpplus();


    EList<EdbplusType> getEdbplus();


    EList<PsqlType> getPsql();


    EList<SqlFileType> getSqlFile();


    EList<SqlCmdType> getSqlcmd();


    EList<SqlPlusType> getSqlplus();

    /**
     * Path, author and id together point at a change set. They are plain Strings with no format
     * rule expressed in this interface.
     */
    String getChangeSetPath();

    void setChangeSetPath(String value);

    String getChangeSetAuthor();

    void setChangeSetAuthor(String value);

    String getChangeSetId();

    void setChangeSetId(String value);

    /**
     * There is no setter for this or any later list member. Callers read or change these children
     * only through the EList the getter returns.
     */
    EList<CommentType> getComment();

    EList<CreateTableType> getCreateTable();

    EList<DropTableType> getDropTable();

    EList<CreateViewType> getCreateView();

    EList<RenameViewType> getRenameView();

    EList<DropViewType> getDropView();

    EList<InsertType> getInsert();

    EList<AddColumnType> getAddColumn();

    EList<SqlType> getSql();

    EList<CreateProcedureType> getCreateProcedure();

    EList<DropProcedureType> getDropProcedure();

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
     * Nested rollbacks are typed as RollbackType again. Code that walks a rollback must recurse
     * through this list and treat an empty list as the end of a branch.
     */
    EList<RollbackType> getRollback();

    /**
     * In EMF, a mixed-content feature map records text and child-element entries together in
     * document order, next to the typed lists above.
     */
    FeatureMap getMixed();
}
