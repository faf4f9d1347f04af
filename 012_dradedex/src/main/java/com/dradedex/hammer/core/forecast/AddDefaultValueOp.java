package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

/**
 * Change op for adding a default value; both context methods return null.
 */
public class AddDefaultValueOp extends AbstractChangeOp {
  
  public AddDefaultValueOp(ChangeInterrogator interrogator) {
    super(interrogator);
  }
  
  /**
   * Add default value doesn't need any context
   */
  @Override
  public ChangeContext getContextBefore(DbModel db) {
    return null;
  }

 /**
   * Add default value doesn't need any context
   */
  @Override
  public ChangeContext getContextAfter(DbModel db) {
    return null;
  }
}
