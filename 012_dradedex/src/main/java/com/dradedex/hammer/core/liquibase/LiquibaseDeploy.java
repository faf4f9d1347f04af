/*
 * Runs a Liquibase update in which each change set must pass both Liquibase's own filters and a
 * status check against the supplied ChangeSetContainer list. getStandardChangelogIterator copies
 * the standard filters, appends a VersionStrategyChangeSetFilter built from the containers and
 * returns a fresh iterator over the same changelog. createUpdateVisitor builds an
 * UpdateVisitorAutoPermission. It gets the listener from the constructor and the context and label
 * expressions from the setters, so those setters have to be called before the update starts.
 */
package com.dradedex.hammer.core.liquibase;

import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.update.UpdateVisitorAutoPermission;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.ContextExpression;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.changelog.ChangeLogIterator;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilter;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.UpdateVisitor;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ResourceAccessor;

/**
 * Sub-class of Liquibase that adds a VersionStrategyChangeSetFilter, which uses
 * the change set status containers to determine if a change set should be
 * executed. Liquibase won't execute a change set if the filter returns false
 * for the accepts(ChangeSet) call.
 */
public class LiquibaseDeploy extends Liquibase {

    /**
     * Held by reference and handed to each new version filter, so changes to the list are seen by
     * iterators created afterwards.
     */
    private List<ChangeSetContainer> containers;
    private ChangeExecListener changeExecListener;
    /**
     * Null until setContextExpression is called; a visitor built before then receives null.
     */
    private ContextExpression contextExpression;
    private LabelExpression labelExpression;

    public LiquibaseDeploy(String changeLogFile, ResourceAccessor resourceAccessor, Database database,
            List<ChangeSetContainer> containers, ChangeExecListener changeExecListener) throws LiquibaseException {
        super(changeLogFile, resourceAccessor, database);
        this.containers = containers;
        this.changeExecListener = changeExecListener;
    }

    @Override
    protected ChangeLogIterator getStandardChangelogIterator(Contexts contexts, LabelExpression labelExpression,
            DatabaseChangeLog changeLog) throws DatabaseException {

        ChangeLogIterator baseIterator = super.getStandardChangelogIterator(contexts, labelExpression, changeLog);
        List<ChangeSetFilter> standardFilters = baseIterator.getChangeSetFilters();
        // Copies into a new list so that the list returned by the base iterator is never added to.
        List<ChangeSetFilter> newFilters = Lists.newArrayList(standardFilters);
        VersionStrategyChangeSetFilter versionFilter = new VersionStrategyChangeSetFilter(containers);
        // Added last, after the standard filters in array order.
        newFilters.add(versionFilter);
        ChangeSetFilter[] newFilterArray = newFilters.toArray(new ChangeSetFilter[0]);
        ChangeLogIterator newChangelogIterator = new ChangeLogIterator(changeLog, newFilterArray);
        return newChangelogIterator;
    }

    protected UpdateVisitor createUpdateVisitor() {
        return new UpdateVisitorAutoPermission(database, changeExecListener, contextExpression, labelExpression);
    }

    public void setContextExpression(ContextExpression contextExpression) {
        this.contextExpression = contextExpression;
    }

    public void setLabelExpression(LabelExpression labelExpression) {
        this.labelExpression = labelExpression;
    }
}
