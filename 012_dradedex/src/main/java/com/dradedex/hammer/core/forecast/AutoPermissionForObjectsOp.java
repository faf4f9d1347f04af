/*
 * Returns no before or after context for an auto-permission change. The constructor casts the
 * interrogator's change to AutoPermissionForObjectsType, so any other change type fails at
 * construction.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.appdba.AutoPermissionForObjectsType;

class AutoPermissionForObjectsOp extends AbstractChangeOp implements ChangeOp {

  AutoPermissionForObjectsType change;

  public AutoPermissionForObjectsOp(ChangeInterrogator interrogator) {
    super(interrogator);
    this.change = (AutoPermissionForObjectsType) interrogator.getChange();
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
