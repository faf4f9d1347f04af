// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Holds the children of an or group as an EMF object, with one list per precondition kind. None of
 * the lists has a setter, so children are added or removed through the returned lists.
 */
public interface OrType extends EObject {

    /**
     * Nesting runs through these three lists: an or entry may hold and, or and not groups, which
     * each hold the same kinds of lists.
     */
    EList<AndType> getAnd();

    EList<OrType> getOr();

    EList<NotType> getNot();

    EList<DbmsType> getDbms();

    EList<RunningAsType> getRunningAs();

    EList<ChangeSetExecutedType> getChangeSetExecuted();

    EList<TableExistsType> getTableExists();

    EList<ColumnExistsType> getColumnExists();

    EList<SequenceExistsType> getSequenceExists();

    EList<ForeignKeyConstraintExistsType> getForeignKeyConstraintExists();

    EList<IndexExistsType> getIndexExists();

    EList<PrimaryKeyExistsType> getPrimaryKeyExists();

    EList<ViewExistsType> getViewExists();

    EList<TableIsEmptyType> getTableIsEmpty();

    EList<RowCountType> getRowCount();

    EList<SqlCheckType> getSqlCheck();

    EList<ChangeLogPropertyDefinedType> getChangeLogPropertyDefined();

    EList<ExpectedQuotingStrategyType> getExpectedQuotingStrategy();

    EList<CustomPreconditionType> getCustomPrecondition();
}
