package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

/**
 * Change op for adding a check constraint; it supplies no before or after context, so both methods
 * return null.
 */
public class AddCheckConstraintOp extends AbstractChangeOp {
  
  public AddCheckConstraintOp(ChangeInterrogator interrogator) {
    super(interrogator);
  }
  
  /**
   * Add check constraint doesn't need any context
   */
  @Override
  public ChangeContext getContextBefore(DbModel db) {
    return null;
  }

 /**
   * Add check constraint doesn't need any context
   */
  @Override
  public ChangeContext getContextAfter(DbModel db) {
    return null;
  }
}
