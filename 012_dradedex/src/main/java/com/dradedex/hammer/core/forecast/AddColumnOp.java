/*
 * Supplies table contexts for an add-column change. The before and after contexts are built the
 * same way: buildColumns gathers columns from the given model and createContext wraps them in a
 * TableChangeContext.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.List;

public class AddColumnOp extends AbstractChangeOp implements ChangeOp {
  
  public AddColumnOp(ChangeInterrogator interrogator) {
    super(interrogator);
  }
  
  @Override
  public ChangeContext getContextBefore(DbModel db) {
    List<ContextColumn> contextCols = buildColumns(db);
    TableChangeContext tableChange = createContext(contextCols);
    return tableChange;
  }

  @Override
  public ChangeContext getContextAfter(DbModel db) {
    // This matches the before path step for step, so any difference between the two contexts comes
    // only from which model the caller passes in.
    List<ContextColumn> contextCols = buildColumns(db);
    TableChangeContext tableChange = createContext(contextCols);
    return tableChange;
  }
}
