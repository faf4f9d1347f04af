/*
 * Describes an add-foreign-key change as relationship contexts. The before context is an empty
 * relationship set. The after context holds one relationship from the change's base table to its
 * referenced table.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.AddForeignKeyConstraintType;

class AddForeignKeyConstraintOp extends AbstractChangeOp implements ChangeOp {

  public AddForeignKeyConstraintOp(ChangeInterrogator interrogator) {
    super(interrogator);
  }

  @Override
  public ChangeContext getContextBefore(DbModel db) {    
    // This is empty because the relationship does not exist before the change, and the model
    // argument is not used.
    RelationshipChangeContext ctx = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
    return ctx;
  }

  /* Records a relationship from the base table to the referenced table, using table names only
   */
  @Override
  public ChangeContext getContextAfter(DbModel db) {
    RelationshipChangeContext ctx = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
    Relationship relationship = ForecastModelFactory.eINSTANCE.createRelationship();
    // The cast assumes the interrogator wraps an AddForeignKeyConstraintType; any other change
    // type throws ClassCastException here.
    AddForeignKeyConstraintType change = (AddForeignKeyConstraintType) interrogator.getChange();
    
    relationship.setRfrom(change.getBaseTableName());
    relationship.setRto(change.getReferencedTableName());
    ctx.getRelations().add(relationship);
    return ctx;
  }

}
