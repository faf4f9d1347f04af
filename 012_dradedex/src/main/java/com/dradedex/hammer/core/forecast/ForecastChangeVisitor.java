/*
 * Walks simulated database changes one at a time and records each change's impact and its
 * rows-touched and values-deleted counts onto one shared Forecast. visit is the entry point. For
 * each EObject entry that is not a database tag, it first records a ChangeImpact obtained from a
 * ChangeOp built by OpFactory. It then adds that op's counts both to the forecast totals and to a
 * per-table TableMod, and marks the forecast as predicted to fail when the messages hold any level
 * other than NOT_FORECAST or INFO. A running counter kept across visit calls gives each impact its
 * insert order, so the order of visit calls on one instance sets that order.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.TableMod;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.emfinterface.InterrogatorFactory;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.Pair;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;
import org.liquibase.xml.ns.dbchangelog.ValidCheckSumType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForecastChangeVisitor implements ChangeVisitor {

  /**
   * Forecast being filled in; every visit adds to its impacts, totals and table mods, and may
   * clear its predicted success.
   */
  private Forecast f;

  private final Logger log = LoggerFactory.getLogger(getClass());

  /**
   * Insert order for the next recorded impact; it starts at 0 and rises once per forecast change,
   * even when that change yields no impact, so recorded insert orders can have gaps.
   */
  private int changeImpactCount;
  private OpFactory opFactory = new OpFactory();

  public ForecastChangeVisitor(Forecast f) {
    this.f = f;
    this.changeImpactCount = 0;
  }

  @Override
  public boolean visit(Pair pair, DbModel beforeModel, DbModel afterModel,
      Collection<DbSimMessage> messages) {

    ChangeSetType parent = pair.getChangeSet();
    Object child = pair.getEntryValue();

    // Only EObject changes are forecast; tagDatabase entries and other values are just logged at
    // debug level and skipped without advancing the counter.
    if ((child instanceof EObject) && !(child instanceof TagDatabaseType)) {
      EObject change = (EObject) child;

      // gather impact information and caculate forecast
      gatherImpacts(change, beforeModel, afterModel, parent, messages, changeImpactCount);
      // Incremented after gatherImpacts so the first forecast change gets insert order 0, the
      // second 1, and so on.
      changeImpactCount++;

      gatherModCounts(change, beforeModel);

      // validCheckSum entries still get impacts and counts but skip the message check.
      if (change instanceof ValidCheckSumType) {
        // just exit and go on to the next change
        return true;
      } else {

        // Checked after gatherImpacts, which hands the same messages collection to
        // op.getChangeImpact, so this sees anything that call adds; predicted success is only ever
        // set to false here, so one failing change marks the whole forecast.
        if (!messages.isEmpty()) {
          // take the messages and see if we should forecast to fail.
          if (willForecast(messages)) {
            f.setPredictedSuccess(false);
          }
        }
      }

    } else {
      if (log.isDebugEnabled())
        log.debug(
            "Not forecasting change {} in changeset identified by id '{}', author '{}', path '{}'",
            child.toString(), parent.getId(), parent.getAuthor(), parent.getLogicalFilePath());
    }
    // Returns true on every path, whatever the messages say.
    return true;
  }

  /**
   * Returns true as soon as one message has a level other than NOT_FORECAST or INFO; e.g. levels
   * INFO and NOT_FORECAST alone give false, while adding a message of any other level gives true.
   */
  private boolean willForecast(Collection<DbSimMessage> messages) {
    // see if the messages left us to forecast to fail.
    for (DbSimMessage m : messages) {
      if (!(MessageLevel.NOT_FORECAST.equals(m.getLevel())
          || MessageLevel.INFO.equals(m.getLevel()))) {
        return true;
      }
    }
    return false;
  }

  private void gatherImpacts(EObject changeObject, DbModel beforeModel, DbModel afterModel,
      ChangeSetType changeset, Collection<DbSimMessage> messages, int changeImpactCount) {
    // TODO: refactor in order to remove code that currently pushes
    // logic into nested conditionals
    ChangeInterrogator chx = InterrogatorFactory.create(changeObject);
    ChangeOp op = opFactory.create(changeObject, chx);

    ChangeImpact changeImpact = op.getChangeImpact(beforeModel, afterModel, messages);
    if (changeImpact != null) {

      // When the change set came from an included file, its path is appended on a new line to the
      // impact's change text, e.g. "Drop table X" becomes "Drop table X", a newline, then
      // "Included from file: " and the path.
      if (changeset.getIncludeFile() != null) {
        String change = changeImpact.getChange();
        change += "\n";
        change += "Included from file: ";
        change += changeset.getIncludeFile();
        changeImpact.setChange(change);
      }

      changeImpact.setAuthor(changeset.getAuthor());
      changeImpact.setInsertOrder(changeImpactCount);
      // The changeset key is taken from the impact itself and filled with the change set's id and
      // author, so the impact must already carry a non-null key.
      ChangesetKey changesetKey = changeImpact.getChangesetKey();
      changesetKey.setChangeId(changeset.getId());
      changesetKey.setAuthor(changeset.getAuthor());

      ChangeImpactUtil.storeOrUpdateChangeImpact(f, changeImpact);
    }
  }

  /**
   * Builds its own interrogator and op, separate from those in gatherImpacts, and visit passes the
   * model from before the change, so both counts are measured against it.
   */
  private void gatherModCounts(Object changeObject, DbModel dbModel) {
    assert changeObject instanceof EObject;
    ChangeInterrogator interrogator = InterrogatorFactory.create((EObject) changeObject);
    ChangeOp op = opFactory.create((EObject) changeObject, interrogator);
    updateTable(interrogator, op, dbModel);
    // Forecast totals take every change's counts, while updateTable adds them to a per-table entry
    // only when the change names a table.
    f.setTotalRowsTouched(f.getTotalRowsTouched() + op.getRowsTouched(dbModel));
    f.setTotalValuesDeleted(f.getTotalValuesDeleted() + op.getValuesDeleted(dbModel));
  }

  private void updateTable(ChangeInterrogator change, ChangeOp op, DbModel dbmodel) {
    if (change.getTableName() != null) {
      TableMod mod = findOrCreateTableMod(change);
      mod.setRowsTouched(mod.getRowsTouched() + op.getRowsTouched(dbmodel));
      mod.setValuesDeleted(mod.getValuesDeleted() + op.getValuesDeleted(dbmodel));
    }
  }

  private TableMod findOrCreateTableMod(ChangeInterrogator change) {

    String tableName = StringUtils.trimToEmpty(change.getTableName());
    String schemaName = StringUtils.trimToEmpty(
        StringUtils.firstNonEmpty(change.getImpactedSchemaName(), change.getImpactedCatalogName()));

    // Linear scan comparing both names with String.equals, so names differing only in case get
    // separate entries; a miss appends a new mod to the forecast so later changes to the same
    // table add onto it.
    for (TableMod mod : f.getTableMods()) {
      if (mod.getTableName().equals(tableName) && mod.getSchemaName().equals(schemaName))
        return mod;
    }

    TableMod newMod = ForecastModelFactory.eINSTANCE.createTableMod();
    newMod.setTableName(tableName);
    newMod.setSchemaName(schemaName);
    f.getTableMods().add(newMod);
    return newMod;
  }

}
