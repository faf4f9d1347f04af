/*
 * Forecasts an auto-synonym change through the inherited getChangeImpact. Before that, it gives
 * the interrogator the name of every schema in the after model as its managed schemas. Both
 * contexts are null, and the change object is attached to the resulting impact.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.AutoSynonymForObjectsInterrogator;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.TransformerUtils;

class AutoSynonymForObjectsOp extends AbstractChangeOp implements ChangeOp {

  AutoSynonymForObjectsType change;

  public AutoSynonymForObjectsOp(ChangeInterrogator interrogator) {
    super(interrogator);
    this.change = (AutoSynonymForObjectsType) interrogator.getChange();
  }

  @Override
  public ChangeContext getContextBefore(DbModel db) {
    return null;
  }

  @Override
  public ChangeContext getContextAfter(DbModel db) {
    return null;
  }

  @Override
  public ChangeImpact getChangeImpact(DbModel beforeModel, DbModel afterModel,
      Collection<DbSimMessage> messages) {
    // Pass the names of all schemas in the after model to the interrogator as managed schemas
    Collection<String> schemas = CollectionUtils.collect(afterModel.getSchemas(),
        TransformerUtils.invokerTransformer("getName"));
    ((AutoSynonymForObjectsInterrogator) interrogator).setManagedSchemas(schemas);
    // The managed schemas are set before delegating, so the interrogator already holds them while
    // the inherited impact is built. The names were collected by calling getName reflectively on
    // each schema.
    ChangeImpact changeImpact = super.getChangeImpact(beforeModel, afterModel, messages);
    // This attaches the AutoSynonymForObjectsType that was cast in the constructor.
    changeImpact.setChangeObject(this.change);
    return changeImpact;
  }
}
