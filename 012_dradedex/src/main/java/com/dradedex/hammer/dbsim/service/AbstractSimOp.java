/*
 * Base for simulating one Liquibase change against a DbModel. Subclasses hold the change object
 * and override runOrThrow to produce a new model, while run wraps that call and turns both the
 * recorded errors and the two exception types into a Result. Errors accumulate in an
 * insertion-ordered map through the error overloads, so the same text recorded twice appears once,
 * with the last level given. Shared checks cover table creation (duplicate tables or views,
 * case-only clashes, missing column types, duplicate columns), rollback support and name
 * collection. There is also an indeterminate-column check that uses the table, schema and catalog
 * names supplied through the setters.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.emfinterface.InterrogatorFactory;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.WillNotForecastException;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;

/**
 * Base implementation of SimOp requiring implementations to supply the real
 * implementation
 * 
 * 
 *
 */
public abstract class AbstractSimOp implements SimOp {

  /**
   * Keyed by message text, so repeated messages collapse into one entry. A message recorded again
   * keeps its first position but takes the newer level.
   */
  private Map<String, MessageLevel> errors = new LinkedHashMap<>();
  /**
   * These three names are set only through the setters and are read only by the no-argument
   * notForecastIndeterminateColumn.
   */
  private String tableName;
  private String schemaName;
  private String catalogName;

  public Result run(DbModel givenModel) {
    try {
      DbModel newModel = runOrThrow(givenModel);
      // When errors were recorded, the result still carries newModel, which subclasses return
      // unchanged on failure, plus one message per recorded error at its own level.
      if (!errors.isEmpty()) {
        Result errorResult = Result.newResult(newModel);
        errors.forEach((message, level) -> Result.addResultMessage(errorResult, new MessageImpl(message, level)));
        return errorResult;
      }

      return Result.newResult(newModel);
    } catch (WillNotForecastException ex) {
      // A change that cannot be forecast keeps the given model and reports NOT_FORECAST rather
      // than FAIL.
      return Result.newResult(givenModel, new MessageImpl(ex.getMessage(), MessageLevel.NOT_FORECAST));

    } catch (DbChangeException ex) {
      // Any other change failure also keeps the given model, but reports FAIL.
      return Result.newResult(givenModel, new MessageImpl(ex.getMessage(), MessageLevel.FAIL));
    }
  }

  /**
   * Checks the new table's name in two steps: first through the model's name matcher, then
   * ignoring case. It records a FAIL message and returns true if either step finds a table. For
   * example, if "Orders" exists and the change creates "ORDERS" under a case-sensitive matcher,
   * the first step misses and the second reports a case-only difference.
   */
  public boolean existingTable(DbModel givenModel, CreateTableType table) {
    boolean existing = false;
    String schemaName = table.getSchemaName();
    String catalogName = table.getCatalogName();
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      error(String.format(
          "The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
          schemaName));
    }
    Table t = BuilderUtil.findTableByNameOrNull(schema, table.getTableName(), givenModel.getOperationsNameMatcher());
    if (t != null) {
      String template = "Duplicate table '%s'.";
      error(String.format(template, table.getTableName()));
      existing = true;
    } else {
      t = BuilderUtil.findTableByNameIgnoreCaseOrNull(schema, table.getTableName());
      if (t != null) {
        String template = "Table name '%s' differs only in case from '%s'.";
        error(String.format(template, table.getTableName(), t.getName()));
        existing = true;
      }
    }
    return existing;
  }

  /**
   * Applies the same two-step check against the schema's views, so a new table cannot share a
   * view's name, exactly or in case only.
   */
  public boolean existingView(DbModel givenModel, CreateTableType change) {
    boolean existing = false;
    String schemaName = change.getSchemaName();
    String catalogName = change.getCatalogName();
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      error(String.format(
          "The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
          schemaName));
    }
    String newTableName = change.getTableName();
    View v = BuilderUtil.findViewByNameOrNull(schema, newTableName);
    if (v != null) {
      String template = "Conflicts with view '%s'.";
      error(String.format(template, newTableName));
      existing = true;
    } else {
      v = BuilderUtil.findViewByNameIgnoreCaseOrReturnNull(schema.getViews(), newTableName);
      if (v != null) {
        String template = "Table '" + newTableName + "' conflicts in case from view '%s'.";
        error(String.format(template, v.getName()));
        existing = true;
      }
    }
    return existing;
  }

  /**
   * Records every message from the column-type check as FAIL and returns true when there was at
   * least one.
   */
  public boolean missingColumnTypes(CreateTableType change) {
    List<String> typeMessages = ChangeValidation.checkColumnsHaveTypes(change.getColumn());
    for (String string : typeMessages) {
      error(string);
    }
    if (typeMessages.size() > 0) {
      return true;
    }
    return false;
  }

  public boolean duplicateColumns(DbModel givenModel, CreateTableType change) {
    // The empty list of existing names means only duplicates within the change's own column list
    // are reported.
    Collection<String> existingColumnNames = Lists.newArrayList();
    List<String> duplicateMessages = ChangeValidation.checkDuplicateColumns(existingColumnNames, change.getColumn(),
        givenModel.getOperationsNameMatcher());
    for (String string : duplicateMessages) {
      error(string);
    }
    if (duplicateMessages.size() > 0) {
      return true;
    }
    return false;
  }

  public Result validation(DbModel model, EObject change) {
    return null;
  }

  /**
   * Returns a result that contains the old model and a Message saying a forecast
   * of this change was impossible
   */
  public Result createWillNotForecastResult(DbModel model) {
    // The message ends with the change's description from getDescription.
    String message = new StringBuilder("Changes in this script will not be simulated in Forecast. Custom rules will still apply:\n")
        .append(getDescription()).toString();
    return Result.newResult(model, new MessageImpl(message, MessageLevel.NOT_FORECAST));
  }

  /**
   * 
   * returns the new DbModel, or throws an exception if this change violates the
   * rules or for any other reason
   * 
   * @throws WillNotForecastException
   *           if this change cannot be forecasted
   * 
   * @throws DbChangeException
   *           if this change in the current database cannot be forecasted
   * 
   */
  @SuppressWarnings("unused")
  DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
    // Default for subclasses that do not override it: run catches this exception and returns the
    // given model with a NOT_FORECAST message. The method is package-private, so overrides must
    // live in this package.
    throw new WillNotForecastException("Changes in this script will not be simulated in Forecast. Custom rules will still apply:\n" + getDescription());
  }

  public List<String> getErrors() {
    // Returns a copy of the messages in recorded order; changing the copy does not touch the map.
    return new ArrayList<>(errors.keySet());
  }

  protected void error(String message) {
    error(message, MessageLevel.FAIL);
  }

  protected void error(String message, MessageLevel level) {
    errors.put(message, level);
  }

  /**
   * Records each failure as FAIL; an empty list records nothing.
   */
  protected void error(List<String> failures) {
    failures.forEach(failure -> errors.put(failure, MessageLevel.FAIL));
  }

  /**
   * Marks every message as FAIL whatever level it was recorded with. The parameter shadows the
   * errors field.
   */
  Result createErrorResult(DbModel givenModel, List<String> errors) {
    Result errorResult = Result.newResult(givenModel);
    for (String error : errors) {
      Result.addResultMessage(errorResult, new MessageImpl(error, MessageLevel.FAIL));
    }
    return errorResult;
  }

  /**
   * Returns a new, empty context from the EMF factory singleton.
   */
  TableChangeContext emptyTableChangeContext() {
    return ForecastModelFactory.eINSTANCE.createTableChangeContext();
  }

  /**
   * The boxed Boolean returned here is always true or false, never null.
   */
  public Boolean canRollback() {
    // either liquibase supports how the change was written
    if (liquibaseSupportsRollback(this.getChange().eClass())) {
      return true;
    }
    // or a rollback block exists among the change's children
    if (this.hasRollback()) {
      return true;
    }
    return false;
  }

  private boolean hasRollback() {
    // Only the change's direct children are compared with the rollback EClass.
    EClass rollbackType = DbchangelogPackage.eINSTANCE.getRollbackType();
    EList<EObject> children = getChange().eContents();
    for (EObject child : children) {
      if (child.eClass().equals(rollbackType)) {
        return true;
      }
    }
    return false;
  }

  private boolean liquibaseSupportsRollback(EClass eClass) {
    // Support is decided by whether the change's EClass is in SimOpFactory's set of changes that
    // support rollback.
    return SimOpFactory.changesThatSupportRollback.contains(eClass);
  }

  protected abstract EObject getChange();

  public String toString() {
    return new StringBuilder("Change (").append(getDescription()).append(")").toString();
  }

  protected String getDescription() {
    // The description comes from an interrogator created for the concrete change object, so it
    // reflects that change's own fields.
    ChangeInterrogator interrogator = InterrogatorFactory.create(getChange());
    return interrogator.getDescription();
  }

  /**
   * Derives a list of column names from a relation(Table or View)
   */
  public Collection<String> buildColumnNameCollection(Relation oldTable) {
    // Names follow the order of the relation's column list, and duplicates are kept.
    Collection<String> columnNames = new ArrayList<>();
    for (Column column : oldTable.getColumns()) {
      columnNames.add(column.getName());
    }
    return columnNames;
  }

  /**
   * Derives a list of check constraints names from a table
   */
  public Collection<String> buildCheckConstraintNameCollection(Table oldTable) {
    Collection<String> constraintNames = new ArrayList<>();
    for (CheckConstraint constraint : oldTable.getCheckConstraints()) {
      constraintNames.add(constraint.getName());
    }
    return constraintNames;
  }

  /**
   * Returns true if a table or view with the given name is present and has no
   * known (indeterminate) columns, otherwise false
   *
   */
  static boolean presentTableOrViewWithIndeterminateColumnsIn(Collection<Relation> relations,
      OperationsNameMatcher operationsNameMatcher, String relationName) {
    // Skips relations whose names are null or empty. A match that has columns does not end the
    // scan, so a later relation with the same name and no columns still returns true. For example,
    // with a case-insensitive matcher, table "T" with columns followed by view "t" with none gives
    // true.
    relationsLoop: for (Relation relation : relations) {
      String relationCandidateName = relation.getName();
      if (relationCandidateName == null) {
        continue relationsLoop;
      } else if (relationCandidateName.isEmpty()) {
        continue relationsLoop;
      } else if (operationsNameMatcher.identifierEquals(relationCandidateName,relationName)) {
        List<Column> columns = relation.getColumns();
        if (columns.isEmpty()) {
          return true;
        }
      }
    }

    return false;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public void setSchemaName(String schemaName) {
    this.schemaName = schemaName;
  }

  public void setCatalogName(String catalogName) {
    this.catalogName = catalogName;
  }

  protected boolean notForecastIndeterminateColumn(DbModel givenModel) {
    // Passes the names supplied through the setters; if they were never set, null names reach the
    // lookup.
    return notForecastIndeterminateColumn(givenModel, catalogName, schemaName, tableName);
  }

  public static boolean notForecastIndeterminateColumn(DbModel givenModel, String catalogName, String schemaName, String relationName) {
    // An unknown schema returns false, so the operation goes on to its own checks instead of being
    // marked not forecast.
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      // unknown schema: nothing to check
      return false;
    }
    // Tables are scanned before views.
    Collection<Relation> relations = new ArrayList<>();
    relations.addAll(schema.getTables());
    relations.addAll(schema.getViews());
    return presentTableOrViewWithIndeterminateColumnsIn(relations, givenModel.getOperationsNameMatcher(),relationName);
  }

  protected static String getColumnNameForMessage(EObject change) {
    // Example: column "ID" gives "ID ", so a message template can place the name directly before
    // the next word. A null or empty name gives "".
    String columnName = ChangeSetUtils.getFirstColumnNameFromChangeObjectOrNull(change);
    if(StringUtils.isEmpty(columnName)) {
      return "";
    }else {
      return new StringBuilder(columnName).append(" ").toString();
    }
  }

  protected boolean isPresentObjectExistPrecondition(EObject change) {
    // Assumes the change sits directly inside a ChangeSetType; any other container makes this cast
    // throw ClassCastException.
    ChangeSetType changeSet = (ChangeSetType) change.eContainer();
    PreConditionsType precondition = changeSet.getPreConditions();
    if (precondition == null)
      return false;
    // Only the top-level entries of the precondition group are inspected, and each is matched by
    // its feature name.
    FeatureMap fm = precondition.getGroup();
    for (Iterator<FeatureMap.Entry> iterator = fm.iterator(); iterator.hasNext();) {
      FeatureMap.Entry con = (FeatureMap.Entry) iterator.next();
      EStructuralFeature feature = con.getEStructuralFeature();
      String printString = feature.getName();
      if ("objectExists".equals(printString)) {
        return true;
      }
    }
    return false;
  }
}
