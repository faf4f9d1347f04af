// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.EList;
import com.dradedex.xml.ns.storedlogic.PreconditionObjectExists;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * Holds a precondition block as an EMF object: the handling choices for error, failure and SQL
 * output, their messages, a cleanup entry, an object-exists check, a feature map group, and one
 * list per precondition kind. The single-valued settings have setters, while the lists have
 * getters only and are changed in place.
 */
public interface PreConditionsType extends EObject     {

    CleanupPreconditionAppDBAType getCleanup();

    void setCleanup(CleanupPreconditionAppDBAType value);

    /**
     * The group is replaced whole through setGroup, unlike the typed lists below, which have no
     * setter.
     */
    FeatureMap getGroup();

    void setGroup(FeatureMap value);

    PreconditionObjectExists getObjectExists();

    void setObjectExists(PreconditionObjectExists value);

    /**
     * Error and failure share one enum with HALT, WARN, CONTINUE and MARKRAN, while SQL output
     * takes TEST, FAIL or IGNORE.
     */
    OnChangeSetPreconditionErrorOrFail getOnError();

    void setOnError(OnChangeSetPreconditionErrorOrFail value);

    OnChangeSetPreconditionErrorOrFail getOnFail();

    void setOnFail(OnChangeSetPreconditionErrorOrFail value);

    OnChangeLogPreconditionOnSqlOutput getOnSqlOutput();

    void setOnSqlOutput(OnChangeLogPreconditionOnSqlOutput value);

    String getOnFailMessage();

    void setOnFailMessage(String value);

    String getOnErrorMessage();

    void setOnErrorMessage(String value);

    /**
     * The and, or and not lists allow nested groups under this block.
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
