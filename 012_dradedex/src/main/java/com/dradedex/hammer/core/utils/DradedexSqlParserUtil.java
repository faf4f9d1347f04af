/*
 * Turns a change that points at a SQL script into changelog model objects. It reads the file named
 * by the change's "path" feature, expands changelog parameters in the text, parses the SQL into
 * Liquibase Change objects and serializes them as one change set inside a changelog XML string. It
 * writes a copy of that XML under the job's logs directory and loads the string back as the
 * changelog model, whose change sets are returned. Each stage that fails is logged and rethrown as
 * a SqlParserException whose message names that stage and the script path.
 */
package com.dradedex.hammer.core.utils;

import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.sqlparser.SqlToChangeParser;
import com.dradedex.sqlparser.exception.SqlParserException;
import com.dradedex.xml.ns.appdba.SqlPlusType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;
import liquibase.database.ObjectQuotingStrategy;
import liquibase.serializer.ChangeLogSerializer;
import liquibase.serializer.ChangeLogSerializerFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexSqlParserUtil {
    public static Logger logger = LoggerFactory.getLogger(DradedexSqlParserUtil.class);

    /**
     * The change model types that isChangeSqlParsable accepts as input for SQL parsing.
     */
    private static List<Class> PARSABLE_CHANGE_CLASSES = Arrays.asList(SqlFileType.class, SqlPlusType.class);

    /**
     * Leaves the root element open so that a serialized change set can be placed between this text
     * and EMPTY_CHANGELOG_END_TEMPLATE.
     */
    private static final String EMPTY_CHANGELOG_START_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" 
            + "<databaseChangeLog xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" 
            + "                   xmlns=\"http://www.liquibase.org/xml/ns/dbchangelog\"\n" 
            + "                   xmlns:appdba=\"http://www.dradedex.net/xml/ns/appdba\"\n" 
            + "                   xmlns:dradedex=\"http://www.dradedex.net/xml/ns/dradedex\"\n" 
            + "                   xmlns:storedlogic=\"http://www.dradedex.net/xml/ns/storedlogic\"\n" 
            + "                   xsi:schemaLocation=\"http://www.liquibase.org/xml/ns/dbchangelog http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-3.6.xsd\"\n" 
            + "                   logicalFilePath=\"Changelog/changelog.xml\">\n";
    private static final String EMPTY_CHANGELOG_END_TEMPLATE = "</databaseChangeLog>";
    /**
     * The start and end pieces joined with nothing between them, which gives a changelog with no
     * change sets.
     */
    private static final String EMPTY_CHANGELOG_TEMPLATE = EMPTY_CHANGELOG_START_TEMPLATE + EMPTY_CHANGELOG_END_TEMPLATE;
    
    /**
     * Returns the child changes of only the first parsed change set, or an empty list if parsing
     * yields no change sets or that change set has no children.
     */
    public static List<EObject> parseSqlToDradedexChanges(ForecastJobObject forecastJobObject, DatabaseChangeLog originalChangelog,
    		ChangeSetType changeSet, EObject change, ChangeLogParameters changeLogParameters) throws SqlParserException {
        List<EObject> changes = new ArrayList<>();
        List<ChangeSetType> parsedChangeSets = parseSqlToDradedexChangeSets(forecastJobObject, originalChangelog, changeSet, change, changeLogParameters);
        
        if (parsedChangeSets != null && !parsedChangeSets.isEmpty()) {
            FeatureMap changeSetChildren = parsedChangeSets.get(0).getChangeSetChildren();
            if (changeSetChildren != null) {
                for (FeatureMap.Entry e : changeSetChildren) {
                    // Each FeatureMap entry holds one child change of the change set, so its value
                    // is cast to EObject.
                    changes.add((EObject) e.getValue());
                }
                return changes;
            }
        }

        return changes;
    }

	/**
	 * Stages run in a fixed order: read, expand, parse, serialize and write, then reload. A
	 * failure stops the chain, and no later stage runs.
	 */
	public static List<ChangeSetType> parseSqlToDradedexChangeSets(ForecastJobObject forecastJobObject, DatabaseChangeLog originalChangelog,
			ChangeSetType changeSet, EObject change, ChangeLogParameters changeLogParameters) throws SqlParserException {
        // read the sql file
        String pathValue = ChangeSetUtils.getStringValueForFeatureFromChangeObject(change, "path");
        // The script path is resolved against the job's resources directory. The absolute form is
        // used only in log messages.
        File sqlFile = new File(forecastJobObject.getResourcesDir(), pathValue);
        String sqlFilePath = sqlFile.getAbsolutePath();

        // The catalog default stays null, so the parser gets only a schema default, taken from the
        // change's "schemaName" feature.
        String defaultCatalogName = null;
        String defaultSchemaName = ChangeSetUtils.getStringValueForFeatureFromChangeObject(change, "schemaName");

        // create a file name for the parser output xml to log
        String timestamp = DradedexFileUtils.DRADEDEX_FILE_TIMESTAMP_FORMAT.format(new Date());
        // The change set's original file name takes priority. Otherwise the script's base name is
        // used: "create_tables.sql" gives an output file "create_tables_<timestamp>.xml".
        String fileName = changeSet.getOrigFileName();
        if (fileName == null) {
            fileName = FilenameUtils.getBaseName(sqlFile.getName());
        }
        String parsedXmlOutputFileName = fileName + "_" + timestamp + ".xml";

        // build the parsed change xml output file
        File xmlOutDir = new File(forecastJobObject.getLogsDir(), "parser_output");
        xmlOutDir.mkdirs();
        File xmlOutFile = new File(xmlOutDir, parsedXmlOutputFileName);

        // create temporary objects to fill
        DatabaseChangeLogType dradedexChangeLog = null;
        String changelogXmlString = null;
        Database database = forecastJobObject.getDatabase();
        String expandedSqlBody = null;
        List<Change> lbChanges = null;

        // parse sql file into sql text body
        try {
            logger.debug("Parsing file '{}' using SQL Parser", pathValue);
            // The file is decoded with the platform default charset. After this, changelog
            // parameter expressions are expanded against the original changelog.
            String sqlBody = FileUtils.readFileToString(sqlFile);
            
            // expand the parameters
            expandedSqlBody = changeLogParameters.expandExpressions(sqlBody, originalChangelog);
        } catch (IOException e) {
            logger.error("Error while loading sqlFile '{}' to parse: {} ", sqlFilePath, e.getMessage());
            String exceptionMessage = "SQL Parser could not load sql script file " + pathValue;
            throw new SqlParserException(exceptionMessage, e);
        }

        // parse sql body into liquibase change objects
        try {
            // The parser exception is wrapped again so the message names the script path, and the
            // original stays as the cause.
            lbChanges = parseSqlToLBChanges(expandedSqlBody, database, defaultCatalogName, defaultSchemaName);
        } catch (SqlParserException e) {
            logger.error("Error while parsing sqlFile '{}': {} ", sqlFilePath, e.getMessage());
            String exceptionMessage = "SQL Parser could not parse sql script file " + pathValue;
            throw new SqlParserException(exceptionMessage, e);
        }

        // serialize parsed SQL changes to changelog xml
        try {
            // Serialization, writing the debug copy and formatting share one try block. Any
            // exception from the first two ends up in the serialization error below.
            changelogXmlString = serializeChangesToChangelogXmlString(changeSet.getId(), lbChanges);

            // write the changelog xml so we can view the parser output for debugging
            FileUtils.write(xmlOutFile, changelogXmlString);

            // format the changelog xml (optional -- for human readability)
            try {
                // If formatting fails, it is ignored, and the debug file keeps the unformatted
                // XML.
                DradedexXMLFormatter.formatXML(xmlOutFile);
            } catch (Exception e) {
                // problem formatting the changelog, not a killer
            }
        } catch (Exception e) {
            logger.error("Error while serializing parsed XML for sqlFile '{}': {} ", sqlFilePath, e.getMessage());
            String exceptionMessage = "Dradedex could not serialize parsed liquibase objects to XML for sql file "
                    + pathValue;
            throw new SqlParserException(exceptionMessage, e);
        }

        // load the parsed SQL changelog
        try {
            logger.debug("Sql parser parsed the file '{}' to the following xml: \n{}", sqlFilePath, changelogXmlString);
            // Reloading the XML text converts the Liquibase Change objects into the changelog
            // model types that callers work with.
            dradedexChangeLog = DbChangelogUtil.loadChangelog(changelogXmlString);
        } catch (Exception e) {
            logger.error("Error while loading parsed changelog string: {}, Parsed Changelog String: \n{}",
                    e.getMessage(), changelogXmlString);
            String exceptionMessage = "Dradedex could not load changelog created by SQL Parser for parsed sql script file "
                    + pathValue;
            throw new SqlParserException(exceptionMessage, e);
        }

        // The list holds the change sets of the reloaded changelog.
        // serializeChangesToChangelogXmlString writes exactly one change set into that XML.
        return dradedexChangeLog.getChangeSet();
	}

    public static List<Change> parseSqlToLBChanges(String sqlBody, Database database, String defaultCatalogName,
            String defaultSchemaName) throws SqlParserException {
        // Delegates to the shared parser instance, which splits the SQL body into statements and
        // turns them into Liquibase changes.
        List<Change> changes = SqlToChangeParser.getInstance().splitAndParseSqlToChanges(sqlBody, database,
                defaultCatalogName, defaultSchemaName);

        return changes;
    }

    /**
     * Builds one change set whose id is the original id with a prefix ("42" becomes
     * "parsedChangeSet-42") and whose author is fixed. Every given change is added in list order,
     * and the change set is placed between the changelog start and end templates.
     */
    public static String serializeChangesToChangelogXmlString(String originalChangeSetId, List<? extends Change> changes) {
        // create a new change set and add the change objects
        DatabaseChangeLog liquibaseChangelog = new DatabaseChangeLog();
        String id = "parsedChangeSet-" + originalChangeSetId;
        String author = "Dradedex";
        ChangeSet parsedChangeSet = new ChangeSet(id, author, false, false, null, null, null, true,
                ObjectQuotingStrategy.LEGACY, liquibaseChangelog);
        for (Change change : changes) {
        	parsedChangeSet.addChange(change);
        }

        // The serialized change set is appended after the open root element, and the closing tag
        // comes last, so the result is a complete changelog document.
        StringBuffer sb = new StringBuffer(EMPTY_CHANGELOG_START_TEMPLATE);

        // serialize the change set
        ChangeLogSerializer serializer = ChangeLogSerializerFactory.getInstance().getSerializer("xml");
        String serializedChangeSet = serializer.serialize(parsedChangeSet, false);

        sb.append(serializedChangeSet);
        sb.append(EMPTY_CHANGELOG_END_TEMPLATE);

        return sb.toString();
    }

    /**
     * True when the change is an instance of either type in PARSABLE_CHANGE_CLASSES.
     */
    public static boolean isChangeSqlParsable(EObject change) {
        return CoreUtil.isInstanceOfAny(change, PARSABLE_CHANGE_CLASSES);
    }
}
