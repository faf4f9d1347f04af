/*
 * Rolls back one changeset chosen by id and author. It uses Liquibase's own rollback, or a given
 * script in rerunnable mode when the specifier has a path= part. parseChangeIdRollbackSpecifier
 * records the script and the rerunnable flag, then hands the whole specifier to the parent parser.
 * internalRollback first marks the target as a provisional failure. It then runs Liquibase with a
 * listener that combines the result tracker and the caller's listener, and clears the provisional
 * entry on success. Preview mode reads the pending changesets from the changeset-key Liquibase
 * variant, and generateRollbackSQL builds a precise RollbackParameter.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibaseRollbackByChangesetKey;
import com.dradedex.hammer.core.status.FailedChangeSet;

import java.io.File;
import java.util.List;

import liquibase.Liquibase;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;

import org.apache.commons.lang3.Validate;

/**
 * The {@code ChangeIdAuthorRollbackPrecise} rolls back a single change set
 * identified by its id and author, optionally using a rollback script given as
 * a "path=" part of the rollback specifier.
 */
public class ChangeIdAuthorRollbackPrecise extends ChangeIdRollback {
  private String rollbackScript;

  public ChangeIdAuthorRollbackPrecise(String parameterValue, Project project, Database database, DatabaseDef dbDef,
      File logFileDir, File outputSQL, ChangeExecListener listener, DeployResult result,
      DradedexLiquibaseService liquibaseService) {
    super(parameterValue, project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
  }

  @Override
  protected void internalRollback(Project project, Database database, DatabaseDef dbDef,
      LiquibaseChangesetKey changeSetKey, ChangeExecListener listener, boolean isPreview)
      throws DatabaseException, DriverClassPathException {
    Validate.notNull(project);
    Validate.notNull(dbDef);
    Validate.notNull(changeSetKey);
    // Marks the target as failed up front with a placeholder "Skipped" exception. A
    // LiquibaseException below swaps in the real exception, while success clears the list.
    List<RanChangeSet> ranChangeSets = populateFailedChangeSetList(database, dbDef);
    // The count is the number of entries in the whole change history; for example, 12 rows give
    // rollback(12, ...). The messages below always report a single changeset.
    int numChangesToRollBack = ranChangeSets.size();
    try {
      String changeLogFile = project.getChangelogPath();
      String contexts = dbDef.getContexts();
      File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
      Liquibase liquibase = LiquibaseAPIUtils.initDradedexLiquibaseForPrecise(project, dbDef, database, changeLogFile,
          resourceDir, changeSetKey, isPreview, rerunnable);
      // Liquibase takes one listener, so the result tracker and the caller's listener are
      // combined; the caller's listener is dropped if it is null.
      ChangeExecListener rollbackServiceListener = new RollbackWorkerChangeExecListener(rollbackResult);
      AggregatingChangeExecListener aggregatingListener = new AggregatingChangeExecListener(rollbackServiceListener,
          listener);
      liquibase.setChangeExecListener(aggregatingListener);
      // A null or empty script uses the changesets' own rollback. Otherwise the script is recorded
      // on the result and passed to Liquibase, and the overridden handleRollbackToTagSuccess adds
      // the pending changesets to rolledbackChangeSets.
      if (rollbackScript == null || rollbackScript.isEmpty()) {
        liquibase.rollback(numChangesToRollBack, contexts);
      } else {
        rollbackResult.setRollbackScript(new File(rollbackScript));
        liquibase.rollback(numChangesToRollBack, rollbackScript, contexts);
        handleRollbackToTagSuccess(null, isPreview, liquibase, null);
      }
      String message = String.format("Rollback of %d change set successful", 1);
      rollbackResult.setRunSuccessful(true, message);
      gatherWillRollbackChangeSets(rollbackResult, isPreview, liquibase);
      // Removes the provisional failure entry added by populateFailedChangeSetList.
      rollbackResult.failedChangeSets().clear();
    } catch (LiquibaseException liquibaseException) {
      String summaryMessage = String.format("Rollback of %s change set to %s was not successful. %s", 1, changeSetKey,
          liquibaseException.getLocalizedMessage());
      rollbackResult.setRunSuccessful(false, summaryMessage);
      rollbackResult.setException(liquibaseException);
      // On failure the provisional entry stays, and its placeholder exception is replaced by this
      // one.
      setExceptionOnFailedChangeset(liquibaseException);
    }

  }

  /**
   * Matches id and author ignoring case and stops at the first hit. If nothing matches, no entry
   * is added. The full history is returned either way.
   */
  private List<RanChangeSet> populateFailedChangeSetList(Database database, DatabaseDef dbDef)
      throws DriverClassPathException, DatabaseException {
    List<RanChangeSet> ranChangeSets = liquibaseService.getChangeHistory(dbDef, database);
    for (RanChangeSet ranChangeSet : ranChangeSets) {
      if (ranChangeSet.getId().equalsIgnoreCase(changeSetKey.getChangesetId())
          && ranChangeSet.getAuthor().equalsIgnoreCase(changeSetKey.getAuthor())) {
        RuntimeException exception = new RuntimeException("Skipped");
        FailedChangeSet failedChangeSet = new FailedChangeSet(ranChangeSet, exception);
        rollbackResult.failedChangeSets().add(failedChangeSet);
        break;
      }
    }
    return ranChangeSets;
  }

  @Override
  protected void gatherWillRollbackChangeSets(DeployResult result, boolean isPreview, Liquibase liquibase) {
    // Outside preview there is nothing to collect. In preview the instance must be the
    // changeset-key variant, or an AssertionError is thrown.
    if (!isPreview) {
      return;
    }

    if (!(liquibase instanceof DradedexLiquibaseRollbackByChangesetKey)) {
      throw new AssertionError("Am I passing correct object ? Please check it out");
    }
    List<ChangeSet> willRollbackChangeSets = ((DradedexLiquibaseRollbackByChangesetKey) liquibase)
        .getChangeSetsToRollback();
    result.willRollbackChanges().addAll(willRollbackChangeSets);
  }

  @Override
  protected void parseChangeIdRollbackSpecifier(String rollbackSpecifier) {
    // Parts are separated by "||", and only the first path= part is used. "path=undo.sql" sets the
    // script to undo.sql and turns rerunnable on. A blank value such as "path= " ends the search
    // and leaves both unchanged.
    String[] valueParts = rollbackSpecifier.split("\\|\\|");
    for (String valuePart : valueParts) {
      if (!valuePart.startsWith("path=")) {
        continue;
      }
      String rollbackScript = valuePart.replaceAll("path=", "");
      if (rollbackScript == null || rollbackScript.trim().isEmpty()) {
        break;
      }
      this.rollbackScript = rollbackScript;
      this.rerunnable = true;
      break;
    }
    // The full specifier, including the path part, still goes to the parent parser.
    super.parseChangeIdRollbackSpecifier(rollbackSpecifier);
  }

  @Override
  protected void handleRollbackToTagSuccess(LabelRollbackData labelRollbackData, boolean isPreview, Liquibase liquibase,
      String tagToRollBackTo) {
    // Ignores labelRollbackData and tagToRollBackTo, and does not check isRunSuccessful. It
    // requires the changeset-key Liquibase variant.
    List<ChangeSet> willRollbackChangeSets = ((DradedexLiquibaseRollbackByChangesetKey) liquibase)
        .getChangeSetsToRollback();
    rollbackResult.rolledbackChangeSets().addAll(willRollbackChangeSets);
  }

  @Override
  public void generateRollbackSQL() throws Exception {
    // The SQL is flagged as generated even when no output file is set, in which case nothing is
    // written. Only DriverClassPathException is wrapped; other exceptions propagate unchanged.
    rollbackResult.setWasSqlGenerated(true);
    try {
      if (outputSQL != null) {
        RollbackParameter rollbackParameter = new RollbackParameter(changeSetKey).setRerunnable(rerunnable)
            .setPrecise(true);
        liquibaseService.generateRollbackSql(project, database, dbDef, rollbackParameter, logFileDir, outputSQL,
            listener, rollbackResult);
      }
    } catch (DriverClassPathException dcpe) {
      throw new Exception(dcpe);
    }

  }

}
