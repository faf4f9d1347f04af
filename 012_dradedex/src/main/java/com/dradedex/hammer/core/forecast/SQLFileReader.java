/*
 * Reads a SQL file referenced by a Liquibase change into a string and expands changelog parameter
 * expressions in it. The path is looked up through the change's resource accessor and must match
 * exactly one resource. The stream is decoded with the given encoding, or the global output
 * encoding when none is given. The text is then expanded against the change set's changelog
 * parameters.
 */
package com.dradedex.hammer.core.forecast;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Set;

import liquibase.change.AbstractChange;
import liquibase.change.Change;
import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.ChangeSet;
import liquibase.configuration.GlobalConfiguration;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.resource.ResourceAccessor;

import org.apache.commons.io.IOUtils;

public class SQLFileReader {
    public static String readContents(Change change, String path, String encoding) {
        try {
            // The cast requires the change to extend AbstractChange; otherwise a
            // ClassCastException escapes, because only IOException is caught below.
            ResourceAccessor resourceAccessor = ((AbstractChange) change).getResourceAccessor();
            Set<InputStream> sqlFile = resourceAccessor.getResourcesAsStream(path);
            // A null or empty result means the path matched nothing; more than one match is
            // rejected next, so exactly one stream is read.
            if ((sqlFile == null) || (sqlFile.size() == 0)) {
                throw new UnexpectedLiquibaseException("Could not find '" + path + "' " + "referenced in changeset ");
            }

            if (sqlFile.size() > 1) {
                throw new UnexpectedLiquibaseException("Found multiple files named '" + path + "' " + "referenced in changeset ");
            }

            InputStream inputStream = sqlFile.iterator().next();

            // A null encoding falls back to Liquibase's global output encoding setting.
            if (encoding == null) {
                final GlobalConfiguration globalConfiguration = LiquibaseConfiguration.getInstance().getConfiguration(GlobalConfiguration.class);
                encoding = (globalConfiguration).getOutputEncoding();
            }

            StringWriter writer = new StringWriter();
            IOUtils.copy(inputStream, writer, encoding);
            String contents = writer.toString();

            ChangeSet changeSet = change.getChangeSet();
            ChangeLogParameters changeLogParameters = changeSet.getChangeLogParameters();
            // Parameter expressions in the file text are expanded using the change set's
            // parameters and changelog, so the returned SQL matches what the changelog would run.
            String expanded = changeLogParameters.expandExpressions(contents, changeSet.getChangeLog());
            return expanded;

        } catch (IOException e) {
            // Read failures surface as an unchecked Liquibase exception that names the path.
            throw new UnexpectedLiquibaseException("Exception while accessing file '" + path + "' " + "referenced in changeset ");
        }
    }
}
