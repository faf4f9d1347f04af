package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.status.FailedChangeSet;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.precondition.core.PreconditionContainer;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * This is an implementation of a LiquibaseChangeExecListener that tracks ChangeSets
 * as they are rolled back. The state of those tracked ChangeSets is stored in the
 * properties of the DeployResult associated with an instance of this class.
 */
public class RollbackWorkerChangeExecListener implements ChangeExecListener {

    /**
     * The same DeployResult is written by rolledBack and returned by getResult, so callers read
     * rollback progress from it after the run.
     */
    private final DeployResult result;

    @Override
    public void ran(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.ExecType execType) {
        //Do nothing.
    }

    @Override
    public void ran(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
        //Do nothing.
    }

    @Override
    public void rolledBack(ChangeSet changeset, DatabaseChangeLog changeLog, Database database) {
        // Recording happens before the failed list is pruned, so a changeset is counted as rolled
        // back even if no failed entry matches it.
        result.rolledbackChangeSets().add(changeset);

        String id = changeset.getId();
        String author = changeset.getAuthor();
        String path = changeset.getFilePath();

        //remove previously failed ChangeSet from the failed list
        CollectionUtils.filter(result.failedChangeSets(), EquivalentChangesetPredicate(id, author, path));
    }

    /**
     * @return a Predicate that is used in a call to CollectionUtils.filter to remove failed ChangeSets with matching id, author, and path
     */
    private Predicate EquivalentChangesetPredicate(final String id, final String author, final String path){
        // CollectionUtils.filter keeps elements for which evaluate returns true; anything that is
        // not a FailedChangeSet is always kept.
        return new Predicate(){
            @Override
            public boolean evaluate(Object object) {
                //check FailedChangeSet 
                if (object instanceof FailedChangeSet) {
                    FailedChangeSet fcs = (FailedChangeSet) object;
                    //rolledback changeset could be passed to us as a ChangeSet or a RanChangeSet
                    //check the ChangeSet for equality
                    ChangeSet changeSet = fcs.getChangeSet();
                    // A match needs id, author and file path all equal; a null id, author or path
                    // on the stored changeset throws here rather than failing to match.
                    if(changeSet != null && changeSet.getId().equals(id) && changeSet.getAuthor().equals(author) && changeSet.getFilePath().equals(path)){
                        return false; //returning false removes the element from the list
                    }
                    //check the RanChangeSet
                    RanChangeSet ranChangeSet = fcs.getRanChangeSet();
                    // A RanChangeSet carries its path as the change log name, so that field is
                    // compared against the rolled back file path.
                    if(ranChangeSet != null && ranChangeSet.getId().equals(id) && ranChangeSet.getAuthor().equals(author) && ranChangeSet.getChangeLog().equals(path)){
                        return false;
                    }
                }
                // Entries whose ChangeSet and RanChangeSet are both null, or match on neither,
                // stay in the failed list.
                return true; //return true, so we stay in the list if we didnt find it.
            }
        };
    }

    public DeployResult getResult() {
        return result;
    }

    /**
     * The result must not be null, since rolledBack writes into its lists without a check.
     */
    public RollbackWorkerChangeExecListener(DeployResult result) {
        this.result = result;
    }

    @Override
    public void preconditionErrored(PreconditionErrorException error, PreconditionContainer.ErrorOption option) {
        // Nothing to do here.
    }

    @Override
    public void preconditionFailed(PreconditionFailedException error, PreconditionContainer.FailOption option) {
        // Nothing to do here.
    }

    @Override
    public void runFailed(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Exception exception) {
        // Nothing to do here.
    }

    @Override
    public void willRun(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.RunStatus status) {
        // Nothing to do here.
    }

    @Override
    public void willRun(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
        // Nothing to do here.
    }
}
