/*
 * Forecasts an add-not-null change on an existing table. Rows touched is the impacted table's row
 * count, and both contexts come from the same inherited buildContextForExistingTable call on the
 * model passed in.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

/**
 * AddNotNullConstraint operation implementation for ChangeImpact support.
 */
class AddNotNullConstraintOp extends AbstractChangeOp implements ChangeOp {

  public AddNotNullConstraintOp(ChangeInterrogator interrogator) {
    super(interrogator);
  }

  @Override
  public int getRowsTouched(DbModel db) {
    return getRowCount(db, interrogator.getImpactedTablePath());
  }

  @Override
  public ChangeContext getContextBefore(DbModel db) {
    return buildContextForExistingTable(db);
  }

  @Override
  public ChangeContext getContextAfter(DbModel db) {
    return buildContextForExistingTable(db);
  }

}
