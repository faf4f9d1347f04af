// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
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
import org.liquibase.xml.ns.dbchangelog.OutputType;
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
import org.liquibase.xml.ns.dbchangelog.UpdateType;

/**
 * Model object for a rollback block. It holds three String attributes that name a change set
 * (path, author, id), many typed lists of change elements, and a FeatureMap under "mixed". The
 * lists and the feature map come from the inherited getList and getFeatureMap, keyed by name.
 * Unlike the String attributes they have no setters, so the returned collections are how callers
 * add or remove entries.
 */
public class RollbackTypeImpl extends ModelObjectImpl implements RollbackType {

    /**
     * The no-arg constructor binds the instance to RollbackType from DbchangelogPackage.eINSTANCE.
     */
    public RollbackTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getRollbackType());
    }

    /**
     * Protected so that a subclass can supply its own EClass while reusing the same key-based
     * accessors.
     */
    protected RollbackTypeImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * The clpplus, edbplus, psql, sqlcmd and sqlplus lists hold element types from the appdba
     * namespace. Each key follows the method name rather than the type name, so it is "clpplus"
     * and not "clpPlus" as ClpPlusType might suggest.
     */
    @Override
    public EList<ClpPlusType> getClpplus() {
        return getList("clpplus");
    }

    @Override
    public EList<EdbplusType> getEdbplus() {
        return getList("edbplus");
    }

    @Override
    public EList<PsqlType> getPsql() {
        return getList("psql");
    }

    /**
     * sqlFile sits among the appdba lists, but its element type SqlFileType comes from the
     * dbchangelog namespace. Its key is camel case, unlike the all-lower-case "sqlcmd" just below.
     */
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

    /**
     * changeSetPath, changeSetAuthor and changeSetId are the only scalar attributes here and the
     * only ones with setters. Each getter and setter pair shares one key. No check ties the three
     * together, so any subset of them may be set.
     */
    @Override
    public String getChangeSetPath() {
        return get("changeSetPath");
    }

    @Override
    public void setChangeSetPath(String value) {
        set("changeSetPath", value);
    }

    @Override
    public String getChangeSetAuthor() {
        return get("changeSetAuthor");
    }

    @Override
    public void setChangeSetAuthor(String value) {
        set("changeSetAuthor", value);
    }

    @Override
    public String getChangeSetId() {
        return get("changeSetId");
    }

    /**
     * Forwards the value unchanged: null is handed to set as is, and the id gets no trimming or
     * format check.
     */
    @Override
    public void setChangeSetId(String value) {
        set("changeSetId", value);
    }

    /**
     * From here on, each getter returns a list of one change kind under a key equal to the
     * property name, such as "createTable" for CreateTableType. Nothing here relates entries in
     * one list to entries in another.
     */
    @Override
    public EList<CommentType> getComment() {
        return getList("comment");
    }

    @Override
    public EList<CreateTableType> getCreateTable() {
        return getList("createTable");
    }

    @Override
    public EList<DropTableType> getDropTable() {
        return getList("dropTable");
    }

    @Override
    public EList<CreateViewType> getCreateView() {
        return getList("createView");
    }

    @Override
    public EList<RenameViewType> getRenameView() {
        return getList("renameView");
    }

    @Override
    public EList<DropViewType> getDropView() {
        return getList("dropView");
    }

    @Override
    public EList<InsertType> getInsert() {
        return getList("insert");
    }

    @Override
    public EList<AddColumnType> getAddColumn() {
        return getList("addColumn");
    }

    /**
     * sql is a separate key from sqlFile above, so SqlType and SqlFileType entries are held in
     * different lists.
     */
    @Override
    public EList<SqlType> getSql() {
        return getList("sql");
    }

    @Override
    public EList<CreateProcedureType> getCreateProcedure() {
        return getList("createProcedure");
    }

    @Override
    public EList<DropProcedureType> getDropProcedure() {
        return getList("dropProcedure");
    }

    @Override
    public EList<RenameTableType> getRenameTable() {
        return getList("renameTable");
    }

    /**
     * renameTable, renameColumn, renameView and renameSequence hold Rename*Type objects. Their
     * implementations in this package carry separate old-name and new-name keys.
     */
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

    /**
     * This key differs from "dropForeignKeyConstraint" only by "All" and a trailing "s", so the
     * literal must be copied exactly to reach the intended list.
     */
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

    @Override
    public EList<AddUniqueConstraintType> getAddUniqueConstraint() {
        return getList("addUniqueConstraint");
    }

    @Override
    public EList<DropUniqueConstraintType> getDropUniqueConstraint() {
        return getList("dropUniqueConstraint");
    }

    /**
     * getSetTableRemarks is a getter despite "Set" in its name: it returns the list under key
     * "setTableRemarks" and changes nothing. getSetColumnRemarks below works the same way.
     */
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
     * stop, output and empty are lists like the change kinds above, so several of each can be
     * held; EmptyType entries are list items, not a flag.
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
     * Returns a list of RollbackType, the same interface this class implements, so rollback blocks
     * can nest inside one another; code that walks the tree has to recurse into this list.
     */
    @Override
    public EList<RollbackType> getRollback() {
        return getList("rollback");
    }

    /**
     * "mixed" is an EMF FeatureMap, an ordered list of feature-value entries. It is fetched
     * through getFeatureMap rather than getList and, like the lists, has no setter.
     */
    @Override
    public FeatureMap getMixed() {
        return getFeatureMap("mixed");
    }
}
