/*
 * Static helpers that run, roll back, inspect and report on Liquibase changesets, working both on
 * Liquibase runtime objects and on the EMF model of changelog XML. spoonUpdateOrRollback records
 * the newest history entry, runs the update under the database lock, and on failure hands that
 * entry to rollBack. createPairs walks each model changeset's direct changes, rewrites property
 * expressions in place through expandExpressions, setAttributeValue and expandFileContent, and can
 * split SQL changes into parsed model changes. The updateForecast methods append ChangeSetDetails
 * to a Forecast, and setChangeSetResultStatus derives each result from the forecast's change
 * impacts and rule responses. The remaining methods search, match and modify changesets and
 * containers; the class holds no state besides its logger.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.core.utils.DradedexSqlParserUtil;
import com.dradedex.hammer.core.utils.changesetutil.AttrModification;
import com.dradedex.hammer.core.utils.changesetutil.AttrModificationException;
import com.dradedex.hammer.core.utils.changesetutil.AttrSearchCriteria;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.RuntimeEnvironment;
import liquibase.change.Change;
import liquibase.change.CheckSum;
import liquibase.changelog.ChangeLogHistoryServiceFactory;
import liquibase.changelog.ChangeLogIterator;
import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.filter.AlreadyRanChangeSetFilter;
import liquibase.changelog.filter.ContextChangeSetFilter;
import liquibase.changelog.filter.DbmsChangeSetFilter;
import liquibase.changelog.filter.ShouldRunChangeSetFilter;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.changelog.visitor.UpdateVisitor;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.lockservice.LockService;
import liquibase.lockservice.LockServiceFactory;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EStructuralFeatureImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CleanupPreconditionAppDBAType;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.OnChangeSetValidationFail;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.ValidCheckSumType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static methods; the private constructor stops instances from being created.
 */
public class ChangeSetUtils {

  private ChangeSetUtils() {
  };

  private static final Logger logger = LoggerFactory.getLogger(ChangeSetUtils.class);

  // returns: true - success, false - failed and rolled back
  public static boolean spoonUpdateOrRollback(Database database, DatabaseChangeLog databaseChangeLog,
      Contexts contexts, LabelExpression labels, ChangeExecListener listener, Map<String, Object> parameters)
      throws LiquibaseException {

    ChangeLogParameters changeLogParameters = new ChangeLogParameters();
    changeLogParameters.setContexts(contexts);
    setChangeLogParameters(changeLogParameters, parameters);

    // The lock is taken before the history is read, so the captured rollback target and the update
    // both see the same locked state; the finally block releases it on every exit path, including
    // rollback and rethrow.
    LockService lockService = LockServiceFactory.getInstance().getLockService(database);
    lockService.waitForLock();
    // Newest entry of the execution history before this update starts; it stays null when nothing
    // has run yet, and it is what rollBack passes to StopAtFilter.
    RanChangeSet rollbackTarget = null;
    {
      List<RanChangeSet> history = database.getRanChangeSetList();
      if (!history.isEmpty()) {
        rollbackTarget = history.get(history.size() - 1);
      }
    }
    try {
      // The history service is initialised and the changelog validated inside the try, so a
      // failure in either also triggers the rollback path.
      ChangeLogHistoryServiceFactory.getInstance().getChangeLogService(database).init();
      databaseChangeLog.validate(database, contexts, labels);

      // Only changesets that should run, match the contexts and match the database type are
      // visited; UpdateVisitor executes each one and reports to the listener.
      ChangeLogIterator logIterator = new ChangeLogIterator(databaseChangeLog, new ShouldRunChangeSetFilter(database),
          new ContextChangeSetFilter(contexts), new DbmsChangeSetFilter(database));
      RuntimeEnvironment runtimeEnvironment = new RuntimeEnvironment(database, contexts, labels);
      logIterator.run(new UpdateVisitor(database, listener), runtimeEnvironment);
    } catch (DatabaseException e) {
      rollBack(database, rollbackTarget, databaseChangeLog, contexts, labels);
      return false;
    } catch (LiquibaseException e) {
      rollBack(database, rollbackTarget, databaseChangeLog, contexts, labels);
      return false;
    } catch (UnexpectedLiquibaseException ule) {
      throw new LiquibaseException(ule);
    } catch (Exception e) {
      rollBack(database, rollbackTarget, databaseChangeLog, contexts, labels);
      return false;
    } finally {
      lockService.releaseLock();
    }
    return true;
  }

  private static void rollBack(Database database, RanChangeSet rollbackTarget, DatabaseChangeLog changeLog,
      Contexts contexts, LabelExpression labels) throws LiquibaseException {
    // Walks changesets that are already recorded as run, filtered by context and database type and
    // bounded by StopAtFilter with the pre-update target, and undoes each through RollbackVisitor
    // with no listener. The history is read again here, so it includes entries written by the
    // failed update.
    ChangeLogIterator logIterator = new ChangeLogIterator(database.getRanChangeSetList(), changeLog,
        new AlreadyRanChangeSetFilter(database.getRanChangeSetList(), true),
        new ContextChangeSetFilter(contexts),
        new DbmsChangeSetFilter(database),
        new StopAtFilter(rollbackTarget));

    RuntimeEnvironment runtimeEnvironment = new RuntimeEnvironment(database, contexts, labels);
    logIterator.run(new RollbackVisitor(database, null), runtimeEnvironment);
  }

  /**
   * Returns every history entry after the first one matched by the key, in list order; the matched
   * entry itself is excluded. For history [A, B, C, D] with the key matching B the result is [C,
   * D]; with no match it is empty. Once found is set, later entries are added even if they also
   * match.
   */
  public static List<RanChangeSet> calcChangesToRollBack(LiquibaseChangesetKey changesetKey, List<RanChangeSet> changes) {
    List<RanChangeSet> toBeRolledBack = Lists.newArrayList();
    boolean found = false;
    for (RanChangeSet change : changes) {
      if (found) {
        toBeRolledBack.add(change); // add all changes after target
      }
      if (changesetKey.matchesEquivalent(change)) {
        found = true;
      }
    }

    return toBeRolledBack;
  }

  /**
   * Number of entries calcChangesToRollBack would return; for [A, B, C, D] and key B this is 2.
   */
  public static int calcDelta(LiquibaseChangesetKey changeSetKey, List<RanChangeSet> changes) {
    List<RanChangeSet> toBeRolledBack = calcChangesToRollBack(changeSetKey, changes);
    return toBeRolledBack.size();
  }

  /**
   * Scans from the end of the list backwards and returns the execution date of the last entry
   * whose date is at or before rollbackDate. With dates 10:00, 11:00, 12:00 and rollbackDate 11:30
   * it returns 11:00; if every date is later it returns null.
   */
  public static Date calcDate(Date rollbackDate, List<RanChangeSet> changes) {
    ListIterator<RanChangeSet> iter = changes.listIterator(changes.size());
    while (iter.hasPrevious()) {
      Date calculatedDate = iter.previous().getDateExecuted();
      if (calculatedDate.compareTo(rollbackDate) <= 0) {
        return calculatedDate;
      }
    }
    return null;
  }

  /**
   * A changeset with no dbms attribute applies to every engine. Otherwise the profile engine name
   * is normalised to a Liquibase dbms id before comparing: an engine such as "DB2/LINUX" becomes
   * "db2" and "Microsoft SQL Server" becomes "mssql".
   */
  public static boolean changeSetIsForDbms(DbProfile profile, ChangeSetType changeSet) {
    if (changeSet.getDbms() == null) {
      return true;
    }
    String compareString = profile.getEngine();
    if (compareString.toLowerCase().startsWith("db2")) {
      compareString = "db2";
    }

    // Checked after the db2 rule, so a name that matches both ends up as "mssql".
    if (compareString.toLowerCase().contains("sql server")) {
      compareString = "mssql";
    }

    String dbmsString = changeSet.getDbms();
    return isChangeSetForDbms(compareString, dbmsString);
  }

  /**
   * An empty or null value on either side counts as a match. Otherwise the dbms string is split on
   * commas and each trimmed part is compared case-insensitively; for example "oracle, mssql"
   * matches "MSSQL".
   */
  public static boolean isChangeSetForDbms(String compareString, String dbmsString) {
    if ((compareString == null) || (compareString.length() == 0)) {
      return true;
    }

    if ((dbmsString == null) || (dbmsString.length() == 0)) {
      return true;
    }

    // Split dbms into parts
    String[] dbmsParts = dbmsString.split(",");

    boolean found = false;
    for (String dbms : dbmsParts) {
      if (StringUtils.equalsIgnoreCase(compareString.trim(), dbms.trim())) {
        found = true;
        break;
      }
    }

    return found;
  }

  /**
   * Uses fresh, empty changelog parameters and no forecast job, so expressions stay unresolved and
   * no SQL is parsed.
   */
  public static List<Pair> createPairs(List<ChangeSetType> changeSets) {
    return createPairs(changeSets, new ChangeLogParameters());
  }

  /**
   * No forecast job is given, so expressions are expanded but file content and SQL parsing are
   * skipped, because both need a project.
   */
  public static List<Pair> createPairs(List<ChangeSetType> changeSets, ChangeLogParameters changeLogParameters) {
    return createPairs(changeSets, changeLogParameters, null);
  }

  /**
   * Produces one Pair per direct change of each changeset, in document order. eAllContents visits
   * every descendant, but isSkippable keeps only direct children of the changeset. When a forecast
   * job is present and its deploy mode is not QUICK, parsable SQL changes are split into parsed
   * changes, each paired with the original change as its third element. Otherwise the change is
   * paired with null.
   */
  public static List<Pair> createPairs(List<ChangeSetType> changeSets, ChangeLogParameters changeLogParameters, ForecastJobObject forecastJobObject) {
    List<Pair> changelist = Lists.newArrayList();
    DatabaseChangeLog originalChangelog = null;
    Project project = null;
    if (forecastJobObject != null) {
      project = forecastJobObject.getProject();
      // A runtime changelog object for the project's changelog path is built once and passed to
      // the SQL parser for every change.
      String changeLogPath = project.getChangelogPath();
      originalChangelog = new DatabaseChangeLog(changeLogPath);
    }
    for (ChangeSetType changeSet : changeSets) {
      EObject change;
      for (TreeIterator<EObject> iterator = changeSet.eAllContents(); iterator.hasNext(); ) {
        change = iterator.next();
        EObject parent = change.eContainer();
        if (isSkippable(change, parent)) {
          continue;
        }
        // Expansion runs before parsing and rewrites the model objects in place, so the parser and
        // the returned pairs both see substituted values.
        expandExpressions(change, changeLogParameters, project);

        List<EObject> parsedChanges = Collections.emptyList();
        // One message list per change, shared by every pair built from that change.
        List<DbSimMessage> parserErrorMessages = new ArrayList<DbSimMessage>();
        if (project != null && forecastJobObject.getDeployMode() != DeployMode.QUICK) {
          if (DradedexSqlParserUtil.isChangeSqlParsable(change) && EMFUtil.shouldParseChange(project, change)) {
            try {
              parsedChanges = DradedexSqlParserUtil.parseSqlToDradedexChanges(forecastJobObject, originalChangelog, changeSet, change, changeLogParameters);
            } catch (Exception e) {
              String pathValue = getStringValueForFeatureFromChangeObject(change, "path");
              String errorMessage  = new StringBuilder().append("SQL Parser could not parse sql script file ").append(pathValue).toString();
              logger.error(errorMessage, e);
              DbSimMessage parserErrMsg = new MessageImpl(errorMessage, MessageLevel.WARN);
              parserErrorMessages.add(parserErrMsg);
            }
          }
        }
        if (parsedChanges.isEmpty()) {
          changelist.add(new Pair(changeSet, change, null, parserErrorMessages));
          continue;
        }
        for (EObject parsedChange : parsedChanges) {
          changelist.add(new Pair(changeSet, parsedChange, change, parserErrorMessages));
        }
      }
    }

    return changelist;
  }

  /**
   * Recursively substitutes ${...} expressions in every set feature of a model object. Collection
   * features are handled element by element: nested objects recurse, simple feature-map entries
   * holding strings are rewritten in place, and basic feature-map entries recurse into the value
   * of their feature on the object. After that, every set feature, collections included, also goes
   * through setAttributeValue and expandFileContent. A null parameter set leaves the object
   * untouched.
   */
  private static void expandExpressions(EObject change, ChangeLogParameters changeLogParameters, Project project) {
    if (changeLogParameters == null) {
      return;
    }

    String oldValue;
    for (EStructuralFeature feature : change.eClass().getEAllStructuralFeatures()) {
      if (!change.eIsSet(feature)) {
        continue;
      }
      Object object = change.eGet(feature);
      if (object instanceof Collection) {
        Collection<Object> collection = (Collection) object;

        for (Object element : collection) {
          if (element instanceof EObject) {
            expandExpressions((EObject) element, changeLogParameters, project);
            continue;
          }
          if (element instanceof EStructuralFeatureImpl.SimpleFeatureMapEntry) {
            EStructuralFeatureImpl.SimpleFeatureMapEntry mapEntry = (EStructuralFeatureImpl.SimpleFeatureMapEntry) element;
            EStructuralFeature entryFeature = mapEntry.getEStructuralFeature();

            Object entryValue = mapEntry.getValue();
            if (entryValue instanceof String) {
              oldValue = ((String)entryValue).trim();
              // The trimmed value is only used for the check; the untrimmed entry value is what
              // gets expanded and replaced.
              if (false == StringUtils.isEmpty(oldValue) && hasPropertyExpression(oldValue)) {
                String newValue;
                DatabaseChangeLog changelog = null;
                // Liquibase expands the expressions against the supplied parameters; a null
                // changelog is passed because no runtime changelog is available here.
                newValue = changeLogParameters.expandExpressions((String) entryValue, changelog);
                if (!StringUtils.equals((String) entryValue, newValue)) {
                  logger.debug(filterToString(change.toString()));
                  logger.debug("replacing old value '" + ((String) entryValue) + "' with '" + newValue + "'");
                  // Notifications are switched off during the in-place replacement and switched
                  // back on after it.
                  change.eSetDeliver(false);
                  EcoreUtil.replace(change, entryFeature, entryValue, newValue);
                  change.eSetDeliver(true);
                }
              }
            } else {
              logger.info("Skipping " + entryValue);
            }
            continue;
          }
          if (element instanceof EStructuralFeatureImpl.BasicFeatureMapEntry) {
            EStructuralFeatureImpl.BasicFeatureMapEntry basicEntry = (EStructuralFeatureImpl.BasicFeatureMapEntry) element;
            EStructuralFeature basicFeature = basicEntry.getEStructuralFeature();
            // The value is read from the object itself through the entry's feature, not from the
            // entry, and may be a single object or a list.
            Object basicValue = change.eGet(basicFeature);
            if (basicValue instanceof EList) {
              EList<EObject> list = (EList<EObject>) basicValue;
              for (EObject eObj : list) {
                expandExpressions(eObj, changeLogParameters, project);
              }
            } else {
              expandExpressions((EObject) basicValue, changeLogParameters, project);
            }
            continue;
          }

          logger.info("Skipping " + element);
        }
      }
      setAttributeValue(change, changeLogParameters, feature);
      expandFileContent(change, changeLogParameters, feature, project);
    }
  }

  /**
   * True when the text contains both "${" and "}" anywhere, in any order; for example "}x${" also
   * counts.
   */
  private static boolean hasPropertyExpression(String oldValue) {
    if (oldValue.contains("${") && oldValue.contains("}")) {
      return true;
    }
    return false;
  }

  /**
   * Keeps only direct changes of a changeset: anything whose parent is not a changeset is dropped,
   * as are rollback blocks and their contents, valid-checksum entries and comments.
   */
  private static boolean isSkippable(EObject child, EObject parent) {
    if ((child instanceof RollbackType) || (parent instanceof RollbackType)
        || (child instanceof ValidCheckSumType)
        || !(parent instanceof ChangeSetType) || (child instanceof CommentType)) {
      return true;
    }
    return false;
  }

  /**
   * Uses the feature value's string form; when it holds an expression that expands to a different
   * string, for example "${schema}.t1" with schema=app giving "app.t1", the feature is overwritten
   * with that string, with notifications paused.
   */
  private static void setAttributeValue(EObject change, ChangeLogParameters changeLogParameters, EStructuralFeature feature) {
    String value = change.eGet(feature).toString();
    if (!hasPropertyExpression(value)) {
      return;
    }

    DatabaseChangeLog changelog = null;
    String newValue = changeLogParameters.expandExpressions(value, changelog);
    if (!StringUtils.equals(value, newValue)) {
      logger.debug(filterToString(change));
      logger.debug("replacing old value '" + value + "' with '" + newValue + "'");
      change.eSetDeliver(false);
      change.eSet(feature, newValue);
      change.eSetDeliver(true);
    }
  }

  /**
   * Treats the feature value as a path relative to the project's changelog resources folder. When
   * it names an existing regular file whose content contains an expression that expands to
   * different text, the expanded text is written to a sibling file with ".tmp" appended, and the
   * feature is repointed to that file. The original file is never changed, and the temp file is
   * deleted when the JVM exits.
   */
  private static void expandFileContent(EObject change, ChangeLogParameters changeLogParameters, EStructuralFeature feature, Project project) {
    String path = change.eGet(feature).toString();
    // Without a project there is no resources folder, so createPairs calls without a forecast job
    // skip this step.
    if (project == null || !canBeConvertedToPath(path)) {
      return;
    }
    try {
      File resourceDirectory = ProjectStructure.getChangelogResourcesFolder(project);
      File file = new File(resourceDirectory, path);
      if (!file.exists() || file.isDirectory()) {
        return;
      }
      String content = CoreUtil.readFileToString(file);
      if (!hasPropertyExpression(content)) {
        return;
      }
      DatabaseChangeLog changelog = null;
      String newValue = changeLogParameters.expandExpressions(content, changelog);
      if (StringUtils.equals(content, newValue)) {
        return;
      }
      // The temp file is written before the feature is changed, so a failed write leaves the
      // original path in place.
      File tmpFile = new File(file.getParentFile(), file.getName()+".tmp");
      tmpFile.deleteOnExit();
      Files.write(tmpFile.toPath(), newValue.getBytes());

      logger.debug(filterToString(change));
      logger.debug("replaced substituted value in file: " + path);
      change.eSetDeliver(false);
      change.eSet(feature, path + ".tmp");
      change.eSetDeliver(true);
    } catch (Exception ignore) {
      logger.warn(String.format("Failed to create tmp file for '%s', got: %s", path, ignore.toString()));
    }
  }

  /**
   * Accepts any string that Paths.get can parse and returns false when parsing throws.
   */
  private static boolean canBeConvertedToPath(String path) {
    try {
      if (Paths.get(path) != null) {
        return true;
      }
    }catch(Exception e) {
      return false;
    }
    return false;
  }

  /**
   * Shortens an EMF default toString of the form "pkg.CreateTableTypeImpl@hash (attr: value, ...)"
   * for logging. The class name is the last dotted segment before "@" with "TypeImpl" removed,
   * giving "CreateTable". The attribute text is taken after the first "(" following "@". "null,"
   * and "catalogName:" are removed, and unless "mixed:" is present only comma-separated parts
   * containing "Name:" are kept. The input must contain "@" with a "(" after it, or the array
   * indexing throws.
   */
  private static String filterToString(Object change) {
    String toString = change.toString();
    String[] firstParts = toString.split("@");
    toString = firstParts[0].trim();
    String[] parts = toString.split("\\.");
    final String className = parts[parts.length - 1].replaceAll("TypeImpl", "");
    toString = firstParts[1].trim();
    parts = toString.split("\\(");
    toString = parts[1].trim();

    toString = className + " (" + toString;
    String filteredString = toString.replaceAll("null,", "");
    filteredString = filteredString.replaceAll("catalogName:", "");

    final StringBuilder builder = new StringBuilder();

    if (!filteredString.contains("mixed:")) {
      parts = filteredString.split(",");
      for (String part : parts) {
        if (part.contains("Name:")) {
          if (builder.length() > 0) {
            builder.append(", ");
          } else {
            builder.append(className);
            builder.append(" (");
          }
          builder.append(part.trim());
        }

      }
      if (builder.length() > 0) {
        builder.append(")");
      }
    } else {
      builder.append(filteredString);
    }

    return builder.toString();
  }

  /**
   * Copies each map entry into the Liquibase instance as a changelog parameter; a null map is a
   * no-op.
   */
  public static void setChangeLogParameters(Liquibase liquibase, Map<String, Object> changeLogParameters) {
    if (changeLogParameters == null) {
      return;
    }
    Iterator<Map.Entry<String, Object>> iter = changeLogParameters.entrySet().iterator();

    while (iter.hasNext()) {
      Map.Entry<String, Object> entry = iter.next();
      String key = entry.getKey();
      liquibase.setChangeLogParameter(key, entry.getValue());
    }
  }

  /**
   * Same copy into a ChangeLogParameters object; a null map adds nothing.
   */
  private static void setChangeLogParameters(ChangeLogParameters changeLogParameters, Map<String, Object> parameters) {
    if (parameters == null) {
      return;
    }
    Iterator<Map.Entry<String, Object>> iter = parameters.entrySet().iterator();

    while (iter.hasNext()) {
      Map.Entry<String, Object> entry = iter.next();
      String key = entry.getKey();
      changeLogParameters.set(key, entry.getValue());
    }
  }

  /**
   * Builds one container per top-level changeset, with included changelogs not traversed. Each
   * container gets empty, mutable change and rollback-flag lists and a new status derived from the
   * model changeset.
   */
  public static List<ChangeSetContainer> addChangeSetsToContainers(DatabaseChangeLogType changelog) {
    EList<ChangeSetType> changeSets = changelog.getChangeSet();

    List<ChangeSetContainer> containers = Lists.newArrayList();
    for (ChangeSetType changeSet : changeSets) {
      List<Change> lbChanges = Lists.newArrayList();
      List<Boolean> changesCanRollback = Lists.newArrayList();

      DradedexChangeSetStatus status = new DradedexChangeSetStatus(changeSet);

      ChangeSetContainer container = new ChangeSetContainer(changeSet, lbChanges, status, changesCanRollback);

      containers.add(container);
    }

    return containers;
  }

  /**
   * Appends one details record per container to the forecast's changeset list. A missing checksum
   * becomes "", a missing failOnError defaults to true, and missing runAlways and runOnChange
   * default to false. Labels are parsed from the changeset's label string through LabelExpression.
   */
  public static void updateForecastWithChangeSets(Forecast forecast, List<ChangeSetContainer> changeSets) {
    List<ChangeSetDetails> changeSetDetails = forecast.getChangeSets();

    for (ChangeSetContainer changeSetContainer : changeSets) {
      ChangeSetDetails details = ForecastModelFactory.eINSTANCE.createChangeSetDetails();
      ChangeSetType changeSet = changeSetContainer.getChangeSet();
      details.setId(changeSet.getId());
      details.setAuthor(changeSet.getAuthor());
      details.setPath(changeSetContainer.getFilePath());
      CheckSum checkSum = changeSetContainer.getCheckSum();
      details.setChecksum(checkSum != null ? checkSum.toString() : "");
      details.setDbms(changeSet.getDbms());

      LabelExpression labels = new LabelExpression(changeSet.getLabels());
      details.getLabels().addAll(labels.getLabels());

      details.setContexts(changeSet.getContext());
      Boolean failOnError = (Boolean) changeSet.getFailOnError();
      details.setFailOnError(failOnError == null ? true : failOnError);
      OnChangeSetValidationFail onValidationFail = changeSet.getOnValidationFail();
      details.setOnValidationFail(onValidationFail.getLiteral());

      Object runAlways = changeSet.getRunAlways();
      details.setRunAlways(runAlways != null ? (Boolean) runAlways : false);

      details.setRunOnChange(changeSet.getRunOnChange() != null ? (Boolean) changeSet.getRunOnChange() : false);
      changeSetDetails.add(details);
    }
  }

  /**
   * Same as updateForecastWithChangeSets but from Liquibase runtime changesets. The checksum is
   * generated from the changeset, dbms values are joined with "," or left null when there is no
   * set, and contexts are not copied.
   */
  public static void updateForecastWithLBChangeSets(Forecast forecast, List<ChangeSet> changeSets) {
    List<ChangeSetDetails> changeSetDetails = forecast.getChangeSets();
    for (ChangeSet changeSet : changeSets) {
      ChangeSetDetails details = ForecastModelFactory.eINSTANCE.createChangeSetDetails();
      details.setId(changeSet.getId());
      details.setAuthor(changeSet.getAuthor());
      details.setPath(changeSet.getFilePath());
      CheckSum checkSum = changeSet.generateCheckSum();
      details.setChecksum(checkSum != null ? checkSum.toString() : "");

      Set<String> dbmsSet = changeSet.getDbmsSet();
      String dbmsString = StringUtils.join(dbmsSet, ",");
      details.setDbms(dbmsSet != null ? dbmsString : null);
      Boolean failOnError = changeSet.getFailOnError();
      details.setFailOnError(failOnError == null ? true : failOnError);

      ChangeSet.ValidationFailOption failOption = changeSet.getOnValidationFail();
      details.setOnValidationFail(failOption.toString());

      details.setRunAlways(changeSet.isAlwaysRun());
      details.setRunOnChange(changeSet.isRunOnChange());
      details.getLabels().addAll(changeSet.getLabels().getLabels());

      changeSetDetails.add(details);
    }
  }

  /**
   * A failure in any matching change impact gives FAIL, which takes precedence over a skip (SKIP).
   * Otherwise the result is PASS, raised to WARN when any rule response with the same changeset id
   * has WARNING level. Rule responses are matched by id only, not by author.
   */
  public static void setChangeSetResultStatus(Forecast forecast, ChangeSetDetails details) {
    String id = details.getId();
    String author = details.getAuthor();
    RunStatusRec runStatusRec = determineRunStatus(forecast, id, author);
    if (runStatusRec.oneFailed) {
      details.setResult(Result.FAIL);
    } else if (runStatusRec.oneSkipped) {
      details.setResult(Result.SKIP);
    } else {
      details.setResult(Result.PASS);
      for (RuleResponse response : forecast.getRuleResponses()) {
        String changeSetId = response.getChangeSetId();
        if (!StringUtils.isEmpty(changeSetId) &&
            changeSetId.equals(details.getId()) &&
            response.getLevel().equals(Level.WARNING)) {
          details.setResult(Result.WARN);
          break;
        }
      }
    }
  }

  /**
   * Scans every change impact whose key has this id and author, so several impacts of one
   * changeset combine: any skipped impact sets oneSkipped and any non-empty failure message sets
   * oneFailed, and both can be true. id and author must be non-null because equals is called on
   * them.
   */
  public static RunStatusRec determineRunStatus(Forecast forecast, String id, String author) {
    RunStatusRec runStatusRec = new RunStatusRec();
    EMap<String, ChangeImpact> changeImpacts = forecast.getChangeImpacts();
    for (Iterator iterator = changeImpacts.iterator(); iterator.hasNext(); ) {
      Map.Entry<String, ChangeImpact> changeImpactEntry = (Map.Entry<String, ChangeImpact>) iterator.next();
      ChangeImpact ci = changeImpactEntry.getValue();

      if (!id.equals(ci.getChangesetKey().getChangeId()) || !author.equals(ci.getChangesetKey().getAuthor()))
        continue;

      if (ci.isSkipped()) {
        runStatusRec.oneSkipped = true;
      }

      if (!StringUtils.isEmpty(ci.getFailureMessage())) {
        runStatusRec.oneFailed = true;
      }
    }

    return runStatusRec;
  }

  /**
   * Both flags start false, so a changeset with no matching impacts reads as neither skipped nor
   * failed.
   */
  public static class RunStatusRec {
    public boolean oneSkipped;
    public boolean oneFailed;
  }

  /**
   * Appends a FAIL details record for each failed entry that carries a changeset; entries without
   * one are skipped. Unlike updateForecastWithLBChangeSets, contexts are copied here from their
   * string form.
   */
  public static void updateForecastWithFailedChangeSets(Forecast operation, List<FailedChangeSet> failedChangeSets) {
    List<ChangeSetDetails> changeSetDetails = operation.getChangeSets();

    for (FailedChangeSet failedChangeSet : failedChangeSets) {
      ChangeSetDetails details = ForecastModelFactory.eINSTANCE.createChangeSetDetails();
      ChangeSet changeSet = failedChangeSet.getChangeSet();
      if (changeSet == null)
        continue;

      details.setId(changeSet.getId());
      details.setAuthor(changeSet.getAuthor());
      details.setPath(changeSet.getFilePath());
      details.getLabels().addAll(changeSet.getLabels().getLabels());
      details.setContexts(changeSet.getContexts().toString());
      CheckSum checkSum = changeSet.generateCheckSum();
      details.setChecksum(checkSum != null ? checkSum.toString() : "");

      Set<String> dbmsSet = changeSet.getDbmsSet();
      String dbmsString = StringUtils.join(dbmsSet, ",");
      details.setDbms(dbmsSet != null ? dbmsString : null);
      Boolean failOnError = changeSet.getFailOnError();
      details.setFailOnError(failOnError == null ? true : failOnError);

      ChangeSet.ValidationFailOption failOption = changeSet.getOnValidationFail();
      details.setOnValidationFail(failOption.toString());

      details.setRunAlways(changeSet.isAlwaysRun());
      details.setRunOnChange(changeSet.isRunOnChange());

      details.setResult(Result.FAIL);

      changeSetDetails.add(details);
    }
  }

  /**
   * Pairs each status with its model changeset by id and author, searching top-level changesets
   * first and then every include. The search within one include stops at its first match but moves
   * on to the next include, so equal keys in several includes each yield a container. A status
   * with no match anywhere yields none.
   */
  public static List<ChangeSetContainer> createChangeSetContainers(List<DradedexChangeSetStatus> changeSets,
      DatabaseChangeLogType changelog) {
    List<ChangeSetContainer> containers = Lists.newArrayList();

    for (DradedexChangeSetStatus changeSetStatus : changeSets) {
      List<Change> changes = changeSetStatus.getChanges();
      List<Boolean> changesCanRollback = changeSetStatus.getChangesCanRollback();
      String id = changeSetStatus.getId();
      String author = changeSetStatus.getAuthor();
      boolean found = false;
      for (ChangeSetType modelChangeSet : changelog.getChangeSet()) {
        if (id.equals(modelChangeSet.getId()) &&
            author.equals(modelChangeSet.getAuthor())) {
          ChangeSetContainer container = new ChangeSetContainer(modelChangeSet, changes, changeSetStatus, changesCanRollback);
          containers.add(container);
          found = true;
          break;
        }
      }
      if (!found) {
        // Search in includes
        List<IncludeType> includes = changelog.getInclude();
        for (IncludeType include : includes) {
          // Each include's changelog is expected to be already loaded as a changelog model; the
          // cast fails otherwise.
          DatabaseChangeLogType dbChangeLog = (DatabaseChangeLogType) include.getChangelog();
          for (ChangeSetType modelChangeSet : dbChangeLog.getChangeSet()) {
            if (id.equals(modelChangeSet.getId()) &&
                author.equals(modelChangeSet.getAuthor())) {
              // Marks the model changeset with the include's file so later steps can tell where it
              // came from.
              modelChangeSet.setIncludeFile(include.getFile());
              ChangeSetContainer container = new ChangeSetContainer(modelChangeSet, changes, changeSetStatus, changesCanRollback);
              containers.add(container);
              break;
            }
          }
        }
      }
    }

    return containers;
  }

  /**
   * Returns top-level, non-ignored changesets that satisfy every criterion (logical AND). A null
   * criteria list gives an empty result, while an empty list matches every non-ignored changeset.
   */
  public static List<ChangeSetType> searchChangeSets(DatabaseChangeLogType changeLog,
      List<AttrSearchCriteria> attrSearchCriteria) {
    List<ChangeSetType> results = new ArrayList<ChangeSetType>();
    if (attrSearchCriteria == null) {
      return results;
    }

    List<ChangeSetType> allChangeSets = changeLog.getChangeSet();

    for (ChangeSetType changeSet : allChangeSets) {
      if (changeSet.isIgnore()) {
        continue;
      }

      boolean matched = true;
      for (AttrSearchCriteria searchCriteria : attrSearchCriteria) {
        DradedexChangelogContainer container = new DradedexChangelogContainer(changeSet);
        if (!searchCriteria.match(container)) {
          matched = false;
          break;
        }
      }
      if (matched) {
        results.add(changeSet);
      }
    }

    return results;
  }

  /**
   * Like searchChangeSets but covers includes as well as changesets, returns containers, and does
   * not check the ignore flag. Null criteria give an empty result, and an empty criteria list
   * returns every container.
   */
  public static List<DradedexChangelogContainer> searchContainers(DatabaseChangeLogType changeLog,
      List<AttrSearchCriteria> attrSearchCriteria) {
    List<DradedexChangelogContainer> results = new ArrayList<DradedexChangelogContainer>();
    if (attrSearchCriteria == null) {
      return results;
    }

    List<ChangeSetType> allChangeSets = changeLog.getChangeSet();
    List<IncludeType> allIncludes = changeLog.getInclude();
    List<DradedexChangelogContainer> allContainers = Lists.newArrayList();

    EMFUtil.convertToContainerList(allContainers, allChangeSets);
    EMFUtil.convertToContainerList(allContainers, (List) allIncludes);

    for (DradedexChangelogContainer container : allContainers) {

      boolean matched = true;
      for (AttrSearchCriteria searchCriteria : attrSearchCriteria) {
        if (!searchCriteria.match(container)) {
          matched = false;
          break;
        }
      }

      if (matched) {
        results.add(container);
      }
    }

    return results;
  }

  /**
   * Returns changelog changesets whose key appears among the last deployed statuses, in changelog
   * order. Each key is removed once matched, so a later duplicate is not added again, and the scan
   * stops once every key is found. An empty status list yields an empty result.
   */
  public static List<ChangeSetType> searchChangeLastDeployedSets(DatabaseChangeLogType changeLog,
      List<DradedexChangeSetStatus> lastDeployed) {
    List<ChangeSetType> results = new ArrayList<ChangeSetType>();

    Map<String, DradedexChangeSetStatus> dradedexChangeSetStatusMap = ChangeSetAndRollbackUtils
        .transformDradedexChangeSetToMap(lastDeployed);
    List<ChangeSetType> allChangeSets = changeLog.getChangeSet();
    for (ChangeSetType changeSet : allChangeSets) {
      String changeSetKey = ChangeSetAndRollbackUtils.getChangeSetKey(changeSet);
      if (!dradedexChangeSetStatusMap.containsKey(changeSetKey)) {
        continue;
      } else {
        results.add(changeSet);
        dradedexChangeSetStatusMap.remove(changeSetKey);
        if (dradedexChangeSetStatusMap.isEmpty()) {
          break;
        }
      }
    }

    return results;
  }

  /**
   * Applies every modification to every container, since modify runs before the OR and is never
   * short-circuited. The result counts containers changed by at least one modification; with three
   * containers where only the first and third change, it returns 2. An exception from modify
   * propagates, and earlier changes stay applied.
   */
  public static int applyModificationToContainers(List<AttrModification> attrModifications,
      List<DradedexChangelogContainer> containers) throws AttrModificationException {
    int modifiedCount = 0;

    if ((attrModifications == null) || (containers == null)) {
      return modifiedCount;
    }

    for (DradedexChangelogContainer container : containers) {
      boolean changeSetModified = false;
      for (AttrModification modification : attrModifications) {
        boolean modified = modification.modify(container);
        changeSetModified = (changeSetModified || modified);
      }
      if (changeSetModified) {
        ++modifiedCount;
      }
    }

    return modifiedCount;
  }

  /**
   * True only when the container has preconditions that include a cleanup element; a null
   * container or missing preconditions gives false.
   */
  public static boolean isCleanUpContainer(DradedexChangelogContainer container) {
    if (container != null) {
      PreConditionsType preconditions = container.getPreConditions();
      if (preconditions != null) {
        CleanupPreconditionAppDBAType cleanupPrecondition = preconditions.getCleanup();
        if (cleanupPrecondition != null) {
          return true;
        } else {
          return false;
        }
      }
    }
    return false;
  }

  /*
   * Examines the object passed in using reflection and looks to get a String
   * property based on the feature name
   */
  public static String getStringValueForFeatureFromChangeObject(EObject change, String featureName) {
    String value = null;

    EClass eClass = change.eClass();

    EStructuralFeature pathFeature = eClass.getEStructuralFeature(featureName);
    if (pathFeature != null) {
      Object valueObject = change.eGet(pathFeature);
      if (valueObject instanceof String) {
        value = (String) valueObject;
      }
    }

    return value;
  }

  /**
   * Looks for a column name in three places in order: a "columnName" attribute, a single
   * ColumnType held in a "column" feature, and the first contained child if it is a ColumnType. An
   * empty result is returned as null.
   */
  public static String getFirstColumnNameFromChangeObjectOrNull(EObject change) {
    String columnName = ChangeSetUtils.getStringValueForFeatureFromChangeObject(change, "columnName");
    if (StringUtils.isEmpty(columnName)) {
      EClass eClass = change.eClass();
      EStructuralFeature columnFeature = eClass.getEStructuralFeature("column");
      if (columnFeature != null) {
        Object column = change.eGet(columnFeature);
        if (column instanceof ColumnType) {
          ColumnType columnObj = (ColumnType) column;
          columnName = columnObj.getName();
        }
      }

      if (StringUtils.isEmpty(columnName)) {
        EList<EObject> children = change.eContents();
        if (children != null && children.size() > 0) {
          Iterator iterator = children.iterator();
          if (iterator != null && iterator.hasNext()) {
            EObject firstChild = (EObject) iterator.next();
            if (firstChild instanceof ColumnType) {
              columnName = ((ColumnType) firstChild).getName();
            }
          }
        }
      }
    }

    return StringUtils.isEmpty(columnName) ? null : columnName;
  }

  /**
   * Detects drop changes by the model feature name of each changeset child; for example a
   * "dropTable" child matches case-insensitively. A null changeset or one with no children gives
   * false.
   */
  public static boolean changeSetContainsDropChange(ChangeSetType changeSet) {
    if (changeSet != null) {
      FeatureMap changeSetChildren = changeSet.getChangeSetChildren();
      if (changeSetChildren.size() > 0) {
        for (Iterator iterator = changeSetChildren.iterator(); iterator.hasNext(); ) {
          FeatureMap.Entry entry = (FeatureMap.Entry) iterator.next();
          String changeDescription = entry.getEStructuralFeature().getName();
          if (changeDescription.toLowerCase().startsWith("drop")) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Keeps changesets whose original path and file name both equal the given values; the comparison
   * is null-safe, so null matches null.
   */
  public static List<ChangeSetType> findChangeSetsWithMatchingOrigFileNameAndPath(
      List<ChangeSetType> changeSets, String origFilePath, String origFileName) {
    List<ChangeSetType> matchingChangeSets = new ArrayList<ChangeSetType>();

    for (ChangeSetType cs : changeSets) {
      if (StringUtils.equals(cs.getOrigFilePath(), origFilePath) && StringUtils.equals(cs.getOrigFileName(), origFileName)) {
        matchingChangeSets.add(cs);
      }
    }

    return matchingChangeSets;
  }

  /**
   * Returns the first changeset with this id regardless of author, or null when the id is null or
   * nothing matches.
   */
  public static ChangeSetType getChangeSetForId(List<ChangeSetType> changeSets, String changeSetId) {
    if (changeSetId != null) {
      for (ChangeSetType cs : changeSets) {
        if (StringUtils.equals(cs.getId(), changeSetId)) {
          return cs;
        }
      }
    }

    return null;
  }
}
