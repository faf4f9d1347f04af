/*
 * Gives no context for an add-file-group change: both methods return null and never read the model
 * they are given.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

public class AddFileGroupOp extends AbstractChangeOp {
  
  public AddFileGroupOp(ChangeInterrogator interrogator) {
    super(interrogator);
  }

  @Override
  public ChangeContext getContextBefore(DbModel db) {
    return null;
  }

  @Override
  public ChangeContext getContextAfter(DbModel db) {
    return null;
  }
  
}
