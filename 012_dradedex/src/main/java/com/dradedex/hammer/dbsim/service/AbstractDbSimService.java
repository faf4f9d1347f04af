/*
 * Provides the shared simulation loop for database simulation services, and a helper that turns a
 * project's schema settings into empty simulation schemas. Subclasses supply three things: model
 * creation from a changelog, model building from a forecast object, and whether forecasting is
 * needed. simulate feeds each additional change pair into one SimModelBuilder, which is set up
 * with the initial model, the change sets already run and the rule and forecast visitors.
 * needsForecast is consulted on every step. createListOfSimSchemas picks one of three sources: the
 * schema names defined in the project, a single fixed default schema, or the catalog/schema pairs
 * of a multi-catalog project.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.DbSimService;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.service.model.DbModelBuilder;
import com.dradedex.hammer.dbsim.service.model.SchemaImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import liquibase.CatalogAndSchema;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Base class for all Simulation Services
 *
 *
 */
@SuppressWarnings("deprecation")
public abstract class AbstractDbSimService implements DbSimService {

  /**
   * Uses getClass() so that log entries carry the name of the concrete subclass, not this base
   * class.
   */
  final Logger logger = LoggerFactory.getLogger(getClass());

  @Override
  public abstract DbModel createModelFromChangelog(Project project, ChangeVisitor visitor);

  @Override
  public abstract DbModel buildFrom(ForecastJobObject forecastObject, ForecastListener listener);

  @Override
  public abstract boolean needsForecast();

  @Override
  public DbModel simulate(DbModel initial, List<Pair> additionalChanges, List<ChangeSetContainer> haveRun,
      List<ChangeVisitor> rulesVisitors, ChangeVisitor forecastVisitor, JobMonitor jobMonitor) {
    assert initial != null : "initialModel must not be null";
    // A single builder is created before the loop and reused for every pair, so every pair is
    // built against the same initial model, run history and visitors.
    SimModelBuilder builder = new SimModelBuilder(initial, haveRun, rulesVisitors, forecastVisitor);
    // This copy, named "simulation", is what the method returns when additionalChanges is empty,
    // so callers always get a model back.
    DbModel modelThatChangesWithEachPair = new DbModelBuilder(initial).create("simulation");

    for (Pair oneAdditional : additionalChanges) {
      // Each iteration replaces the result, so the model returned is the one produced for the last
      // pair processed.
      modelThatChangesWithEachPair = builder.build(oneAdditional, needsForecast());
      // Cancellation is checked only after a pair has been built, so the pair in progress
      // completes and its model is returned. A null monitor means the loop never stops early.
      if (jobMonitor != null && jobMonitor.isCancelled()) {
        logger.info("Forecast cancelled");
        break;
      }
    }
    return modelThatChangesWithEachPair;
  }

  protected Collection<Schema> createListOfSimSchemas(final Project project) {
    final Collection<Schema> simSchemas = new ArrayList<>();
    boolean singleCatalog = !project.isMultiCatalog();
    // Single-catalog projects create schemas with a null catalog, so lookups for them must pass a
    // null catalog name.
    if (singleCatalog) {
      if (ProjectUtil.schemasDefinedInProject(project)) {
        final List<com.dradedex.db.project.Schema> schemas = project.getSchemas();
        for (final com.dradedex.db.project.Schema schema : schemas) {
          final Schema simSchema = new SchemaImpl(null, schema.getName());
          simSchemas.add(simSchema);
        }
      } else {
        // special and really big assumption that the default schema is a
        // constant
        simSchemas.add(new SchemaImpl(null, "DEFAULT"));
      }

    } else {
      final CatalogAndSchema[] catalogAndSchemas;
      try {
        // Multi-catalog projects keep both the catalog and the schema name of each resolved pair.
        catalogAndSchemas = CatalogAndSchemaUtil.getCatalogAndSchemas(project);

        for (final CatalogAndSchema catalogAndSchema : catalogAndSchemas) {
          String catalogName = catalogAndSchema.getCatalogName();
          String schemaName = catalogAndSchema.getSchemaName();
          final Schema simSchema = new SchemaImpl(catalogName, schemaName);
          simSchemas.add(simSchema);
        }
      } catch (ValidationException ve) {
        // A validation failure is logged only and does not propagate, so the method returns
        // whatever schemas were collected, which is empty if the lookup itself failed.
        logger.warn(ve.getMessage());
      }
    }

    return simSchemas;
  }

}
