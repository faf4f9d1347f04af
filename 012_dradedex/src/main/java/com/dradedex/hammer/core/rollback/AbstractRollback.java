/*
 * Holds the state and helpers that rollback strategies share: the project, the database and its
 * definition, the caller's listener, the Liquibase service, and a DeployResult into which every
 * step writes its outcome. preRollback and postRollback stamp the start and stop times on that
 * result, so they bracket the rollback work. Subclasses build Liquibase through
 * createLiquibaseObject and record success or failure on rollbackResult. In preview mode they also
 * collect the changesets that would be rolled back. Rollback SQL is generated through the service
 * only when an output file is set.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibaseRollbackByLabel;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.FailedChangeSet;

import java.io.File;
import java.util.Date;
import java.util.List;

import liquibase.Liquibase;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@code AbstractRollback} class defines functionality common to all
 * rollback algorithms
 */
public abstract class AbstractRollback {
  private final Logger logger = LoggerFactory.getLogger(this.getClass());
  protected Project project;
  protected Database database;
  protected DatabaseDef dbDef;
  protected File logFileDir;
  protected File outputSQL;
  protected ChangeExecListener listener;
  protected DeployResult rollbackResult;
  protected DradedexLiquibaseService liquibaseService;
  /**
   * Defaults to false. ChangeIdAuthorRollbackPrecise sets it when a rollback script path is given,
   * then passes it on to Liquibase initialisation and to the SQL parameters.
   */
  protected boolean rerunnable;
  protected List<DradedexChangeSetStatus> listOfLastDeployedChangeSets;

  public AbstractRollback(Project project, Database database, DatabaseDef dbDef, File logFileDir, File outputSQL,
      ChangeExecListener listener, DeployResult rollbackResult, DradedexLiquibaseService liquibaseService) {
    super();
    this.project = project;
    this.database = database;
    this.dbDef = dbDef;
    this.logFileDir = logFileDir;
    this.outputSQL = outputSQL;
    this.listener = listener;
    this.rollbackResult = rollbackResult;
    this.liquibaseService = liquibaseService;
    // A null result is accepted here. The timing and result helpers below dereference
    // rollbackResult without checking it, so they require a non-null result.
    if (rollbackResult != null) {
      this.rollbackResult.setLogFileDir(logFileDir);
    }
  }

  /**
   * Leaves every field null or false, so a subclass using this constructor has to assign the
   * fields before calling any helper.
   */
  public AbstractRollback() {
  }

  public void preRollback() throws Exception {
    this.rollbackResult.setStartTime(new Date());
  }

  /**
   * The tag row is removed only once the rollback has started. A DatabaseException is not
   * rethrown; it becomes a failed result that carries both the message and the exception.
   */
  protected void removeTagFromChangelogTable(Database database, DatabaseDef dbDef, boolean startedRollback,
      RanChangeSet tagChangeSet, String tagToRollBackTo) {
    try {
      if (startedRollback) {
        LabelRollbackUtils.removeTagFromChangeLogTable(dbDef, database, tagChangeSet);
      }
    } catch (DatabaseException dbe) {
      String summaryMessage = new StringBuilder("Rollback to tag '").append(tagToRollBackTo)
          .append("' was not successful. ").append(dbe.getLocalizedMessage()).toString();
      rollbackResult.setRunSuccessful(false, summaryMessage);
      rollbackResult.setException(dbe);
    }
  }

  protected void handleRollbackToTagSuccess(LabelRollbackData labelRollbackData, boolean isPreview, Liquibase liquibase,
      String tagToRollBackTo) {
    // Only confirms a result that is still successful. If an earlier step marked the run as
    // failed, neither the message nor the rolled-back changesets are recorded.
    if (rollbackResult.isRunSuccessful()) {
      String message = String.format("Rollback to tag '%s' successful.", tagToRollBackTo);
      rollbackResult.setRunSuccessful(true, message);
      rollbackResult.rolledBackRanChangeSets().addAll(labelRollbackData.getRollbackChangeSets());
      gatherWillRollbackChangeSets(rollbackResult, isPreview, liquibase);
    }
  }

  protected void postRollback() {
    rollbackResult.setStopTime(new Date());
  }

  /**
   * The exception goes only to the first recorded failed changeset; when the list is empty,
   * nothing happens.
   */
  protected void setExceptionOnFailedChangeset(Exception ex) {
    List<FailedChangeSet> failedChangeSets = rollbackResult.failedChangeSets();
    if (failedChangeSets.size() > 0) {
      failedChangeSets.get(0).setException(ex);
    }
  }

  /**
   * @return the rollbackResult
   */
  public DeployResult getRollbackResult() {
    return rollbackResult;
  }

  public void generateRollbackSQL() throws Exception {
    rollbackResult.setWasSqlGenerated(true);
  }

  /**
   * Any Throwable, Errors included, is wrapped in a checked Exception, so callers handle a single
   * failure type.
   */
  protected void generateRollbackSQLIfNecessary(RollbackParameter rollbackParameter) throws Exception {
    try {
      if (outputSQL != null) {
        liquibaseService.generateRollbackSql(project, database, dbDef, rollbackParameter, logFileDir, outputSQL,
            listener, rollbackResult);
      }
    } catch (Throwable t) {
      throw new Exception(t);
    }
  }

  protected Liquibase createLiquibaseObject(Database database, boolean isPreview, String changeLogFile,
      File resourceDir) throws DriverClassPathException, LiquibaseException {
    Liquibase liquibase;
    if (isPreview) {
      liquibase = LiquibaseAPIUtils.initDradedexLiquibaseForLabel(database, changeLogFile, resourceDir, isPreview);
    } else {
      liquibase = LiquibaseAPIUtils.initDradedexLiquibase(project, dbDef, database, changeLogFile, resourceDir);
    }
    return liquibase;
  }

  /**
   * In preview mode the Liquibase instance is cast to DradedexLiquibaseRollbackByLabel, so a
   * preview instance must be of that type. Outside preview nothing is collected.
   */
  protected void gatherWillRollbackChangeSets(DeployResult result, boolean isPreview, Liquibase liquibase) {
    if (isPreview) {
      List<ChangeSet> willRollbackChangeSets = ((DradedexLiquibaseRollbackByLabel) liquibase).getChangeSetsToRollback();
      result.willRollbackChanges().addAll(willRollbackChangeSets);
    }
  }
}
