/*
 * Liquibase runner for rolling back by label: removeRunStatus clears the ran status of change sets
 * whose label set, printed as text, equals the label expression ignoring case. In preview,
 * matching change sets go to a lazily created PreviewRollbackChangeSetVisitor instead of the
 * database. executeRollbackScript then does nothing, and getChangeSetsToRollback returns what that
 * visitor recorded. The change exec listener is kept in a field here rather than passed to the
 * superclass, and preview requires it to be an AggregatingChangeExecListener. Subclasses build on
 * isPreview and changeExecListener.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.visitor.PreviewRollbackChangeSetVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.RuntimeEnvironment;
import liquibase.changelog.ChangeLogIterator;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.ChangeSetVisitor;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ResourceAccessor;

import org.apache.commons.lang3.StringUtils;

public class DradedexLiquibaseRollbackByLabel extends Liquibase {

    protected boolean isPreview;
    protected ChangeExecListener changeExecListener;
    private PreviewRollbackChangeSetVisitor rollbackChangeSetVisitor;

    @Override
    public void setChangeExecListener(ChangeExecListener changeExecListener) {
        // Only the local field is set; the superclass setter is not called, so Liquibase's own
        // listener is unchanged.
        this.changeExecListener = changeExecListener;
    }

    public DradedexLiquibaseRollbackByLabel(String changeLog, ResourceAccessor resourceAccessor,
            Database database, boolean isPreview) throws LiquibaseException {
        super(changeLog, resourceAccessor, database);
        this.isPreview = isPreview;
    }



    /**
     * Removes the ran status of every changeset whose labels match the label expression.
     * In preview, the matching changesets are passed to the preview rollback visitor instead.
     * */
    @Override
    protected void removeRunStatus(final ChangeLogIterator logIterator, final Contexts contexts, final LabelExpression labelExpression) throws LiquibaseException {
        LabelExpression labels = labelExpression;
        // Both sides are compared as printed label lists. For example, labels {a, b} become "a,
        // b", so a change set labelled only "a" does not match the expression "a, b", and equality
        // needs the same labels in the same printed order.
        String labelExpressionString = getSetLabelAsString(labels.getLabels());

        logIterator.run(new ChangeSetVisitor() {
            @Override
            public Direction getDirection() {
                // REVERSE visits the newest change sets first, which is the order a rollback
                // undoes them.
                return Direction.REVERSE;
            }

            @Override
            public void visit(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Set<ChangeSetFilterResult> filterResults) throws LiquibaseException {
                String changeSetLabelString = getSetLabelAsString(changeSet.getLabels().getLabels());
                if (StringUtils.equalsIgnoreCase(labelExpressionString, changeSetLabelString)) {
                    if (isPreview) {
                        // The preview visitor is created on the first match only, and it is reused
                        // for every later match.
                        if (rollbackChangeSetVisitor == null) {
                            // The cast holds because, in preview, this class's
                            // createRollbackVisitor either returns a
                            // PreviewRollbackChangeSetVisitor or throws.
                            rollbackChangeSetVisitor = (PreviewRollbackChangeSetVisitor)createRollbackVisitor();
                        }
                        rollbackChangeSetVisitor.visit(changeSet, databaseChangeLog, database, filterResults);
                    } else {
                        database.removeRanStatus(changeSet);
                        // Each removal is committed on its own, so earlier removals stay in place
                        // if a later change set throws.
                        database.commit();
                    }
                }
            }
        }, new RuntimeEnvironment(database, contexts, labelExpression));
    }

    /**
     * Skips executing the rollback script for preview deployments.
     * */
    @Override
    protected void executeRollbackScript(String rollbackScript, Contexts contexts, LabelExpression labelExpression) throws LiquibaseException {

        if (!isPreview) {
            super.executeRollbackScript(rollbackScript, contexts, labelExpression);
        }

    }

    @Override
    protected RollbackVisitor createRollbackVisitor() {
        if (isPreview) {
            // A null listener also fails this check, so preview cannot start without an
            // aggregating listener.
            if (!(changeExecListener instanceof AggregatingChangeExecListener)){
                throw new RuntimeException("The listener specified is not an instance of AggregatingChangeExecListener");
            }
            rollbackChangeSetVisitor = new PreviewRollbackChangeSetVisitor(getDatabase(), (AggregatingChangeExecListener) changeExecListener);
            return rollbackChangeSetVisitor;
        }
        // Outside preview, Liquibase's standard rollback visitor is used.
        return super.createRollbackVisitor();
    }

    public List<ChangeSet> getChangeSetsToRollback() {
        if (rollbackChangeSetVisitor != null) {
            return rollbackChangeSetVisitor.getChangeSetsToRollback();
        }
        return new ArrayList<>();
    }

    private String getSetLabelAsString(Set<String> label) {
        // The brackets are removed from the set's toString, so [a, b] becomes "a, b" and an empty
        // set becomes an empty string.
        return label.toString().replaceAll("\\[", "").replaceAll("\\]", "");
    }

}
