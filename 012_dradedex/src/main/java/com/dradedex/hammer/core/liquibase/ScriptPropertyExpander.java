/*
 * Replaces changelog property references in script text, using the properties that the project's
 * changelog defines for the given contexts and labels. Each call checks that the argument is a
 * Liquibase Database. It then loads the project changelog with its resources folder through
 * LiquibaseAPIUtils.initLiquibase and hands the text to LiquibaseAPIUtils.expandProperties. The
 * changelog is loaded again on every call, and nothing is kept between calls.
 */
package com.dradedex.hammer.core.liquibase;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

public class ScriptPropertyExpander implements PropertyExpander {

    private Project project;
    private Contexts contexts;
    private LabelExpression labels;

    /**
     * Expands changelog properties in native script code.
     *
     * @param project   whose changelog supplies the properties
     * @param contexts  for which to expand properties
     * @param labels    for which to expand properties
     */
    public ScriptPropertyExpander(Project project, Contexts contexts, LabelExpression labels) {
        this.project = project;
        this.contexts = contexts;
        this.labels = labels;
    }

    /**
     * @param databaseObject database used to load the changelog
     * @param unexpanded     unexpanded script text
     * @return               expanded script text
     */
    @Override
    public Collection<String> expandPropertyExpressions(Object databaseObject, Collection<String> unexpanded) {
        // The null and type checks come before the changelog check, so a bad argument throws even
        // for a project without a changelog.
        if (databaseObject == null)
            throw new RuntimeException("The object passed to expandPropertyExpressions must not be null.");

        if (!(databaseObject instanceof Database))
            throw new RuntimeException("The object passed to expandPropertyExpressions must be of type Database, " +
                    "but it was " + databaseObject.getClass().getName());

        // Returns the input collection itself, not a copy.
        if (project.getChangelog() == null) return unexpanded;

        // Copied into a list before expansion, so expandProperties never receives the caller's
        // collection.
        Collection<String> unexpandedText = Lists.newArrayList(unexpanded);
        Database database = (Database) databaseObject;
        try {
            String changeLogFile = project.getChangelogPath();
            File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
            Liquibase liquibase = LiquibaseAPIUtils.initLiquibase(database, changeLogFile, resourceDir);
            Collection<String> expandedText = LiquibaseAPIUtils.expandProperties(liquibase, contexts, labels,
                                                                                 unexpandedText);
            return expandedText;
        } catch (LiquibaseException | DriverClassPathException e) {
            throw new RuntimeException(e);
        }
    }
}
