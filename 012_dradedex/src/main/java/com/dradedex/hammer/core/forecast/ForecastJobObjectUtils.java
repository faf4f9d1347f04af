/*
 * Static helpers around job-object creation and forecast results. It holds two shared sentinel
 * instances, told apart by identity, that mark invalid and cancelled results; because they are
 * shared, callers clear their messages before reuse. Before a deploy it compiles stored logic as
 * the StoredLogicValidityCheck setting directs, taking the override first and the project second,
 * and LIMITED mode narrows the work to undeployed change sets. After a forecast it copies
 * generated SQL and SQL-parser messages into the matching ChangeImpacts.
 */
package com.dradedex.hammer.core.forecast;

import static com.google.common.collect.Lists.newArrayList;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.impl.StringToChangeImpactMapImpl;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.ChangeResult;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.MessageFactory;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.migration.SchemaMigrationService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationException;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationListenerImpl;
import com.dradedex.hammer.dbsim.api.Pair;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;
import liquibase.database.ObjectQuotingStrategy;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class ForecastJobObjectUtils {

  /**
   * Each sentinel is one instance shared by every caller, so messages accumulate on it across runs
   * unless clearMessages is called.
   */
  public static final ForecastJobObject INVALID_JOB_OBJECT = new ForecastJobObject();
  public static final ForecastJobObject CANCELLED_JOB_OBJECT = new ForecastJobObject();

  /**
   * A null monitor counts as not cancelled.
   */
  public static boolean isCancelled(JobMonitor monitor) {
    if (monitor == null) {
      return false;
    }
    return monitor.isCancelled();
  }

  public static List<StoredLogicValidation> getInitialStoredLogicValidation(String operationPrefix, Database database,
      DatabaseDef dbDef, JobMonitor monitor, Project projModel, Contexts contexts,
      LabelExpression labels, File resourcesDir, Map<String, Object> dradedexChangeLogParameters,
      List<DradedexChangeSetStatus> dradedexChangeSetStatuses, DradedexOptionsOverride dradedexOptionsOverride) throws StoredLogicValidationException, StatusException {
    // The prefix is compared without regard to case; a null prefix or any other operation returns
    // an empty list without touching the database.
    if (operationPrefix != null &&
        "deploy".equals(operationPrefix.toLowerCase())) {
      return retrieveAndCompileStoredLogic(projModel, database, dbDef, monitor,
          contexts, labels, resourcesDir, dradedexChangeLogParameters,
          dradedexChangeSetStatuses, dradedexOptionsOverride);
    }

    return newArrayList();
  }

  private static List<StoredLogicValidation> retrieveAndCompileStoredLogic(Project project, Database database,
      DatabaseDef dbDef, JobMonitor monitor, Contexts contexts, LabelExpression labels,
      File resourcesDir, Map<String, Object> dradedexChangeLogParameters,
      List<DradedexChangeSetStatus> dradedexChangeSetStatuses, DradedexOptionsOverride dradedexOptionsOverride) throws StoredLogicValidationException, StatusException {
    List<StoredLogicValidation> compiledValidations = newArrayList();
    List<ChangeSetType> undeployedChangeSets = null;

    // The override's setting wins and the project's setting is used only when the override has
    // none; dradedexOptionsOverride must not be null here.
    StoredLogicValidityCheck storedLogicValidityCheck = dradedexOptionsOverride.getStoredLogicValidityCheck();
    if (storedLogicValidityCheck == null) {
      storedLogicValidityCheck = project.getStoredLogicValidityCheck();
    }

    // if DISABLED, then no checks happen, return empty list
    if (StoredLogicValidityCheck.DISABLED.equals(storedLogicValidityCheck)) {
      return compiledValidations;
    } else

      // in "LIMITED" mode without supplied statuses, look up the undeployed change sets
      if (StoredLogicValidityCheck.LIMITED.equals(storedLogicValidityCheck) &&
          dradedexChangeSetStatuses == null) {
        undeployedChangeSets = getUndeployedChangeSets(database, project,
            project.getChangelog(), contexts, labels, resourcesDir,
            dradedexChangeLogParameters);
      }

    SchemaMigrationService migrationService = ServiceFactory.INSTANCE.getMigrationService();
    StoredLogicValidationListenerImpl listener = new StoredLogicValidationListenerImpl(monitor);
    // undeployedChangeSets stays null unless the mode is LIMITED and no statuses were supplied.
    compiledValidations = migrationService.compileStoredLogic(
        project, database, dbDef, listener, undeployedChangeSets, dradedexOptionsOverride);
    listener.clearTask();

    return compiledValidations;
  }

  /**
   * Clears the shared invalid sentinel, stores one message, reports the same exception to the
   * handler, and returns the sentinel without recording it anywhere else.
   */
  public static ForecastJobObject handleNoResourcesDirectory(ForecastJobObjectErrorHandler errorHandler) {
    ForecastJobObject jobObject = INVALID_JOB_OBJECT;
    jobObject.clearMessages();
    Exception e = new Exception("Resources directory not set");
    List<String> messages = Lists.newArrayList();
    messages.add(e.getMessage());
    jobObject.addCreateErrorMessages(messages);
    errorHandler.reportException(e);
    return jobObject;
  }

  /**
   * Compares by identity, so CANCELLED_JOB_OBJECT and every other instance count as not invalid.
   */
  public static boolean isInvalid(ForecastJobObject jobObject) {
    if (jobObject == INVALID_JOB_OBJECT) {
      return true;
    }
    return false;
  }

  /**
   * Compares each change result with every change impact, so the work grows as results times
   * impacts. When the id and author match the impact's changeset key, the result's generated SQL
   * is appended to the impact's SQL list. A result matching two impacts adds to both, and calling
   * the method again appends the same SQL again.
   */
  public static void generateSqlForChangeImpacts(Forecast forecast, ForecastJobObject jobObject) {
    Database database = jobObject.getDatabase();

    // quote all objects while the SQL is generated
    ObjectQuotingStrategy currentStrategy = database.getObjectQuotingStrategy();
    database.setObjectQuotingStrategy(ObjectQuotingStrategy.QUOTE_ALL_OBJECTS);
    List<ChangeResult> changeResults = jobObject.getChangeResults();
    // The impacts are snapshotted into an array; each element is cast to a string-keyed map entry
    // whose value is the ChangeImpact.
    Object[] changeImpacts = forecast.getChangeImpacts().toArray();
    for (ChangeResult changeResult : changeResults) {
      Change change = changeResult.getChange();
      ChangeSet changeSet = change.getChangeSet();

      for (int i = 0; i < changeImpacts.length; i++) {
        StringToChangeImpactMapImpl changeImpactMap = (StringToChangeImpactMapImpl) changeImpacts[i];
        ChangeImpact changeImpact = changeImpactMap.getValue();
        ChangesetKey cKey = changeImpact.getChangesetKey();

        // Falls back to the id and author stored on the result when the Change has no ChangeSet.
        String id = changeSet != null ? changeSet.getId() : changeResult.getChangeSetId();
        String author = changeSet != null ? changeSet.getAuthor() : changeResult.getAuthor();

        if (id.equals(cKey.getChangeId())
            && author.equals(cKey.getAuthor())) {
          List<String> sqlList = changeImpact.getSql();
          List<String> genSql = changeResult.getGenSql();
          sqlList.addAll(genSql);
        }
      }
    }
    // set it back
    database.setObjectQuotingStrategy(currentStrategy);
  }

  /**
   * For each pair, finds the impacts for its change set, converts each parser message into a
   * forecast Message and appends it to every one of those impacts.
   */
  public static void addSqlParserMessagesForChangeImpacts(Forecast forecast, List<Pair> pairsToForecast) {
    for (Pair pair : pairsToForecast) {
        ChangeSetType changeSet = pair.getChangeSet();
        List<ChangeImpact> changeImpacts = ChangeImpactUtil.findChangeImpactsForChangesetType(forecast.getChangeImpacts(), changeSet);
        for (ChangeImpact changeImpact : changeImpacts) {
          for (DbSimMessage parserMessage: pair.getParserErrorMessages()) {
            Message message = MessageFactory.createFromDbSimMessage(parserMessage);
            changeImpact.getMessages().add(message);
          }
        }
    }
  }

  /**
   * Asks the status service for the project's status, keeps only the UNDEPLOYED change sets and
   * resolves each to its ChangeSetType through the project's changelog map. Statuses whose key is
   * missing from the map are skipped, and the result follows the order of the filtered statuses.
   */
  private static List<ChangeSetType> getUndeployedChangeSets(Database database,
      Project project, DatabaseChangeLogType changelog,
      Contexts contexts, LabelExpression labels, File resourcesDir,
      Map<String, Object> changeLogParameters) throws StatusException {
    List<ChangeSetType> changeSets = new ArrayList<>();

    StatusService statusService = ServiceFactory.INSTANCE.getStatusService();
    AuditableStatus status = statusService.getStatus(project, database,
        changelog, "", contexts, labels, resourcesDir, changeLogParameters, false);
    List<DradedexChangeSetStatus> dradedexChangeSetStatuses =
        StatusUtils.filterStatus(status.getChangeSetStatuses(), DradedexChangeSetStatus.STATUS.UNDEPLOYED);
    // The map is keyed by the same change-set key that getChangeSetKey builds from a status, which
    // lets each status be looked up directly.
    Map<String, ChangeSetAndRollbackUtils.ChangeSetIncludeContainer> changeLogToMap = ChangeSetAndRollbackUtils.transformChangeLogToMap(project);

    for (DradedexChangeSetStatus dradedexChangeSetStatus : dradedexChangeSetStatuses) {
      String key = ChangeSetAndRollbackUtils.getChangeSetKey(dradedexChangeSetStatus);
      ChangeSetAndRollbackUtils.ChangeSetIncludeContainer container = changeLogToMap.get(key);
      if (container != null) {
        ChangeSetType changeSet = container.changeSet;
        changeSets.add(changeSet);
      }
    }

    return changeSets;
  }

}
