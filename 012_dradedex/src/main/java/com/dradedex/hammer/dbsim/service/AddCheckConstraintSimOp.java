/*
 * Simulates adding a check constraint, and overrides run entirely, so runOrThrow and the base
 * conversion of the error map are not used. Stages run in order: a table with indeterminate
 * columns gives NOT_FORECAST; a missing table gives FAIL; duplicate-name checks give FAIL.
 * Otherwise a new table version replaces the old one in its schema, and that schema replaces the
 * old one in a new model. The constructor copies the change's names into the base class so the
 * indeterminate-column check can find the table.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.xml.ns.storedlogic.AddCheckConstraintType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Add check constraints to the simulation model
 */
class AddCheckConstraintSimOp extends AbstractSimOp implements SimOp {

  private AddCheckConstraintType change;

  @Override
  public Result run(DbModel givenModel) {
    if (notForecastIndeterminateColumn(givenModel)) {
      // For constraint "CK_A" on table "T" the message reads "Cannot simulate add check constraint
      // CK_A on table 'T' with indeterminate columns"; without a name it reads "...constraint on
      // table...".
      String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : 
        new StringBuilder(change.getConstraintName()).append(" ").toString();
      return Result.newResult(givenModel,
          new MessageImpl(String.format("Cannot simulate add check constraint %son table '%s' with indeterminate columns",constraintName,change.getTableName()),
              MessageLevel.NOT_FORECAST));
    }

    String schemaName = change.getSchemaName();
    String catalogName = change.getCatalogName();
    Table oldTable = TableUtil.returnTableOrNull(givenModel, catalogName, schemaName, getTableName());
    if (oldTable == null) {
      Result errorResult = Result.newResult(givenModel);
      Result.addResultMessage(errorResult, new MessageImpl(new StringBuilder("No such table ").append(getTableName()).toString(), MessageLevel.FAIL));
      return errorResult;
    }

    CheckConstraint constraint = BuilderUtil.createAddCheckConstraint(change);
    Table newTableVersion = buildNewTableOrNull(givenModel, oldTable, constraint, givenModel.getOperationsNameMatcher());
    // Collects every error recorded so far as a FAIL message; a result holding any of them is
    // returned with the unchanged model.
    Result errorResult = createErrorResult(givenModel, getErrors());
    if (Result.errorsExist(errorResult)) {
      return errorResult;
    }
    Schema oldSchema = givenModel.getSchema(catalogName, schemaName);
    if(oldSchema == null) {
      error(String.format("The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));
    }
    // The table is replaced in its schema first, and then that new schema replaces the old one in
    // a new model.
    Schema newSchemaVersion = BuilderUtil.replaceTable(oldSchema, newTableVersion);
    DbModel model = BuilderUtil.replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
    return Result.newResult(model);
  }

  /**
   * Update the table with a new check constraint
   *
   * @return null if validation errors were found, otherwise a new table updated
   *         with the given check constraint
   */
  private Table buildNewTableOrNull(DbModel givenModel, Table oldTable, CheckConstraint constraint, OperationsNameMatcher matcher) {
    if (oldTable == null) {
      throw new NullPointerException("oldTable");
    }

    // The table-local duplicate check runs first. The schema-wide check runs only if the
    // table-local check was clean, so one clashing name is not reported twice.
    error(ChangeValidation.checkDuplicateAddConstraint(buildCheckConstraintNameCollection(oldTable), change, matcher));

    if(getErrors().isEmpty()) {
      checkDuplicateConstraints(givenModel);
    }
    if (getErrors().size() > 0) {
      return null;
    }
    return TableUtil.newTableWithCheckConstraints(oldTable, Lists.newArrayList(constraint));
  }

  private void checkDuplicateConstraints(DbModel givenModel) {
    // Gathers every named constraint in the change's catalog and schema and checks the new name
    // against them as a CheckConstraint.
    List<NamedConstraint> existingConstraints = BuilderUtil.existingNamedConstraints(givenModel, change.getCatalogName(), change.getSchemaName());
    error(ChangeValidation.checkDuplicateConstraints(existingConstraints, change.getConstraintName(), CheckConstraint.class, givenModel.getOperationsNameMatcher()));

  }

  public AddCheckConstraintSimOp(Object change) {
    super();
    this.change = (AddCheckConstraintType) change;
    // The names are copied into the base class so the no-argument notForecastIndeterminateColumn
    // in run can locate the table.
    this.setCatalogName(this.change.getCatalogName());
    this.setSchemaName(this.change.getSchemaName());
    this.setTableName(this.change.getTableName());
  }

  public String getTableName() {
    return change.getTableName();
  }

  public String getImpactedSchemaName() {
    return change.getSchemaName();
  }

  public String getValueBefore(DbModel prof) {
    return null;
  }

  public String getValueAfter(DbModel prof) {
    return null;
  }

  @Override
  protected EObject getChange() {
    return change;
  }
}
