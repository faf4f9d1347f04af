/*
 * Forecasts the effect of one database change. Subclasses build the before and after table
 * contexts from two database models, and getChangeImpact wraps them in a single Impact inside a
 * ChangeImpact. The injected ChangeInterrogator supplies the catalog, schema, table, path and
 * description that drive table lookups and impact fields. Strings collected through warn and error
 * while a subclass works become messages on the result, followed by the simulator messages passed
 * in. The last ERROR-level message becomes the failure message.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.MessageFactory;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.emfinterface.TablePath;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

abstract class AbstractChangeOp implements ChangeOp {

  /**
   * Filled by warn and error and read in getChangeImpact; nothing here clears it, so strings
   * accumulate for the life of the instance.
   */
  private List<String> warnings = Lists.newArrayList();

  protected final ChangeInterrogator interrogator;

  /**
   * Padded with spaces to eleven characters, the same length as COLUMN_NAME_HEADER.
   */
  private static final String TYPE_HEADER = "Type       ";

  private static final String COLUMN_NAME_HEADER = "Column Name";

  AbstractChangeOp(ChangeInterrogator interrogator) {
    this.interrogator = interrogator;
  }

  @Override
  public ChangeImpact getChangeImpact(DbModel beforeModel, DbModel afterModel, Collection<DbSimMessage> messages) {
    // Headers are added to both contexts before the impact is built, so the Impact holds labelled
    // contexts; rows touched and values deleted are computed against beforeModel, not afterModel.
    ChangeContext contextBefore = getContextBefore(beforeModel);
    addColumnHeadersIfNecessary(contextBefore);
    ChangeContext contextAfter = getContextAfter(afterModel);
    addColumnHeadersIfNecessary(contextAfter);
    List<Impact> impacts = buildSingleImpactList(beforeModel, interrogator, this, contextBefore, contextAfter);
    // These calls run after the impact is built and before the schema name and description are
    // read from the interrogator.
    interrogator.determineCreateOrReplaceString(beforeModel);
    interrogator.setContexts(beforeModel.getContexts());
    interrogator.setDbms(beforeModel.getDbms());
    String schemaName = interrogator.getImpactedSchemaName();
    final ChangeImpact changeImpact = ChangeImpactUtil.buildChangeImpact(interrogator.getDescription(), impacts);
    changeImpact.setSchema(schemaName);
    changeImpact.setCanRollback(ChangeImpactUtil.canRollback(interrogator));
    // Converted warnings come first and simulator messages after them, so an ERROR among the
    // simulator messages wins over one from the warnings as the failure message.
    changeImpact.getMessages().addAll(buildMessages(warnings));
    changeImpact.getMessages().addAll(buildMessages(messages));
    // Used only for its side effect: the last error message becomes the failure message
    CollectionUtils.select(changeImpact.getMessages(), new Predicate() {
      
      @Override
      public boolean evaluate(Object object) {
        Message message = (Message)object;
        if(message.getLevel() == Level.ERROR)
          changeImpact.setFailureMessage(message.getText());
        return false;
      }
    });
    return changeImpact;
  }

  /**
   * Returns the stored row count of the table at tablePath, or 0 when the table isn't found or has
   * no row count.
   */
  public int getRowCount(DbModel db, TablePath tablePath) {
    Table table = DbModelUtil.findTable(db, tablePath.catalog, tablePath.schema, tablePath.table);
    if (table != null && table.getRowCount() != null) {
      return table.getRowCount();
    }
    return 0;
  }

  /**
   * By default the rows touched equal the row count of the interrogator's impacted table; with no
   * impacted path the result is 0.
   */
  public int getRowsTouched(DbModel model) {
    TablePath impactedTablePath = interrogator.getImpactedTablePath();
    if (impactedTablePath != null) {
      return getRowCount(model, impactedTablePath);
    }
    else {
      return 0;
    }

  }

  /**
   * Defaults to 0; subclasses can override it to report deleted values.
   */
  public int getValuesDeleted(DbModel model) {
    return 0;
  }

  /**
   * Looks up the impacted table by the interrogator's catalog, schema and table name and converts
   * its columns; a missing table yields an empty, modifiable list.
   */
  List<ContextColumn> buildColumns(DbModel db) {
    Table table = DbModelUtil.findTable(db, interrogator.getImpactedCatalogName(), interrogator.getImpactedSchemaName(), interrogator.getTableName());
    if (table == null) {
      // Table was not found which can happen in many cases, not an error or warning.
      return Lists.newArrayList();
    }
    List<Column> cols = table.getColumns();
    List<ContextColumn> contextCols = ContextColumnUtil.buildColumns(cols);
    return contextCols;
  }

  /**
   * Removes only the first column whose name equals columnName exactly; if none matches,
   * colToRemove stays null and remove(null) leaves the list unchanged unless it holds a null.
   */
  void removeColWithName(List<ContextColumn> cols, String columnName) {
    ContextColumn colToRemove = null;
    for (ContextColumn contextColumn : cols) {
      if (columnName.equals(contextColumn.getName())) {
        colToRemove = contextColumn;
        break;
      }
    }
    cols.remove(colToRemove);
  }

  /**
   * Wraps columns the caller has already prepared, naming the context after the interrogator's
   * table.
   */
  TableChangeContext createContext(List<ContextColumn> contextCols) {
    TableChangeContext tableChangeCtx = emptyTableChangeContext();
    tableChangeCtx.getColumns().addAll(contextCols);
    tableChangeCtx.setName(interrogator.getTableName());
    return tableChangeCtx;
  }

  TableChangeContext emptyTableChangeContext() {
    return ForecastModelFactory.eINSTANCE.createTableChangeContext();
  }

  public abstract ChangeContext getContextBefore(DbModel db);

  public abstract ChangeContext getContextAfter(DbModel db);

  /**
   * Returns a context named after the table even when the table isn't found, in which case it has
   * no columns.
   */
  protected TableChangeContext buildContextForExistingTable(DbModel db) {
    TableChangeContext context = ForecastModelFactory.eINSTANCE.createTableChangeContext();
    context.setName(interrogator.getTableName());
    Table table = DbModelUtil.findTable(db, interrogator.getImpactedCatalogName(), interrogator.getImpactedSchemaName(), interrogator.getTableName());
    if (table == null) {
      // Table was not found which can happen in many cases, not an error or warning.
      return context;
    }
    else {
      context.getColumns().addAll(ContextColumnUtil.buildColumns(table.getColumns()));
      return context;
    }
  }

  /**
   * Warnings and errors share one list; buildMessages later sets each entry's level from its text,
   * not from the method that added it.
   */
  protected void warn(String warning) {
    warnings.add(warning);
  }

  protected void error(List<String> warningList) {
    warnings.addAll(warningList);
  }

  /**
   * A null context is skipped, and headers are added only to a context that has none, in the order
   * Column Name then Type, so headers a subclass already set are kept.
   */
  private void addColumnHeadersIfNecessary(ChangeContext changeContext) {
    if (changeContext == null) {
      return;
    }
    List<String> headerNames = changeContext.getHeaderNames();
    if (headerNames.size() == 0) {
      changeContext.getHeaderNames().add(COLUMN_NAME_HEADER);
      changeContext.getHeaderNames().add(TYPE_HEADER);
    }
  }

  /**
   * Rows touched and values deleted are asked of op, so overrides in the concrete subclass apply;
   * a null path leaves the impact's path empty.
   */
  protected Impact buildImpact(DbModel db, ChangeInterrogator interrogator, ChangeOp op, ChangeContext before, ChangeContext after) {
    Impact impact = ForecastModelFactory.eINSTANCE.createImpact();
    impact.setRowsTouched(op.getRowsTouched(db));
    impact.setValuesDeleted(op.getValuesDeleted(db));
    List<String> path = interrogator.getPath();
    if (path != null) {
      impact.getPath().addAll(path);
    }
    impact.setContextBefore(before);
    impact.setContextAfter(after);
    return impact;
  }

  private List<Impact> buildSingleImpactList(DbModel db, ChangeInterrogator interrogator, ChangeOp op, ChangeContext before, ChangeContext after) {
    Impact impact = buildImpact(db, interrogator, op, before, after);
    return Lists.newArrayList(impact);
  }

  /**
   * Only text starting with the not-simulated notice gets NOT_FORECAST; every other string becomes
   * an ERROR message, which getChangeImpact may then make the failure message. Each message is
   * stamped with the current time.
   */
  private List<Message> buildMessages(List<String> warnings) {
    List<Message> messages = Lists.newArrayList();
    for (String warning : warnings) {
    	Message message =  ForecastModelFactory.eINSTANCE.createMessage();
    	if(warning.startsWith("Changes in this script will not be simulated in Forecast. Custom rules will still apply")){
    		message.setLevel(Level.NOT_FORECAST);
    	}
    	else{
    		message.setLevel(Level.ERROR);
    	}
      message.setText(warning);
      message.setTime(new Date());
      messages.add(message);
    }
    return messages;
  }
  

  /**
   * Converts simulator messages one at a time through MessageFactory, keeping their order.
   */
  protected static Collection<? extends Message> buildMessages(Collection<DbSimMessage> messages) {
    Collection<Message> forecastMessages = Lists.<Message>newArrayList();
    for (DbSimMessage dbSimMessage : messages) {
      Message forecastMessage = MessageFactory.createFromDbSimMessage(dbSimMessage);
      forecastMessages.add(forecastMessage);
    }
    return forecastMessages;
  }

}
