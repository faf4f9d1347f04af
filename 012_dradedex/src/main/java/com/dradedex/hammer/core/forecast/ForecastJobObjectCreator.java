/*
 * Builds the ForecastJobObject for one operation, named by a prefix string such as forecast or
 * deploy. It first checks for a resources directory and for a unique tracking schema, then gathers
 * stored-logic validations. It then asks ForecastJobService to create the object and attaches a
 * database profile, either a single one or one merged across catalogs. Failures become the shared
 * INVALID_JOB_OBJECT sentinel carrying error messages, and a cancelled monitor yields
 * CANCELLED_JOB_OBJECT. The result is kept in the jobObject field, which the getters and
 * addErrorMessage read, so create must run before they return anything but null.
 */
package com.dradedex.hammer.core.forecast;

import static com.dradedex.hammer.core.CoreUtil.getExceptionMessages;
import static com.dradedex.hammer.core.forecast.ForecastJobObjectUtils.CANCELLED_JOB_OBJECT;
import static com.dradedex.hammer.core.forecast.ForecastJobObjectUtils.INVALID_JOB_OBJECT;
import static com.dradedex.hammer.core.forecast.ForecastJobObjectUtils.getInitialStoredLogicValidation;
import static com.dradedex.hammer.core.forecast.ForecastJobObjectUtils.isCancelled;
import static com.google.common.collect.Lists.newArrayList;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.profile.service.ProfilingException;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import liquibase.CatalogAndSchema;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates and configures a ForecastJobObject for the particular task.
 * (deploy, rollback, forecast)
 */
public class ForecastJobObjectCreator {

  private final Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * Builds the job object and the profiles; its concrete type alone decides what isQuickDeploy and
   * isLimitedForecastDeploy report.
   */
  private final ForecastJobService jobService;

  private final Database database;
  private final DatabaseDef dbDef;
  private final ClientType clientType;
  /**
   * May be null. Null selects the createForecastJobObject overload without statuses, and in
   * LIMITED stored-logic mode it makes the utilities look up undeployed change sets themselves.
   */
  private final List<DradedexChangeSetStatus> statusList;
  private final Contexts contexts;
  private final LabelExpression labels;
  private final ForecastJobObjectErrorHandler errorHandler;
  /**
   * Null when the shorter constructor is used; then no credential provider is re-applied to the
   * per-catalog database defs.
   */
  private final ProviderSetter providerSetter;

  private final ForecastFiles forecastFiles;

  /**
   * Result of the most recent create. It is null before the first call and after create resets it,
   * and it can also hold one of the shared sentinels.
   */
  private ForecastJobObject jobObject;

  private final EnableRowCount enableRowCount;

  /**
   * Delegates to the full constructor with a null ProviderSetter.
   */
  public ForecastJobObjectCreator(ForecastJobService jobService, Database database, DatabaseDef dbDef,
      ClientType clientType, List<DradedexChangeSetStatus> statusList,
      Contexts contexts, LabelExpression labels, ForecastFiles forecastFiles,
      ForecastJobObjectErrorHandler errorHandler, EnableRowCount enableRowCount) {
    this(jobService, database, dbDef, clientType, statusList, contexts, labels,
        forecastFiles, errorHandler, enableRowCount, null);
  }

  public ForecastJobObjectCreator(ForecastJobService jobService, Database database, DatabaseDef dbDef,
      ClientType clientType, List<DradedexChangeSetStatus> statusList,
      Contexts contexts, LabelExpression labels, ForecastFiles forecastFiles,
      ForecastJobObjectErrorHandler errorHandler, EnableRowCount enableRowCount, ProviderSetter providerSetter) {
    this.jobService = jobService;
    this.database = database;
    this.dbDef = dbDef;
    this.clientType = clientType;
    this.statusList = statusList;
    this.contexts = contexts;
    this.labels = labels;
    this.forecastFiles = forecastFiles;
    this.errorHandler = errorHandler;
    this.enableRowCount = enableRowCount;
    this.providerSetter = providerSetter;
  }

  /**
   * Creates the job object to be used in the forecast, deploy, and rollback
   * methods. Will be either INVALID_JOB_OBJECT or CANCELLED_JOB_OBJECT for
   * errors and cancels respectively.
   */
  @SneakyThrows
  public ForecastJobObject create(String operationPrefix, JobMonitor monitor,
                                  DradedexChangeExecListener listener, Map<String, Object> dradedexChangeLogParameters,
                                  DradedexOptionsOverride dradedexOptionsOverride) {
    // Checked only when the JVM runs with assertions enabled; the handler is needed by
    // handleNoResourcesDirectory.
    assert errorHandler != null : "You must supply an error handler. For tests, use TestErrorHandler.";

    jobObject = null;

    if (forecastFiles.getResourcesDir() == null) {
      // The returned sentinel is not stored in jobObject here, so getCreateErrorMessages still
      // returns null after this path.
      return ForecastJobObjectUtils.handleNoResourcesDirectory(errorHandler);
    }
    // check validity of tracking schema
    Project project = (Project) dbDef.eContainer();
    TrackingSchemaChecker checker = new TrackingSchemaChecker();
    if (!checker.trackingSchemaIsUnique(project, database)) {
      // INVALID_JOB_OBJECT is one shared instance, so clearMessages drops messages left by an
      // earlier failed run before the new ones are added.
      jobObject = INVALID_JOB_OBJECT;
      jobObject.clearMessages();
      List<String> messages = newArrayList("The tracking schema for each step must be unique to avoid\n" +
          "conflicts during deployment and to determine status.\n\n" +
          checker.createTrackingSchemaErrorOutput() + "\n\n" +
          "Please update the properties related to the tracking schema\n\n" +
          project.getTrackingSchema()+ "\n\n" +
          "so it expands to a unique name for each step.");
      jobObject.addCreateErrorMessages(messages);
      return jobObject;
    }
    try {
      // Only a deploy (any letter case) compiles stored logic; every other prefix gets an empty
      // list. Exceptions thrown here are turned into the invalid sentinel by the outer catch.
      List<StoredLogicValidation> originalValidations = getInitialStoredLogicValidation(operationPrefix,
          database, dbDef, monitor, project, contexts,
          labels, forecastFiles.getResourcesDir(), dradedexChangeLogParameters, statusList,
          dradedexOptionsOverride);

      // Cancellation is checked after the compile step, which may be slow, before the job object
      // is built.
      if (isCancelled(monitor)) {
        jobObject = CANCELLED_JOB_OBJECT;
        jobObject.clearMessages();
        return jobObject;
      }

      logger.info("Client '" + clientType + "' creating '" + operationPrefix + "' job object at " + new Date());
      try (SimpleTimer ignored = new SimpleTimer("Create ForecastJobObject")) {
        // create forecast job object
        Map<String, Object> changeLogParameters = dradedexChangeLogParameters != null ?
            dradedexChangeLogParameters : new HashMap<>();
        if (statusList == null) {
          jobObject = jobService.createForecastJobObject(dbDef, database,
              clientType, project, listener, contexts, labels, forecastFiles,
              originalValidations, monitor,
              changeLogParameters, dradedexOptionsOverride);
        }
        else {
          jobObject = jobService.createForecastJobObject(dbDef, database,
              clientType, statusList, project, listener, contexts, labels, forecastFiles,
              originalValidations, monitor, changeLogParameters, dradedexOptionsOverride);
        }
        logger.info("Client '" + clientType + "' created '" + operationPrefix + "' job object at " + new Date());
      }

      // These locals shadow the fields and are built from dbDef's own contexts and labels, not
      // from the constructor arguments. The expander is installed on the project before profiling.
      Contexts contexts = new Contexts(dbDef.getContexts());
      LabelExpression labels = new LabelExpression(dbDef.getLabels());
      PropertyExpander propertyExpander = new SchemaPropertyExpander(project, contexts, labels);
      project.setPropertyExpander(propertyExpander);

      // Any prefix other than forecast turns off DML forecasting: "Deploy" and "rollback" both set
      // it false, while "FORECAST" keeps it.
      if (!operationPrefix.toLowerCase().equals("forecast")) {
        jobObject.setForecastDML(false);
      }

      if (monitor != null && monitor.isCancelled()) {
        jobObject = CANCELLED_JOB_OBJECT;
        return jobObject;
      }

      // Declared outside the loop so the finally block can close a catalog connection left open
      // when an iteration throws.
      Database catalogDatabase = null;
      jobObject.setEnableRowCount(enableRowCount);

      try (SimpleTimer ignored = new SimpleTimer("jobService.takeProfile()")) {
        // Multi-catalog projects open one connection per catalog, profile it, and merge the
        // profiles into one.
        if (project.isMultiCatalog()) {
          Map<String, List<String>> schemaMap;
          try {
            CatalogAndSchema[] catalogAndSchemas = CatalogAndSchemaUtil.getCatalogAndSchemas(database, project);
            schemaMap = CatalogAndSchemaUtil.createCatalogSchemaMap(catalogAndSchemas);
          }
          catch (ValidationException ve) {
            // The wrapped exception still reaches the outer catch and becomes the invalid
            // sentinel.
            throw new ProfilingException(ve);
          }

          Collection<String> schemaNames = ProjectUtil.getSchemaNames(project);

          List<DbProfile> allProfiles = newArrayList();
          for (Entry<String, List<String>> entry : schemaMap.entrySet()) {
            String catalogName = entry.getKey();

            // with a delayed credential def, hand its credential provider to the
            // per-catalog connection def and then set it on dbDef again
            CredentialProvider credentialProvider = null;
            if (dbDef instanceof DelayedCredentialDbDef) {
              credentialProvider = ((DelayedCredentialDbDef) dbDef).getCredentialProvider();
            }
            DatabaseDef connectionDef = CatalogAndSchemaUtil.createNewDatabaseDef(dbDef, catalogName);
            if (credentialProvider != null && providerSetter != null) {
              providerSetter.setProvider(connectionDef, credentialProvider);
            }
            catalogDatabase = CatalogAndSchemaUtil.createDatabaseConnection(connectionDef, catalogName, providerSetter);
            if (credentialProvider != null && providerSetter != null) {
              providerSetter.setProvider(dbDef, credentialProvider);
            }

            // Re-installs the expander built above before each catalog is profiled.
            project.setPropertyExpander(propertyExpander);
            DbProfile dbProfile = jobService.takeDbProfileForCatalog(catalogDatabase,
                dbDef, catalogName, jobObject, monitor, schemaNames);

            // The catalog name is stamped on the profile, on its schemas and on each primary key
            // index, so that entries in the merged profile still show which catalog they came
            // from.
            dbProfile.setCatalogName(catalogName);
            dbProfile.setUrl(connectionDef.getUrl());

            for (SchemaProfile schemaProfile : dbProfile.getSchemas()) {
              schemaProfile.setCatalogName(catalogName);
              for (Table table : schemaProfile.getTables()) {
                PrimaryKey primaryKey = table.getPrimaryKey();
                if (primaryKey != null) {
                  primaryKey.setIndexCatalogName(catalogName);
                }
              }
            }

            allProfiles.add(dbProfile);
            // Closed after each catalog, and nulled so the finally block does not close it a
            // second time.
            catalogDatabase.close();
            catalogDatabase = null;
          }
          // An empty schema map leaves allProfiles empty; buildFinalProfile then throws
          // IndexOutOfBoundsException, which the outer catch turns into the invalid sentinel.
          DbProfile finalProfile = buildFinalProfile(allProfiles);
          jobObject.setProfile(finalProfile);
        }
        else {
          jobObject.setProfile(jobService.takeProfile(database, dbDef, jobObject, monitor));
        }
        // Stored even when null.
        jobObject.setProviderSetter(providerSetter);
      }
      finally {
        if (catalogDatabase != null) {
          catalogDatabase.close();
        }
      }

      logger.info("Finished taking profile at " + new Date());

    } catch (Exception e) {
      // Any exception from validation, creation or profiling is logged and replaced by the cleared
      // invalid sentinel carrying the exception's messages.
      logger.error(e.getMessage(), e);
      jobObject = INVALID_JOB_OBJECT;
      jobObject.clearMessages();
      jobObject.addCreateErrorMessages(getExceptionMessages(e));
    }

    // A cancel seen at the end overrides both a valid result and an invalid one.
    if (isCancelled(monitor)) {
      // If you cancel and exit out, then make sure to return CANCELLED_JOB_OBJECT
      return CANCELLED_JOB_OBJECT;
    }

    return jobObject;
  }

  /**
   * Mutates the first profile in place, appending the schemas of every later profile and joining
   * the catalog names with commas, so catalogs A, B and C give "A,B,C". The list must not be
   * empty.
   */
  private DbProfile buildFinalProfile(List<DbProfile> profiles) {
    DbProfile finalProfile = profiles.get(0);
    for (int i = 1; i < profiles.size(); i++) {
      DbProfile dbProfile = profiles.get(i);
      finalProfile.getSchemas().addAll(dbProfile.getSchemas());
      String catalogNameList = finalProfile.getCatalogName();
      finalProfile.setCatalogName(catalogNameList + ',' + dbProfile.getCatalogName());
    }
    return finalProfile;
  }

  /**
   * Marks the job object as cancelled.
   */
  public void setCancelledJobObject() {
    // Only replaces the field; later calls to getJobObject return the cancelled sentinel.
    jobObject = CANCELLED_JOB_OBJECT;
  }

  public boolean isQuickDeploy() {
    return jobService instanceof QuickForecastJobService;
  }

  public boolean isLimitedForecastDeploy() {
    return jobService instanceof LimitedForecastJobService;
  }

  public String getDatabaseName() {
    return dbDef.getName();
  }

  public Database getDatabase() {
    return database;
  }

  public DatabaseDef getDbDef() {
    return dbDef;
  }

  public ForecastJobObject getJobObject() {
    return jobObject;
  }

  public File getLogsDir() {
    return forecastFiles.getLogsDir();
  }

  /**
   * Returns null before any job object exists; on a sentinel it returns the messages stored on
   * that shared instance.
   */
  public String getCreateErrorMessages() {
    if (jobObject == null) {
      return null;
    }
    return jobObject.getCreateErrorMessages();
  }

  /**
   * Silently ignored while no job object exists; on a sentinel the message is added to the shared
   * instance.
   */
  public void addErrorMessage(String message) {
    if (jobObject == null) {
      return;
    }
    jobObject.addCreateErrorMessages(Lists.newArrayList(message));
  }
}
