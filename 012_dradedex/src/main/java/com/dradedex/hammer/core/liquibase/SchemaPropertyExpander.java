package com.dradedex.hammer.core.liquibase;

import com.dradedex.db.project.DatabaseDef;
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

/**
 * Expands changelog property expressions in schema names, using the contexts and labels that
 * select which property values apply.
 */
public class SchemaPropertyExpander implements PropertyExpander {

    private Project project;
    private Contexts contexts;
    private LabelExpression labels;

    public SchemaPropertyExpander(Project project, DatabaseDef dbDef) {
        // Takes the contexts and labels from the database definition.
        this(project, new Contexts(dbDef.getContexts()), new LabelExpression(dbDef.getLabels()));
    }

    /**
     * Expands schema names using the changelog properties of the project.
     *
     * @param project   whose changelog supplies the properties
     * @param contexts  for which to expand schema names
     * @param labels    for which to expand schema names
     */
    public SchemaPropertyExpander(Project project, Contexts contexts, LabelExpression labels) {
        this.project = project;
        this.contexts = contexts;
        this.labels = labels;
    }

    /**
     * Expands the property expressions used when a schema name is dynamic.
     *
     * @param databaseObject database in which the schemas exist
     * @param unexpanded     unexpanded schema names
     * @return               expanded schema names
     */
    @Override
    public Collection<String> expandPropertyExpressions(Object databaseObject, Collection<String> unexpanded) {
        // Both lists start as copies of the input, so when the changelog defines no properties the
        // names come back unchanged.
        Collection<String> unexpandedSchemaNames = Lists.newArrayList(unexpanded);
        Collection<String> expandedSchemaNames = Lists.newArrayList(unexpanded);

        // The type checks run before the changelog check, so a bad argument fails even when the
        // project has no changelog.
        if (databaseObject == null)
            throw new RuntimeException("The object passed to expandPropertyExpressions must not be null.");

        if (!(databaseObject instanceof Database))
            throw new RuntimeException("The object passed to expandPropertyExpressions must be of type Database, " +
                    "but it was " + databaseObject.getClass().getName());

        // Without a changelog there is nothing to expand; the caller's own collection is returned.
        if (project.getChangelog() == null) return unexpanded;

        Database database = (Database) databaseObject;

        try {
            String changeLogFile = project.getChangelogPath();
            // The changelog is loaded only when it declares properties, which skips the cost of
            // parsing it otherwise.
            if (projectUsesProperties()) {
                File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
                Liquibase masterChangelog = LiquibaseAPIUtils.initLiquibase(database, changeLogFile, resourceDir);
                expandedSchemaNames = LiquibaseAPIUtils.expandProperties(masterChangelog, contexts, labels,
                                                                         unexpandedSchemaNames);
            }
        } catch (LiquibaseException | DriverClassPathException e) {
            // Checked failures are wrapped because the interface method declares no exceptions.
            throw new RuntimeException(e);
        }

        return expandedSchemaNames;
    }

    private boolean projectUsesProperties() {
        return !project.getChangelog().getProperty().isEmpty();
    }
}
