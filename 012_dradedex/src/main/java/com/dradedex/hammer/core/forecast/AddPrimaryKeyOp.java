/*
 * Forecasts an add-primary-key change on an existing table, counting the table's rows as touched.
 * The before and after contexts both describe the existing table, and the after context also flags
 * the change's listed columns as primary key.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.google.common.collect.Lists;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.AddPrimaryKeyType;

/**
 * AddPrimaryKey operation implementation for ChangeImpact support.
 */
class AddPrimaryKeyOp extends AbstractChangeOp implements ChangeOp {

  /**
   * The change is cast once in the constructor, so a change of any other type fails at
   * construction with ClassCastException.
   */
  private AddPrimaryKeyType change;

  public AddPrimaryKeyOp(ChangeInterrogator interrogator) {
    super(interrogator);
    this.change = (AddPrimaryKeyType) interrogator.getChange();
  }

  @Override
  public int getRowsTouched(DbModel model) {
    return getRowCount(model, interrogator.getImpactedTablePath());
  }

  @Override
  public ChangeContext getContextBefore(DbModel db) {
    return buildContextForExistingTable(db);
  }

  @Override
  public ChangeContext getContextAfter(DbModel db) {
    final TableChangeContext context = buildContextForExistingTable(db);
    makePrimaryKey(context.getColumns());
    return context;
  }

  // Marks the columns listed in the change's comma-separated column names as primary key
  private void makePrimaryKey(EList<ContextColumn> columns) {
    Collection<String> names = Lists.newArrayList();
    // The column list is split on commas and each name is trimmed, so "id, code" yields id and
    // code. Matching is exact and case-sensitive, and listed names that match no column are
    // ignored.
    for (String name : change.getColumnNames().split(",")) {
      names.add(name.trim());
    }
    for (ContextColumn col : columns) {
      if (names.contains(col.getName())) {
        col.setPk(true);
      }
    }
  }

}
