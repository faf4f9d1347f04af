/*
 * Rolls back the most recent deployment by splitting its changesets into groups and running one
 * worker per group. preRollback walks the deployment list. Each run of untagged changesets becomes
 * a LAST_DEPLOY_COUNT worker built through RollbackFactory. Each tagged changeset, together with
 * the changesets after it up to the last one carrying the same labels, becomes a
 * LastDeployLabelRollback. Workers are pushed on a stack, so rollback and generateRollbackSQL run
 * them in reverse of the order they were found. rollback stops at the first worker that reports
 * failure, and postRollback runs on every exit path.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.core.status.StatusUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;
import java.util.Stack;

import liquibase.Labels;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LastDeployRollback extends AbstractRollback implements Rollback {

    /**
     * Deployment list given to the constructor; it seeds the failed list and the deployment id,
     * while preRollback builds its workers from its own StatusUtils.lastDeployment read.
     */
    private List<DradedexChangeSetStatus> lastDeployed;
    /**
     * Rebuilt by each preRollback call, so rollback and generateRollbackSQL each start from a
     * fresh stack.
     */
    private Stack<Rollback> rollbackStack;
    private final static Logger logger = LoggerFactory.getLogger("com.dradedex.hammer.core.rollback");

    public LastDeployRollback(Project project, List<DradedexChangeSetStatus> lastDeployed,
                                      Database database, DatabaseDef dbDef, File logFileDir,
                                      File outputSQL, ChangeExecListener listener,
                                      DeployResult result, DradedexLiquibaseService liquibaseService)
    {
        super(project,database, dbDef,logFileDir, outputSQL, listener, result, liquibaseService);
        this.lastDeployed = lastDeployed;
   }

    @Override
    public void rollback(boolean isPreview) {
        try {
            // Builds the worker stack; the check that follows uses the shared result to decide
            // whether any worker runs at all.
            preRollback();

            // if we're not successful, bail
            if(!rollbackResult.isRunSuccessful()) {
                return;
            }

            while (!rollbackStack.isEmpty()) {
                Rollback rollbackWorker = rollbackStack.pop();
                logger.info("Rollback:  " + rollbackWorker.toString());
                // Once a worker reports failure, the workers still on the stack are not attempted.
                rollbackWorker.rollback(isPreview);
                // if we're not successful, bail
                if(!rollbackWorker.getRollbackResult().isRunSuccessful()) {
                    logger.info("Rollback failed: " + rollbackWorker.toString());
                    return;
                }
            }
            return;
        } catch (Throwable t) {
            // Any exception, including one thrown by preRollback, is recorded on the result as a
            // failure instead of propagating; the finally block still calls postRollback.
            String summaryMessage = "Unable to rollback: " + t.getLocalizedMessage();
            rollbackResult.setException(new RuntimeException(summaryMessage, t));
            rollbackResult.setRunSuccessful(false, summaryMessage);
            return;
        } finally {
            postRollback();
        }
    }

    /***
     * run through the deployed steps.  Create the appropriate rollback workers
     * @throws Exception
     */

    @Override
    public void preRollback() throws Exception {
        super.preRollback();      // Call Super Class

        DeployResult result = getRollbackResult();

        // Adds a Skipped entry for each changeset of the constructor list before any worker runs.
        populateFailedList();
        // populateDeploymentId reads element 0, so an empty constructor list throws here, and
        // rollback records that as a failure.
        populateDeploymentId(result);

        List<DradedexChangeSetStatus> lastDeployed = StatusUtils.lastDeployment(project, database, dbDef);

        // index walks the list, rollbackCount counts the current run of untagged changesets, and
        // endCount becomes the start offset of the list given to the next count worker.
        int index = 0;
        int endCount = 0;
        int rollbackCount = 0;
        rollbackStack = new Stack<>();

        // lastDeployed contains all the changesets for the
        // most recent deployment.  Run through them,
        // looking for tags
        while (index < lastDeployed.size()) {
            // A new instance is made on every iteration; only one built on a tagged iteration is
            // handed to a worker.
            LabelRollbackData rollbackData = new LabelRollbackData();

            // peek
            DradedexChangeSetStatus status = lastDeployed.get(index);
            RanChangeSet rcs = status.getRanChangeSet();

            // if no tag, then count and continue
            if(rcs.getTag() == null) {
                rollbackCount++;
                rollbackData.getRollbackChangeSets().add(status.getRanChangeSet());
                index++;
            } else {
                // if we've skipped any non-tagged steps, add a rollback by count worker
                if(rollbackCount > 0) {
                    // Closes the run of untagged changesets seen before this tag. Example: for [A,
                    // B, T] with only T tagged, endCount is 0, so the worker is
                    // LAST_DEPLOY_COUNT:2 over the full list, and endCount then becomes 2.
                    Rollback countRollbackWorker = createRollbackByCountWorker(result, lastDeployed, endCount, rollbackCount);
                    rollbackStack.push(countRollbackWorker);
                    endCount = rollbackCount;
                    rollbackCount = 0;
                }
                // otherwise, create a rollback by last deploy label worker
                // for the changesets sharing this changeset's labels
                List<RanChangeSet> labelRanChangeSets = ranChangeSetsForTag(index, status.getLabels().toString());

                // Adds the group size plus one; continuing the example with the group [T, U],
                // endCount becomes 2 + 2 + 1 = 5.
                endCount += labelRanChangeSets.size() + 1;
                // turn the id and tag into a Liquibase tag changeset
                boolean success = LabelRollbackUtils.getLabelRollbackData(project,
                        labelRanChangeSets, rollbackData, result);
                // Grouping stops if LabelRollbackUtils cannot build the tag data; workers already
                // pushed stay on the stack.
                if(!success) {
                    return;
                }
                // Overwritten for each tagged group, so the result keeps the label and script of
                // the last group found.
                rollbackResult.setLastLabel(rollbackData.getTagChangeSet().getTag());
                rollbackResult.setRollbackScript(rollbackData.getRollbackScript());

                Rollback rollbackWorker = new LastDeployLabelRollback(project, database, dbDef, rollbackData,
                        logFileDir, outputSQL, listener, result, liquibaseService);
                rollbackStack.push(rollbackWorker);
                rollbackResult.setRunSuccessful(true, null);
                // Skips the whole group; the group always holds at least the tagged changeset, so
                // the loop always advances.
                index = index + labelRanChangeSets.size();
            }
        }
        // A trailing run of untagged changesets gets its own count worker over the subList
        // starting at the run's first element. Example: for [T, A, B] with only T tagged and A and
        // B not sharing T's labels, the loop ends with index 3 and rollbackCount 2, giving
        // LAST_DEPLOY_COUNT:2 over elements 1 to 2.
        if(rollbackCount > 0) {
            Rollback countRollbackWorker = createRollbackByCountWorker(result, lastDeployed, index - rollbackCount, rollbackCount);
            rollbackStack.push(countRollbackWorker);
        }
    }

    private void populateDeploymentId(DeployResult result) {
        // The deployment id is taken from the first changeset of the constructor list.
        DradedexChangeSetStatus firstItem = lastDeployed.get(0);
        result.setDeploymentId(firstItem.getRanChangeSet().getDeploymentId());
    }

    private void populateFailedList() {
        for (DradedexChangeSetStatus ranChangeSet : lastDeployed) {
            FailedChangeSet f = new FailedChangeSet(ranChangeSet, new RuntimeException("Skipped"));
            rollbackResult.failedChangeSets().add(f);
        }
    }

    /***
     * return the changeset at index followed by the changesets after it, up to
     * the last changeset in the deployment carrying the given labels.
     */

    private List<RanChangeSet> ranChangeSetsForTag(int index, String labels) {
        List<RanChangeSet> returnList = Lists.newArrayList();
        // find the ranChangeSet for this index
        DradedexChangeSetStatus status = lastDeployed.get(index);
        RanChangeSet rcs = status.getRanChangeSet();
        returnList.add(rcs);

        // find the last position carrying the same labels
        int lastLabelPos = -1;
        // Scans backwards for the last changeset whose Labels.toString() equals labels. The
        // changeset at index matches at the latest, so lastLabelPos is one past the match and is
        // at least index + 1.
        for (int i = lastDeployed.size() - 1; i >= 0; i--) {
            status = lastDeployed.get(i);
            Labels statusLabels = status.getLabels();
            String labelsString = statusLabels.toString();
            if (StringUtils.equals(labelsString, labels)) {
                lastLabelPos = i + 1;
                break;
            }
        }
        // run along the list in lastDeployed, from index+1 to lastLabelPos,
        // collecting the changesets
        for (int i = index + 1; i < lastLabelPos; i++) {
            // Changesets in this range are collected whatever their own labels or tags.
            status = lastDeployed.get(i);
            rcs = status.getRanChangeSet();
            returnList.add(rcs);
        }
        return returnList;
    }

    /**
     * create a rollback by count worker for the earlier sequence of untagged changesets
     */
    private Rollback createRollbackByCountWorker(DeployResult result, List<DradedexChangeSetStatus> lastDeployed, int endCount, int rollbackCount) {
        // Uses the TYPE:value form that RollbackFactory parses, for example LAST_DEPLOY_COUNT:2.
        String specifier = String.format("LAST_DEPLOY_COUNT:%d", rollbackCount);
        List<DradedexChangeSetStatus> actualLastDeployed = lastDeployed;
        // An endCount of 0 passes the whole list; otherwise the worker gets a subList view that
        // begins at endCount.
        if (endCount > 0) {
            actualLastDeployed = lastDeployed.subList(endCount, lastDeployed.size());
        }

        Rollback countRollbackWorker = RollbackFactory.createRollbackWorker(specifier, actualLastDeployed, project,
                database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
        return countRollbackWorker;
    }

    @Override
    protected void postRollback() {
        super.postRollback();
    }

    @Override
    public void generateRollbackSQL() throws Exception {
        // Without an output file, no SQL is generated and no workers are built.
        if (outputSQL == null) {
            //TODO: output to console
            return;
        }
        super.generateRollbackSQL();
        try {
            // Unlike rollback, every worker generates SQL regardless of earlier results, and any
            // Throwable is rethrown wrapped in a checked Exception.
            preRollback();

            while (!rollbackStack.isEmpty()) {
                Rollback rollbackWorker = rollbackStack.pop();
                logger.info("Rollback:  " + rollbackWorker.toString());
                rollbackWorker.generateRollbackSQL();
            }
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }
}
