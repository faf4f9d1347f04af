/*
 * Simulates adding auto-increment to a column. It finds the target table by catalog, schema and
 * name, checks that the column exists, then delegates the model change to
 * BuilderUtil.addAutoIncrement. Failures are recorded through error and the unchanged model is
 * returned, so the base run reports them as FAIL messages.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddAutoIncrementType;

class AddAutoIncrementSimOp extends AbstractSimOp implements SimOp {

  AddAutoIncrementType change;

  public AddAutoIncrementSimOp(Object change) {
    super();
    // The cast throws ClassCastException if the factory passes any other change type.
    this.change = (AddAutoIncrementType) change;
  }

  private String getTableName() {
    return change.getTableName();
  }

  private String getImpactedSchemaName() {
    return change.getSchemaName();
  }

  private String getImpactedCatalogName() {
    return change.getCatalogName();
  }

  @Override
  protected EObject getChange() {
    return change;
  }

  @Override
  public DbModel runOrThrow(DbModel givenModel) throws DbChangeException{

    Table oldTable = TableUtil.returnTableOrNull(givenModel, getImpactedCatalogName(), getImpactedSchemaName(), getTableName());

    if (oldTable == null) {
      error("No such table '" + getTableName() + "'");
      return givenModel;
    }

    // Every missing-column message is recorded as FAIL; an empty list records nothing.
    error(ChangeValidation.checkThatColumnsExist(buildColumnNameCollection(oldTable), change.getColumnName(), givenModel.getOperationsNameMatcher()));

    // getErrors covers everything recorded on this instance, so any earlier failure also stops the
    // change.
    if (!getErrors().isEmpty()) {
      return givenModel;
    }
    return BuilderUtil.addAutoIncrement(givenModel, getImpactedCatalogName(), getImpactedSchemaName(), getTableName(), change.getColumnName());
  }
}
