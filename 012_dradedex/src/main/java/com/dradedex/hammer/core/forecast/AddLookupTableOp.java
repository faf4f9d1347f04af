/*
 * Forecasts an add-lookup-table change as two separate impacts instead of one before/after context
 * pair. One is a relationship impact from the existing table to the new lookup table. The other is
 * a table impact for the new table and its single column. getChangeImpact builds both, bundles
 * them under the interrogator's description and schema, and attaches messages converted from the
 * simulator. The generic getContextBefore and getContextAfter throw, so getChangeImpact is the
 * only path that yields contexts.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.liquibase.xml.ns.dbchangelog.AddLookupTableType;

public class AddLookupTableOp extends AbstractChangeOp implements ChangeOp {

  public AddLookupTableOp(ChangeInterrogator interrogator) {
    super(interrogator);
  }

  // The number of rows in the impacted table
  @Override
  public int getRowsTouched(DbModel db) {
    return getRowCount(db, interrogator.getImpactedTablePath());
  }

  @Override
  public int getValuesDeleted(DbModel db) {
    // Adding a lookup table removes no values, so nothing is counted as deleted.
    return 0;
  }

  public ChangeContext getRelationshipContextBefore(DbModel db) {
    ChangeContext context = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
    return context;
  }

  public ChangeContext getRelationshipContextAfter(DbModel db) {
    RelationshipChangeContext context = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
    Relationship relationship = ForecastModelFactory.eINSTANCE.createRelationship();
    // The cast assumes the interrogator wraps an AddLookupTableType; any other change type throws
    // ClassCastException.
    AddLookupTableType change = (AddLookupTableType) interrogator.getChange();

    // The relationship is recorded by table name only, from the existing table to the new lookup
    // table.
    relationship.setRfrom(change.getExistingTableName());
    relationship.setRto(change.getNewTableName());

    context.getRelations().add(relationship);
    return context;
  }

  @Override
  public ChangeImpact getChangeImpact(DbModel beforeModel, DbModel afterModel,
      Collection<DbSimMessage> messages) {
    List<Impact> impacts = Lists.newArrayList();

    // Relationship before and after
    impacts.add(buildImpact(beforeModel, interrogator, this, getRelationshipContextBefore(beforeModel),
        getRelationshipContextAfter(afterModel)));

    // Table before and after
    impacts.add(buildImpact(beforeModel, interrogator, this, getTableContextBefore(), getTableContextAfter()));

    // buildImpact receives beforeModel for both impacts. The after model reaches only
    // getRelationshipContextAfter, which does not read it.
    ChangeImpact changeImpact = ChangeImpactUtil.buildChangeImpact(this.interrogator.getDescription(), impacts);
    changeImpact.setSchema(this.interrogator.getImpactedSchemaName());
    changeImpact.getMessages().addAll(AbstractChangeOp.buildMessages(messages));
    return changeImpact;
  }

  private ChangeContext getTableContextAfter() {
    TableChangeContext context = ForecastModelFactory.eINSTANCE.createTableChangeContext();
    final AddLookupTableType change = (AddLookupTableType) interrogator.getChange();
    // The after context names only the new table and lists only the new column, for example one
    // entry built from its name and data type.
    context.setName(change.getNewTableName());

    // Add the column to the table context
    ContextColumn col =
        ContextColumnUtil.contextColumn(change.getNewColumnName(), change.getNewColumnDataType());
    context.getColumns().add(col);
    return context;
  }

  private ChangeContext getTableContextBefore() {
    // This is empty because the lookup table does not exist before the change.
    TableChangeContext context = ForecastModelFactory.eINSTANCE.createTableChangeContext();
    return context;
  }

  @Override
  public ChangeContext getContextBefore(DbModel db) {
    // Both generic context methods throw, so any caller that takes the single-context path fails
    // at once instead of getting partial data.
    throw new UnsupportedOperationException();
  }

  @Override
  public ChangeContext getContextAfter(DbModel db) {
    throw new UnsupportedOperationException();
  }

}
