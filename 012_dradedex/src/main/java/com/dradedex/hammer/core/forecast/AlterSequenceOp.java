/*
 * Gives no context for an alter-sequence change: both methods return null without reading the
 * model they are given.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

class AlterSequenceOp extends AbstractChangeOp implements ChangeOp {

  public AlterSequenceOp(ChangeInterrogator interrogator) {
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
