// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AndType;
import org.liquibase.xml.ns.dbchangelog.ChangeLogPropertyDefinedType;
import org.liquibase.xml.ns.dbchangelog.ChangeSetExecutedType;
import org.liquibase.xml.ns.dbchangelog.ColumnExistsType;
import org.liquibase.xml.ns.dbchangelog.CustomPreconditionType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DbmsType;
import org.liquibase.xml.ns.dbchangelog.ExpectedQuotingStrategyType;
import org.liquibase.xml.ns.dbchangelog.ForeignKeyConstraintExistsType;
import org.liquibase.xml.ns.dbchangelog.IndexExistsType;
import org.liquibase.xml.ns.dbchangelog.NotType;
import org.liquibase.xml.ns.dbchangelog.OrType;
import org.liquibase.xml.ns.dbchangelog.PrimaryKeyExistsType;
import org.liquibase.xml.ns.dbchangelog.RowCountType;
import org.liquibase.xml.ns.dbchangelog.RunningAsType;
import org.liquibase.xml.ns.dbchangelog.SequenceExistsType;
import org.liquibase.xml.ns.dbchangelog.SqlCheckType;
import org.liquibase.xml.ns.dbchangelog.TableExistsType;
import org.liquibase.xml.ns.dbchangelog.TableIsEmptyType;
import org.liquibase.xml.ns.dbchangelog.ViewExistsType;

/**
 * Holds the children of a not element in a precondition tree, with one EList per child kind
 * fetched through the inherited getList under a string key. There are 19 such lists and no setters
 * or scalar fields. Because getNot, getAnd and getOr return lists of node types that hold further
 * children, conditions can nest to any depth. This class only stores children; it neither
 * evaluates them nor limits how many each list holds.
 */
public class NotTypeImpl extends ModelObjectImpl implements NotType {

    public NotTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getNotType());
    }

    protected NotTypeImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * Nested and groups sit beside the leaf checks, but each kind keeps its own list, so these
     * accessors do not record whether an and child came before or after, say, a tableExists child.
     */
    @Override
    public EList<AndType> getAnd() {
        return getList("and");
    }

    @Override
    public EList<OrType> getOr() {
        return getList("or");
    }

    /**
     * Returns NotType children of a NotType, which is what lets not elements nest directly inside
     * each other.
     */
    @Override
    public EList<NotType> getNot() {
        return getList("not");
    }

    /**
     * In ModifySqlTypeImpl dbms is one string, but here it is a list of DbmsType children.
     */
    @Override
    public EList<DbmsType> getDbms() {
        return getList("dbms");
    }

    @Override
    public EList<RunningAsType> getRunningAs() {
        return getList("runningAs");
    }

    @Override
    public EList<ChangeSetExecutedType> getChangeSetExecuted() {
        return getList("changeSetExecuted");
    }

    @Override
    public EList<TableExistsType> getTableExists() {
        return getList("tableExists");
    }

    @Override
    public EList<ColumnExistsType> getColumnExists() {
        return getList("columnExists");
    }

    @Override
    public EList<SequenceExistsType> getSequenceExists() {
        return getList("sequenceExists");
    }

    @Override
    public EList<ForeignKeyConstraintExistsType> getForeignKeyConstraintExists() {
        return getList("foreignKeyConstraintExists");
    }

    @Override
    public EList<IndexExistsType> getIndexExists() {
        return getList("indexExists");
    }

    @Override
    public EList<PrimaryKeyExistsType> getPrimaryKeyExists() {
        return getList("primaryKeyExists");
    }

    @Override
    public EList<ViewExistsType> getViewExists() {
        return getList("viewExists");
    }

    @Override
    public EList<TableIsEmptyType> getTableIsEmpty() {
        return getList("tableIsEmpty");
    }

    @Override
    public EList<RowCountType> getRowCount() {
        return getList("rowCount");
    }

    /**
     * sqlCheck children are stored like every other kind; any SQL inside them is neither run nor
     * inspected here.
     */
    @Override
    public EList<SqlCheckType> getSqlCheck() {
        return getList("sqlCheck");
    }

    @Override
    public EList<ChangeLogPropertyDefinedType> getChangeLogPropertyDefined() {
        return getList("changeLogPropertyDefined");
    }

    @Override
    public EList<ExpectedQuotingStrategyType> getExpectedQuotingStrategy() {
        return getList("expectedQuotingStrategy");
    }

    /**
     * customPrecondition follows the same pattern, so adding a new child kind means another getter
     * with its own key and a matching interface method.
     */
    @Override
    public EList<CustomPreconditionType> getCustomPrecondition() {
        return getList("customPrecondition");
    }
}
