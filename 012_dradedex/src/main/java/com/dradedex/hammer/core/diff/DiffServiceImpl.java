/*
 * Compares two databases with Liquibase and turns the result into either a plain-text report file
 * or a changelog. Both public methods follow the same path. They save the static
 * DradedexLBConfiguration flags, then obtain a Liquibase Database for each side through
 * createDatabase, which may first persist a JSON snapshot and reopen it offline. Next they expand
 * the schema names and reject online pairs whose schema counts differ, run doDiff, write the
 * output, and finally restore the flags, reset the Liquibase factories and close the connections.
 * doDiff builds catalog/schema examples for each side, snapshots both, pairs the examples by index
 * into SchemaComparisons and hands everything to DiffGeneratorFactory. The configuration is
 * changed through static setters, so the save-and-restore steps in each finally block matter to
 * any later Liquibase work.
 */
package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.SnapshotException;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.DradedexLBConfiguration;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.liquibase.StoredLogic;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.DiffServiceListener;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;
import com.dradedex.hammer.core.snapshot.api.SnapshotService;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.DradedexXMLFormatter;
import com.dradedex.hammer.core.utils.substitution.Substitutor;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.liquibase.ext.storedlogic.config.Config;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import liquibase.CatalogAndSchema;
import liquibase.ContextExpression;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Labels;
import liquibase.database.AbstractJdbcDatabase;
import liquibase.database.Database;
import liquibase.database.ObjectQuotingStrategy;
import liquibase.database.core.OracleDatabase;
import liquibase.diff.DiffGeneratorFactory;
import liquibase.diff.DiffResult;
import liquibase.diff.ObjectDifferences;
import liquibase.diff.compare.CompareControl;
import liquibase.diff.output.DiffOutputControl;
import liquibase.diff.output.changelog.DiffToChangeLog;
import liquibase.diff.output.report.DiffToReport;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseParseException;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.snapshot.InvalidExampleException;
import liquibase.snapshot.SnapshotControl;
import liquibase.snapshot.SnapshotGeneratorFactory;
import liquibase.snapshot.SnapshotListener;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Sequence;
import liquibase.util.StringUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.Validate;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls liquibase to diff two databases
 */
public class DiffServiceImpl implements DiffService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Report stream for diff. It lives in a field rather than a local, so one instance should
     * serve only one diff call at a time; the finally block of diff closes whatever it holds.
     */
    private PrintStream outstream;

    /**
     * Writes a human-readable diff report to outputFile. Returns false when the databases are
     * equal, after writing a one-line "no differences" report. Returns true after writing the full
     * report. Parse, snapshot, validation, database and I/O failures are all rethrown as
     * DiffException with the cause attached. Configuration flags changed here are restored in
     * finally on every exit path, including the early return and the mismatch exception.
     */
    @Override
    public boolean diff(DiffDatabase source, DiffDatabase target,
                        Project project, Collection<String> schemaNames,
                        boolean includeStorageOptions,
                        boolean persistSnapshots,
                        List<String> excludeList,
                        File outputFile, DiffServiceListener listener,
                        String author)
            throws DiffException {

        // Only source, target and outputFile are checked; project is dereferenced later without a
        // check.
        Validate.notNull(source, "Source DiffDatabase should not be null");
        Validate.notNull(target, "Target DiffDatabase should not be null");
        Validate.notNull(outputFile, "Output file cannot be null");

        Database referenceDatabase = null;
        Database targetDatabase = null;

        // save current values
        boolean generateChangesetCreateValues = DradedexLBConfiguration.getGenerateChangesetCreatedValue();
        // The storage-options state is saved as a path string and turned back into a File in the
        // finally block, because the setter takes a File.
        boolean saveStorageOptionsEnabled = DradedexLBConfiguration.areStorageOptionsEnabled();
        String saveStorageOptionsPath = DradedexLBConfiguration.getStorageOptionsPath();

        // A null schema list means every schema defined in the project. The debug line below logs
        // the list as passed, so it shows null in that case.
        Collection<String> actualSchemaNames = schemaNames;
        if (schemaNames == null) {
            actualSchemaNames = ProjectUtil.getSchemaNames(project);
        }
        logger.debug("Schema names passed to diff: " + schemaNames);

        try {
            // These settings must be in place before createDatabase runs, because snapshots may be
            // taken there. The storage-options directory is passed as null here. resetFactories is
            // called after changing them and again after restoring them in finally.
            DradedexLBConfiguration.setGenerateChangesetCreatedValues(true);
            DradedexLBConfiguration.setStorageOptions(includeStorageOptions, null, project.getStorageOptionsScope());
            DradedexLBConfiguration.setSynonymsEnabled(true);
            LiquibaseAPIUtils.resetFactories();

            // When persistSnapshots is set, createDatabase swaps an online side for an offline one
            // backed by a freshly written JSON snapshot. The returned Database then reads that
            // file, not the live connection.
            referenceDatabase = createDatabase(persistSnapshots, includeStorageOptions, source, project, excludeList, actualSchemaNames, listener, author);
            targetDatabase = createDatabase(persistSnapshots, includeStorageOptions, target, project, excludeList, actualSchemaNames, listener, author);

            // Each side is expanded with its own Database and definition, so property expressions
            // in schema names can resolve differently for source and target.
            Collection<String> refExpanded = expandSchemaNames(source, project, actualSchemaNames, referenceDatabase);
            Collection<String> targetExpanded = expandSchemaNames(target, project, actualSchemaNames, targetDatabase);

            // Check to make sure the schema names match as reported by offline
            // and online diff database
            if (!(source instanceof OfflineDiffDatabase) &&
                    !(target instanceof OfflineDiffDatabase) &&
                    !schemaNamesMatch(project, refExpanded, targetExpanded)) {
                String message = "\n\nThe schema for:\n'" + source.getName() + "': " +
                        StringUtils.join(refExpanded, ",") + "\n" +
                        "and\n'" + target.getName() + "': " +
                        StringUtils.join(targetExpanded, ",") + "\n" +
                        " do not match.\n";
                logger.info(message);
                throw new DiffException(message);
            }

            // doDiff snapshots both sides and compares them. The returned object also carries the
            // schema comparisons, which the report path does not use.
            DiffResultObject diffResultObject = doDiff(project,
                    referenceDatabase, source, targetDatabase, target, refExpanded, targetExpanded, listener);
            DiffResult diffResult = diffResultObject.getDiffResult();
            // On equality the report is written and false returned. The finally block still closes
            // connections and restores settings.
            if (diffResult.areEqual()) {
                logger.info("Databases " + source.getName() + " and " + target.getName() + " are equal");

                writeNoDiffReport(source, target, outputFile);

                return false;
            }

            // Tries to create the parent directories but reports nothing. If they are still
            // missing, the PrintStream constructor throws FileNotFoundException, an IOException,
            // which the catch below wraps as a DiffException.
            mkdirs(outputFile);

            // Creates or truncates outputFile and writes UTF-8. The stream is stored in the field
            // so the finally block can close it.
            outstream = new PrintStream(outputFile, "UTF-8");
            diffOutput(outstream, diffResult, project);

        } catch (LiquibaseParseException | InvalidExampleException | IOException | DatabaseException | SnapshotException |
                ValidationException e) {
            String message = "Error occurred during diff: " + e.getMessage();
            throw new DiffException(message, e);
        } finally {
            IOUtils.closeQuietly(outstream);

            // Connections are closed through the DiffDatabase objects here. diffToChangelog
            // instead closes the Liquibase Database objects through DatabaseBuilder.
            if (source != null) {
                source.closeDatabaseConnection();
            }

            if (target != null) {
                target.closeDatabaseConnection();
            }
            // The created-values flag and storage options are put back to the saved values.
            // Synonyms are set to false rather than to a saved value, and the factories are reset
            // last so they see the restored settings.
            DradedexLBConfiguration.setGenerateChangesetCreatedValues(generateChangesetCreateValues);

            File saveStorageOptionsDir = null;
            if (saveStorageOptionsPath != null) {
                saveStorageOptionsDir = new File(saveStorageOptionsPath);
            }
            DradedexLBConfiguration.setStorageOptions(saveStorageOptionsEnabled, saveStorageOptionsDir,
                    project.getStorageOptionsScope());

            DradedexLBConfiguration.setSynonymsEnabled(false);
            LiquibaseAPIUtils.resetFactories();
        }
        return true;
    }

    /**
     * Generates a Liquibase changelog describing how to move the target to match the source. It
     * returns false when the databases are equivalent and writes nothing in that case. When
     * structure is null, the changelog goes to System.out. Otherwise it is written to structure's
     * changelog file and then reformatted, has properties added and is passed through
     * substitution. Errors surface as DiffException, and global settings and both Database objects
     * are restored or closed in finally.
     */
    @Override
    public boolean diffToChangelog(DiffDatabase source, DiffDatabase target,
                                   Project project, Collection<String> schemaNames,
                                   DiffChangelogFileStructure structure, boolean includeStorageOptions,
                                   boolean persistSnapshots,
                                   boolean dropAndRecreateSequencesForChangeInStartValue,
                                   List<String> excludeList,
                                   boolean externalizeStoredLogic, String labelsToAssign,
                                   String contextsToAssign, String scriptChecksum,
                                   DiffServiceListener listener, String author)
            throws DiffException {
        Validate.notNull(source, "Source DatabaseDef should not be null");
        Validate.notNull(target, "Target DatabaseDef should not be null");

        Database referenceDatabase = null;
        Database targetDatabase = null;

        // save current values
        boolean generateChangesetCreateValues = DradedexLBConfiguration.getGenerateChangesetCreatedValue();
        boolean saveStorageOptionsEnabled = DradedexLBConfiguration.areStorageOptionsEnabled();
        String saveStorageOptionsPath = DradedexLBConfiguration.getStorageOptionsPath();
        // Besides the flags saved by diff, this method also saves mark-drops-unused and the
        // sequence start-value flag, because createDiffResultObject and the line below change
        // them.
        boolean saveMarkDropsUnused = DradedexLBConfiguration.isMarkDropsUnused();
        boolean savedDropAndRecreateSequencesForChangeInStartValue =
                DradedexLBConfiguration.isDropAndRecreateSequencesForChangeInStartValue();

        logger.debug("dropAndRecreateSequencesForChangeInStartValue value is currently " + savedDropAndRecreateSequencesForChangeInStartValue);

        try {

            // The caller's choice about dropping and recreating sequences whose start value
            // changed applies only for the duration of this call; finally puts the saved value
            // back.
            DradedexLBConfiguration.
                    setDropAndRecreateSequencesForChangeInStartValue
                            (dropAndRecreateSequencesForChangeInStartValue);

            logger.debug("dropAndRecreateSequencesForChangeInStartValue set to " + dropAndRecreateSequencesForChangeInStartValue);

            // Output directories are created before any snapshot work starts, so a bad structure
            // fails early.
            if (structure != null) {
                structure.createDirs();
            }

            Collection<String> actualSchemaNames = schemaNames;
            if (schemaNames == null) {
                actualSchemaNames = ProjectUtil.getSchemaNames(project);
            }
            logger.debug("Schema names passed to diffChangeLog: " + schemaNames);

            // Each database is resolved against the fallback schema list, but the original
            // schemaNames, possibly null, is what later reaches setupDiffOutputControl.
            referenceDatabase = createDatabase(persistSnapshots, includeStorageOptions, source, project, excludeList, actualSchemaNames, listener, author);
            targetDatabase = createDatabase(persistSnapshots, includeStorageOptions, target, project, excludeList, actualSchemaNames, listener, author);

            Collection<String> refExpanded = expandSchemaNames(source,
                    project, actualSchemaNames, referenceDatabase);
            Collection<String> targetExpanded = expandSchemaNames(target,
                    project, actualSchemaNames, targetDatabase);

            // Check to make sure the schema names match as reported by offline
            // and online diff database
            if (!(source instanceof OfflineDiffDatabase) &&
                    !(target instanceof OfflineDiffDatabase) &&
                    !schemaNamesMatch(project, refExpanded, targetExpanded)) {
                String message = "\n\nThe schema for:\n'" + source.getName() + "': " +
                        StringUtils.join(refExpanded, ",") + "\n" +
                        "and\n'" + target.getName() + "': " +
                        StringUtils.join(targetExpanded, ",") + "\n" +
                        " do not match.\n";
                logger.info(message);
                throw new DiffException(message);
            }

            // This inner try reports comparison failures as "during diff". Failures after this
            // point are reported as "during diffToChangelog" by the outer catches.
            DiffResult diffResult;
            DiffResultObject diffResultObject;
            try {
                diffResultObject = createDiffResultObject(source, target, project, includeStorageOptions, scriptChecksum, listener, referenceDatabase, targetDatabase, refExpanded, targetExpanded);
                diffResult = diffResultObject.getDiffResult();
                // An equivalent result returns before any changelog file is touched. The finally
                // block still runs.
                if (diffResult.areEqual()) {
                    logger.info("Databases " + source.getName() + " and " +
                            target.getName() + " are equivalent.");
                    return false;
                }
            } catch (InvalidExampleException | IOException | DatabaseException | ValidationException e) {
                String message = "Error occurred during diff: " + e.getMessage();
                throw new DiffException(message, e);
            }

            // The output control takes its output schema names from the same comparison objects
            // used for the diff, so the changelog is written against the right schemas.
            DiffOutputControl diffOutputControl = setupDiffOutputControl(project, schemaNames,
                    labelsToAssign, contextsToAssign, diffResultObject, targetDatabase);

            // Without a structure the changelog is printed to standard output with no
            // post-processing, and true is returned.
            if (structure == null) {
                DiffToChangeLog diffToChangeLog = new DiffToChangeLog(
                        diffResult, diffOutputControl);
                diffToChangeLog.setChangeSetAuthor(author);
                diffToChangeLog.print(System.out);
                return true;
            }

            structure.createDirs();

            // Set external stored logic path
            if (externalizeStoredLogic) {
                StoredLogic.setExternalStoredLogicPath(structure.getResourcesDir());
            } else {
                StoredLogic.setExternalStoredLogicPath(null);
            }

            // Missing objects exist only in the reference and become additions. Unexpected objects
            // exist only in the target and become removals. Changed objects exist in both with
            // differences. The listener message below maps them that way.
            int numMissing = diffResult.getMissingObjects().size();
            int numChanged = diffResult.getChangedObjects().size();
            int numUnexpected = diffResult.getUnexpectedObjects().size();

            String changelogFilePath = structure.getChangelog().getAbsolutePath();
            File changelogFile = new File(changelogFilePath);
            // Runs before printing, so an existing changelog whose root element is self-closed
            // gets an explicit closing tag before the diff output is written into it.
            replaceEmptyTag(changelogFilePath);
            if (listener != null) {
                String message = String.format(
                        "Performing output of differences to changelog. There are %d objects to add, %d objects to remove, and %d objects to change.",
                        numMissing, numUnexpected, numChanged);
                listener.setTask(message);
            }
            DiffToChangeLog diffToChangeLog = new DiffToChangeLog(diffResult,
                    diffOutputControl);
            diffToChangeLog.setChangeSetAuthor(author);
            // Writes the changelog to the file path. The file is then re-read, so every following
            // step works on what Liquibase actually wrote.
            diffToChangeLog.print(changelogFilePath);

            // Every failure in this block, including the blank-contents DiffException, is rethrown
            // as an IOException carrying the full stack trace. The outer catch then turns it into
            // a DiffException again.
            try {
                if (listener != null) {
                    listener.setTask("Formatting changelog.");
                }
                String fileContents = FileUtils.readFileToString(changelogFile);
                // A changelog that is empty or only whitespace after printing is treated as an
                // error rather than a silent success.
                if (com.dradedex.hammer.core.utils.StringUtils.isBlank(fileContents)) {
                    String message = "Diff '" + changelogFile.getAbsolutePath()
                            + "' does not have any contents!";
                    throw new DiffException(message);
                }

                DradedexXMLFormatter
                        .removeXsiSchemaLocationsAndFormatFile(changelogFile);
                // Properties are added only when the structure generated the changelog name
                // itself.
                if (structure.isGeneratedName()) {
                    DbChangelogUtil.addPropertiesToDiffChangelogSnapshot(
                            project, changelogFile);
                }
                // The formatted file is loaded back as a changelog model and substituted using the
                // source database definition, and the substitutor writes the result to the same
                // file.
                DatabaseChangeLogType diffChangelog = DbChangelogUtil
                        .loadChangelog(changelogFile);
                Substitutor substitutor = new Substitutor(project, source.getDbDef());
                substitutor.substitute(diffChangelog, changelogFile);
            } catch (Exception e) {
                String message = DradedexExceptionUtils.getFullStackTrace(e);
                throw new IOException("Unable to reformat snapshot file: "
                        + message, e);
            }
        } catch (SnapshotException se) {
            // Snapshot failures from createDatabase get their own message prefix; the other
            // checked failures share the generic one below.
            String message = "Error taking snapshot during diffToChangelog " + se.getMessage();
            throw new DiffException(message, se);
        } catch (LiquibaseParseException | ParserConfigurationException |
                IOException | DatabaseException e) {
            String message = "Error occurred during diffToChangelog " + e.getMessage();
            throw new DiffException(message, e);
        } finally {
            DradedexLBConfiguration.setGenerateChangesetCreatedValues(generateChangesetCreateValues);
            File saveStorageOptionsDir = null;
            if (saveStorageOptionsPath != null) {
                saveStorageOptionsDir = new File(saveStorageOptionsPath);
            }
            // Restoration mirrors the values saved at the start, except synonyms, which are always
            // set to false. The factories are reset after all setters so they see the restored
            // values.
            DradedexLBConfiguration.setSynonymsEnabled(false);
            DradedexLBConfiguration.setMarkDropsUnused(saveMarkDropsUnused);
            DradedexLBConfiguration.setDropAndRecreateSequencesForChangeInStartValue(
                    savedDropAndRecreateSequencesForChangeInStartValue);
            DradedexLBConfiguration.setStorageOptions(saveStorageOptionsEnabled,
                    saveStorageOptionsDir, project.getStorageOptionsScope());
            LiquibaseAPIUtils.resetFactories();

            // Closing errors are only reported to the listener, if any, and never thrown, so they
            // cannot hide the method's real result or exception.
            try {
                if (referenceDatabase != null) {
                    DatabaseBuilder.closeDatabase(referenceDatabase);
                }
                if (targetDatabase != null) {
                    DatabaseBuilder.closeDatabase(targetDatabase);
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.setTask("Exception occurred while closing database connections: " + e.getMessage());
                }
            }
        }
        return true;
    }

    /**
     * Applies the settings the changelog path needs, then runs doDiff. Change-set created values
     * and ids containing descriptions are enabled, and storage options and synonyms are switched
     * on. The project's mark-drops-unused choice and the script checksum are applied as well. The
     * factories are reset so the comparison uses these settings. The caller's finally restores
     * created values, synonyms, mark-drops-unused and storage options.
     */
    private DiffResultObject createDiffResultObject(DiffDatabase source,
                                                    DiffDatabase target, Project project,
                                                    boolean includeStorageOptions, String scriptChecksum,
                                                    DiffServiceListener listener,
                                                    Database referenceDatabase,
                                                    Database targetDatabase,
                                                    Collection<String> refExpanded,
                                                    Collection<String> targetExpanded) throws
            DatabaseException, InvalidExampleException,
            ValidationException, FileNotFoundException,
            LiquibaseParseException {

        DradedexLBConfiguration.setGenerateChangesetCreatedValues(true);

        DradedexLBConfiguration.setGeneratedChangeSetIdsContainsDescription(true);
        DradedexLBConfiguration.setStorageOptions(includeStorageOptions, null,
                project.getStorageOptionsScope());
        DradedexLBConfiguration.setSynonymsEnabled(true);
        DradedexLBConfiguration.setMarkDropsUnused(project.isMarkDropsUnused());
        DradedexLBConfiguration.setScriptChecksumValue(scriptChecksum);
        LiquibaseAPIUtils.resetFactories();
        return doDiff(project, referenceDatabase, source,
                targetDatabase, target, refExpanded, targetExpanded, listener);
    }

    /**
     * Builds the output control for changelog generation. Catalog, schema and tablespace names
     * start excluded from the output. Labels and contexts are taken from the caller's strings, and
     * every object name is quoted, matching the quoting used while snapshotting. Multi-schema
     * projects restrict output to the project's schemas and include schema names. Multi-catalog
     * projects then force both catalog and schema names on, overriding the multi-schema setting.
     */
    private DiffOutputControl setupDiffOutputControl(Project project,
                                                     Collection<String> schemaNames, String labelsToAssign,
                                                     String contextsToAssign, DiffResultObject diffResultObject,
                                                     Database targetDatabase) {
        // Mutates the comparison objects held by diffResultObject so each writes under its chosen
        // schema name.
        CompareControl.SchemaComparison[] comparisons = calcSchemaComparisons(
                project, schemaNames, diffResultObject);

        boolean includeSchema = false;
        boolean includeTablespace = false;
        boolean includeCatalog = false;

        DiffOutputControl diffOutputControl = new DiffOutputControl(
                includeCatalog, includeSchema, includeTablespace,
                comparisons);

        Labels labels = new Labels(labelsToAssign);
        diffOutputControl.setLabels(labels);

        ContextExpression contextExpression = new ContextExpression(
                contextsToAssign);
        diffOutputControl.setContext(contextExpression);
        diffOutputControl.setObjectQuotingStrategy(ObjectQuotingStrategy.QUOTE_ALL_OBJECTS);
        // For multi-schema projects, every schema of the project becomes an included schema.
        // Objects outside those names are left out of the changelog.
        if (project.isMultiSchema()) {
            // When multi schema, restrict the output to the project's schemas
            // through the IncludedSchemas filter of the diffOutputControl
            for (Schema schema : project.getSchemas()) {
                liquibase.structure.core.Schema lbSchema = new liquibase.structure.core.Schema();
                lbSchema.setName(schema.getName());
                diffOutputControl.addIncludedSchema(lbSchema);
            }
            diffOutputControl.setIncludeCatalog(false);
            diffOutputControl.setIncludeSchema(true);
            // Runs only for multi-schema projects, and may switch catalogs to be treated as
            // schemas for Oracle targets.
            includeCatalogIfJdbcCallsCatalogsSchemas(project, targetDatabase, diffOutputControl);
        }

        if (project.isMultiCatalog()) {
            diffOutputControl.setIncludeCatalog(true);
            diffOutputControl.setIncludeSchema(true);
        }

        return diffOutputControl;
    }

    /**
     * Technically Oracle isn't the only database that meets this criteria, but it's the one that
     * we know about so we'll go with that for now.
     * <p>
     * If our target database is an AbstractJdbcDatabase and its driver calls schemas catalogs
     * then we need to change the value of considerCatalogsAsSchemas on our DiffOutputControl
     * in order for the change log to be written correctly.
     */

    private void includeCatalogIfJdbcCallsCatalogsSchemas(Project project,
                                                          Database targetDatabase,
                                                          DiffOutputControl diffOutputControl) {
        if (!(targetDatabase instanceof AbstractJdbcDatabase)) {
            return;
        }

        if (!(targetDatabase instanceof OracleDatabase)) {
            return;
        }

        if (!project.isMultiSchema()) {
            return;
        }

        AbstractJdbcDatabase abstractJdbcDatabase = (AbstractJdbcDatabase) targetDatabase;
        // When the driver reports schemas as catalogs, the output control is told to treat
        // catalogs as schemas, so the changelog names the schema.
        if (abstractJdbcDatabase.jdbcCallsCatalogsSchemas()) {
            diffOutputControl.setConsiderCatalogsAsSchemas(true);
        }

    }

    /**
     * @param project
     * @param schemaNames
     * @param diffResultObject
     * @return schema comparisons
     */
    private CompareControl.SchemaComparison[] calcSchemaComparisons(
            Project project, Collection<String> schemaNames,
            DiffResultObject diffResultObject) {
        // The returned array is the same one held by diffResultObject, updated in place, not a
        // copy.
        CompareControl.SchemaComparison[] comparisons = diffResultObject
                .getSchemaComparisons();

        // A null list falls back to the project's schema names only when the project defines
        // schemas. Otherwise the comparisons keep their own output names.
        if (schemaNames == null && ProjectUtil.schemasDefinedInProject(project)) {
            schemaNames = ProjectUtil.getSchemaNames(project);
        }

        if (schemaNames != null) {
            List<String> schemaNamesList = Lists.newArrayList(schemaNames);

            // Names are matched to comparisons by position. For example, with names [HR, SALES],
            // comparisons[0] is written as HR and comparisons[1] as SALES. The name order must
            // therefore match the order of the comparisons, and there must be at least as many
            // comparisons as names.
            for (int i = 0; i < schemaNamesList.size(); i++) {
                comparisons[i].setOutputSchemaAs(schemaNamesList.get(i));
            }
            return comparisons;
        }
        return comparisons;
    }

    /**
     * Single-schema projects always match. Both lists null also match. Otherwise only the sizes
     * are compared, never the names themselves.
     */
    private boolean schemaNamesMatch(Project project,
                                     Collection<String> sourceList, Collection<String> targetList) {
        if (!project.isMultiSchema()) {
            return true;
        }
        if (sourceList == null && targetList == null) {
            return true;
        }

        if (sourceList == null || targetList == null ||
                sourceList.size() != targetList.size()) {
            return false;
        }

        return true;
    }

    /**
     * Resolves the schema names one side of the diff should use. Offline sides return a copy of
     * the input, or an empty list for null input, with no expansion. Online sides with names
     * expand property expressions using the side's own labels and contexts. With null names, the
     * schema list comes from SchemaUtil. A null expansion result falls back to the input list,
     * which may itself be null.
     */
    private Collection<String> expandSchemaNames(DiffDatabase diffDatabase, Project project,
                                                 Collection<String> schemaNames, Database database) {
        if (diffDatabase instanceof OfflineDiffDatabase) {
            if (schemaNames != null) {
                return Lists.newArrayList(schemaNames);
            }
            return Lists.newArrayList();
        }

        Collection<String> expandedSchemaNames = null;
        if (schemaNames != null) {
            DatabaseDef dbDef = diffDatabase.getDbDef();
            String labelsString = dbDef.getLabels();
            // An empty or null labels or contexts string becomes an empty expression rather than
            // being parsed.
            LabelExpression labels = !StringUtils.isEmpty(labelsString) ? new LabelExpression(labelsString) :
                    new LabelExpression();
            String contextsString = dbDef.getContexts();
            Contexts contexts = !StringUtils.isEmpty(contextsString) ? new Contexts(contextsString) :
                    new Contexts();
            expandedSchemaNames = LiquibaseAPIUtils.expandPropertyExpressions(project, contexts, labels, database, schemaNames);
        } else {
            expandedSchemaNames = SchemaUtil.expandSchemaNames(project, diffDatabase.getDbDef(), database);
        }
        if (expandedSchemaNames == null) {
            return schemaNames;
        }
        return expandedSchemaNames;
    }

    /**
     * Returns the Database a diff side should be compared with. Without persistSnapshots, or for
     * an offline side, it is simply the side's opened connection. Otherwise a JSON snapshot of the
     * live database is written. A new OfflineDiffDatabase on that file is then opened, and its
     * Database is returned instead.
     */
    private Database createDatabase(boolean persistSnapshots, boolean includeStorageOptions,
                                    DiffDatabase diffDb, Project project, List<String> excludeList,
                                    Collection<String> schemas,
                                    DiffServiceListener listener, String author)
            throws SnapshotException, LiquibaseParseException, FileNotFoundException, DatabaseException {
        // The project's expander is replaced while the snapshot is taken and put back afterwards
        // on the success path.
        PropertyExpander originalPropertyExpander = project.getPropertyExpander();
        Database database = diffDb.openDatabaseConnection();
        boolean isOfflineDiffDatabase = diffDb instanceof OfflineDiffDatabase;
        if (persistSnapshots && !isOfflineDiffDatabase) {
            PropertyExpander propertyExpander = null;
            DatabaseDef dbDef = diffDb.getDbDef();
            // With a definition present, a SchemaPropertyExpander built from its contexts and
            // labels is installed on the project, so names in the snapshot resolve for this
            // database.
            if (dbDef != null) {
                Contexts contexts = new Contexts(dbDef.getContexts());
                LabelExpression labels = new LabelExpression(dbDef.getLabels());
                propertyExpander = new SchemaPropertyExpander(project, contexts, labels);
                project.setPropertyExpander(propertyExpander);
            }
            // Online sides get their names expanded against the live database. Other sides use a
            // plain copy, or null when no names were given.
            Collection<String> actualSchemaNames = schemas != null ? Lists.newArrayList(schemas) : null;
            if (diffDb instanceof OnlineDiffDatabase) {
                actualSchemaNames = expandSchemaNames(diffDb, project, schemas, database);
            }
            boolean originalIncludeStorageOptions = false;
            // The definition's storage-option flag is temporarily overridden with the caller's
            // choice and restored right after the snapshot.
            if (dbDef != null) {
                originalIncludeStorageOptions = dbDef.isStorageOptionCollectedAtSnapshot();
                dbDef.setStorageOptionCollectedAtSnapshot(includeStorageOptions);
            }
            String nameOverride = null;
            SnapshotListener snapshotListener = listener != null ? listener.getSnapshotListener() : null;
            SnapshotService snapshotService = ServiceFactory.INSTANCE.getJsonSnapshotService();
            SnapshotResult snapshotResult = snapshotService.takeSnapshot(database,
                    diffDb.getDbDef(),
                    project,
                    excludeList,
                    actualSchemaNames,
                    schemas,
                    author,
                    snapshotListener,
                    nameOverride);
            if (dbDef != null) {
                dbDef.setStorageOptionCollectedAtSnapshot(originalIncludeStorageOptions);
            }
            logger.info("Persisted DBObject snapshot to " + snapshotResult.getMainFile());

            // From here on this side is offline. The Database returned reads the snapshot file
            // just written.
            diffDb = new OfflineDiffDatabase(snapshotResult.getMainFile());

            project.setPropertyExpander(originalPropertyExpander);

            return diffDb.openDatabaseConnection();
        }

        return database;
    }

    /**
     * Reports whether any changed sequence differs in its start value, even if other properties
     * differ too. For example, one sequence differing in startValue and another only in increment
     * gives true. diffOutput uses this to decide whether to append the sequences note.
     */
    private boolean checkForSequencesWhichDiffOnlyInStartValue(DiffResult diffResult) {

        Map<Sequence, ObjectDifferences> sequences = diffResult.getChangedObjects(Sequence.class);

        for (Map.Entry<Sequence, ObjectDifferences> entry : sequences.entrySet()) {
            ObjectDifferences differences = entry.getValue();

            if (differences.isDifferent("startValue")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing when the file does not exist or does not end with a self-closing tag. Otherwise
     * occurrences of "/>" are rewritten to ">" followed by a closing databaseChangeLog tag, and
     * the file is saved. The check runs on the trimmed contents, so trailing whitespace does not
     * matter.
     */
    private void replaceEmptyTag(String changeLogFilePath)
            throws IOException {
        File file = new File(changeLogFilePath);
        if (!file.exists()) {
            return;
        }
        String contents = CoreUtil.readFileToString(file);
        contents = contents.trim();
        String emptyTag = "/>";
        if (contents.endsWith(emptyTag)) {
            String replacement = ">\n" + "</databaseChangeLog>";
            contents = contents.replaceAll(emptyTag, replacement);
            CoreUtil.writeStringToFile(file, contents);
        }
    }


    /**
     * Creates a report when the diff returns zero results
     */

    static String template = "No differences between %s and %s as of %s";

    /**
     * Writes one line built from template, filling in the source name, the target name and the
     * current time from Date.toString. Parent directories are created only when the file does not
     * exist yet; an existing file is overwritten by the PrintWriter.
     */
    private static void writeNoDiffReport(DiffDatabase source, DiffDatabase target, File outputFile)
            throws FileNotFoundException, UnsupportedEncodingException {

        if (!outputFile.exists()) {
            File parentFile = outputFile.getParentFile();
            boolean created = parentFile.mkdirs();
            // mkdirs also returns false when the directory already exists, so a failure is
            // reported only when it is still missing afterwards.
            if (!created && !parentFile.exists()) {
                throw new FileNotFoundException("Unable to make directory '" + parentFile.getAbsolutePath() + "' for diff report");
            }
        }

        String line = String.format(template, source.getName(), target.getName(), new Date().toString());
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(outputFile, "UTF-8");
            writer.println(line);
        } finally {
            IOUtils.closeQuietly(writer);
        }


    }


    /**
     * Bundles a comparison result with the schema comparisons that produced it. The changelog path
     * can then give the same comparison objects their output schema names.
     */
    private static class DiffResultObject {
        private DiffResult diffResult;
        private CompareControl.SchemaComparison[] schemaComparisons;


        public DiffResultObject(DiffResult diffResult,
                                CompareControl.SchemaComparison[] schemaComparisons) {
            this.diffResult = diffResult;
            this.schemaComparisons = schemaComparisons;
        }


        public DiffResult getDiffResult() {
            return diffResult;
        }


        public CompareControl.SchemaComparison[] getSchemaComparisons() {
            return schemaComparisons;
        }

    }

    /**
     * Runs the comparison in two passes. The first pass takes snapshots using examples derived
     * from each database definition. The second re-expands offline schema names with each
     * snapshot's stored labels and contexts, recomputes the examples and re-snapshots offline
     * sides with them. The examples are then paired by index into SchemaComparisons. Both
     * snapshots share the same comparisons and the union of their included object types.
     */
    private DiffResultObject doDiff(Project project, Database referenceDatabase, DiffDatabase refDb, Database targetDatabase,
                                    DiffDatabase targetDb, Collection<String> refExpandedSchemaNames,
                                    Collection<String> targetExpandedSchemaNames, DiffServiceListener listener)
            throws DatabaseException, InvalidExampleException,
            ValidationException, FileNotFoundException,
            LiquibaseParseException {

        // Column order is excluded from the comparison, and the multi-schema and multi-catalog
        // flags are copied into both the extension config and the Liquibase configuration before
        // any snapshot is taken.
        DradedexLBConfiguration.setDiffColumnOrder(false);
        boolean isMultiCatalog = (project != null) ? project.isMultiCatalog() : false;
        boolean isMultiSchema = (project != null) ? project.isMultiSchema() : false;
        Config.getInstance().setMultiSchema(isMultiSchema);
        DradedexLBConfiguration.setMultiCatalog(isMultiCatalog);

        DatabaseDef refDbDef = refDb.getDbDef();
        DatabaseDef targetDbDef = targetDb.getDbDef();
        // Empty arrays are the default when a side has no definition in the single-catalog case,
        // or no names in the multi-catalog case.
        CatalogAndSchema[] refExamples = new CatalogAndSchema[0];
        CatalogAndSchema[] targetExamples = new CatalogAndSchema[0];
        if (!isMultiCatalog) {
            if (refDbDef != null) {
                refExamples = calcCatalogAndSchemas(referenceDatabase, refExpandedSchemaNames, refDbDef);
            }
            if (targetDbDef != null) {
                targetExamples = calcCatalogAndSchemas(targetDatabase, targetExpandedSchemaNames, targetDbDef);
            }
        } else {
            // In multi-catalog projects the names carry both parts, dot-separated, and are turned
            // directly into catalog/schema pairs.
            if (refExpandedSchemaNames != null && refExpandedSchemaNames.size() > 0) {
                List<String> dotAnnotatedList = Lists.newArrayList(refExpandedSchemaNames);
                refExamples = CatalogAndSchemaUtil.getCatalogAndSchemas(dotAnnotatedList);
            }
            if (targetExpandedSchemaNames != null && targetExpandedSchemaNames.size() > 0) {
                List<String> dotAnnotatedList = Lists.newArrayList(targetExpandedSchemaNames);
                targetExamples = CatalogAndSchemaUtil.getCatalogAndSchemas(dotAnnotatedList);
            }
        }
        String refDbName = refDb.getName();
        String targetDbName = targetDb.getName();
        DatabaseSnapshot referenceSnapshot = createSnapshot(project, refDbDef, "reference", referenceDatabase, refDb, refExamples, listener);
        DatabaseSnapshot targetSnapshot = createSnapshot(project, targetDbDef, "target", targetDatabase, targetDb, targetExamples, listener);
        // The type set from the reference snapshot's control is extended in place with the
        // target's types. The comparison therefore covers every type either side captured.
        Set<Class<? extends DatabaseObject>> typesToInclude = referenceSnapshot.getSnapshotControl().getTypesToInclude();
        typesToInclude.addAll(targetSnapshot.getSnapshotControl().getTypesToInclude());

        // Only offline sides with snapshot metadata are re-expanded. Online sides keep a copy of
        // their names, and null becomes an empty list, which selects the fallback below.
        refExpandedSchemaNames = expandOfflineSchemaNames(project, refDb, referenceDatabase, referenceSnapshot, refExpandedSchemaNames);
        targetExpandedSchemaNames = expandOfflineSchemaNames(project, targetDb, targetDatabase, targetSnapshot, targetExpandedSchemaNames);

        if (!isMultiCatalog) {
            if (refExpandedSchemaNames != null && refExpandedSchemaNames.size() > 0) {
                refExamples = convertSchemaNames(refExpandedSchemaNames, referenceDatabase);
            } else {
                // With no names, examples come from the project's schemas or the database's
                // default schema.
                refExamples = getCatalogsAndSchemas(project, referenceDatabase);
            }

            if (targetExpandedSchemaNames != null && targetExpandedSchemaNames.size() > 0) {
                targetExamples = convertSchemaNames(targetExpandedSchemaNames, targetDatabase);
            } else {
                targetExamples = getCatalogsAndSchemas(project, targetDatabase);
            }
        } else {
            if (refExpandedSchemaNames != null && refExpandedSchemaNames.size() > 0) {
                refExamples = CatalogAndSchemaUtil.getCatalogAndSchemas(refExpandedSchemaNames);
            }
            if (targetExpandedSchemaNames != null && targetExpandedSchemaNames.size() > 0) {
                targetExamples = CatalogAndSchemaUtil.getCatalogAndSchemas(targetExpandedSchemaNames);
            }
        }
        // The array is sized by the reference examples, and target examples are taken by the same
        // index. For example, reference [A,B] and target [X,Y] give A↔X and B↔Y, and extra target
        // examples are ignored.
        CompareControl.SchemaComparison[] schemaComparisons = new CompareControl.SchemaComparison[refExamples.length];
        for (int i = 0; i < refExamples.length; i++) {
            CatalogAndSchema refExample = refExamples[i];
            CatalogAndSchema targetExample = targetExamples[i];
            schemaComparisons[i] = new CompareControl.SchemaComparison(refExample, targetExample);
        }

        // Offline sides are snapshotted again with the recomputed examples. Online sides keep
        // their first-pass snapshots.
        if (refDb instanceof OfflineDiffDatabase) {
            referenceSnapshot = createSnapshot(project, refDbDef, "reference", referenceDatabase, refDb, refExamples, listener);
        }

        if (targetDb instanceof OfflineDiffDatabase) {
            targetSnapshot = createSnapshot(project, targetDbDef, "target", targetDatabase, targetDb, targetExamples, listener);
        }

        if (refDbDef != null) {
            refDbDef.getContexts();
        } else {
            String.valueOf(referenceSnapshot.getMetadata().get("contexts"));
        }

        if (refDbDef != null) {
            refDbDef.getLabels();
        } else {
            String.valueOf(referenceSnapshot.getMetadata().get("labels"));
        }

        if (targetDbDef != null) {
            targetDbDef.getContexts();
        } else {
            String.valueOf(targetSnapshot.getMetadata().get("contexts"));
        }

        if (targetDbDef != null) {
            targetDbDef.getLabels();
        } else {
            String.valueOf(targetSnapshot.getMetadata().get("labels"));
        }

        // Both snapshots receive the comparisons from the same CompareControl the comparison uses.
        CompareControl compareControl = new CompareControl(
                schemaComparisons, typesToInclude);

        referenceSnapshot.setSchemaComparisons(compareControl
                .getSchemaComparisons());

        if (targetSnapshot != null) {
            targetSnapshot.setSchemaComparisons(compareControl
                    .getSchemaComparisons());
        }

        if (listener != null) {
            listener.setTask(String.format("Comparing '%s' vs. '%s'.",
                    refDbName, targetDbName));
            listener.setSubTask("");
        }

        DiffGeneratorFactory instance = DiffGeneratorFactory.getInstance();
        DiffResult diffResult = instance.compare(referenceSnapshot,
                targetSnapshot, compareControl);
        DiffResultObject diffResultObject = new DiffResultObject(diffResult,
                schemaComparisons);
        diffResultObject.schemaComparisons = schemaComparisons;

        return diffResultObject;
    }

    /**
     * Starts from the catalog/schema pairs chosen for the definition and database. When names are
     * given, those pairs are replaced with the ones picked by name. An empty or null list keeps
     * the defaults.
     */
    private CatalogAndSchema[] calcCatalogAndSchemas(Database database,
                                                     Collection<String> expandedSchemaNames,
                                                     DatabaseDef dbDef) {
        CatalogAndSchema[] examples = DiffServiceUtil.chooseCatalogAndSchema(dbDef, database);

        if (expandedSchemaNames != null && expandedSchemaNames.size() > 0) {
            examples = CatalogAndSchemaUtil.getCatalogAndSchemasByNames(expandedSchemaNames, examples);
        }

        return examples;
    }

    /**
     * Builds examples from the project's schemas, or a single example from the database's default
     * schema when the project defines none. On databases without schema support, the catalog takes
     * the schema's name. For example, schemas [app, audit] give (app,app) and (audit,audit). With
     * schema support they give (defaultCatalog,app) and (defaultCatalog,audit).
     */
    private CatalogAndSchema[] getCatalogsAndSchemas(Project project, Database database) {
        // Use our own code to create the CatalogAndSchema array if the user
        // selected multiple schemas
        List<CatalogAndSchema> schemaList = Lists.newArrayList();
        // Default catalog name to default schema name for cases where catalog is not supported
        String catalogName = database.getDefaultCatalogName();
        if (ProjectUtil.schemasDefinedInProject(project)) {
            for (Schema schema : project.getSchemas()) {
                if (!database.supportsSchemas()) {
                    catalogName = schema.getName();
                }
                schemaList.add(new CatalogAndSchema(catalogName, schema.getName()));
            }
        } else {
            String defaultSchemaName = database.getDefaultSchemaName();
            if (!database.supportsSchemas()) {
                catalogName = defaultSchemaName;
            }
            schemaList.add(new CatalogAndSchema(catalogName, defaultSchemaName));
        }
        CatalogAndSchema[] examples = schemaList.toArray(new CatalogAndSchema[0]);
        return examples;
    }

    /**
     * Returns an empty list, never null, for null input. Offline sides with snapshot metadata get
     * their names expanded using the labels and contexts recorded in that snapshot. Everything
     * else returns a copy of the input.
     */
    private Collection<String> expandOfflineSchemaNames(Project project,
                                                        DiffDatabase diffDatabase, Database database,
                                                        DatabaseSnapshot snapshot, Collection<String> schemaNames) {
        if (schemaNames == null) {
            return Lists.newArrayList();
        }
        Collection<String> expandedSchemaNames = Lists.newArrayList(schemaNames);
        boolean isOfflineDiffDatabase = diffDatabase instanceof OfflineDiffDatabase;
        if (isOfflineDiffDatabase) {
            Map<String, Object> map = snapshot.getMetadata();
            if (map != null) {
                String labelsString = (String) map.get("labels");
                LabelExpression labels = !StringUtils.isEmpty(labelsString) ? new LabelExpression(labelsString) :
                        new LabelExpression();
                String contextsString = (String) map.get("contexts");
                Contexts contexts = !StringUtils.isEmpty(contextsString) ? new Contexts(contextsString) :
                        new Contexts();
                expandedSchemaNames = LiquibaseAPIUtils.expandPropertyExpressions(project, contexts, labels, database, schemaNames);
            }
        }
        return expandedSchemaNames;
    }

    /**
     * Turns plain schema names into examples in the same order. On databases without schema
     * support each name doubles as its catalog. For example, [app] gives (app,app), while with
     * schema support it gives (defaultCatalog,app).
     */
    private CatalogAndSchema[] convertSchemaNames(Collection<String> schemaNames, Database database) {
        List<CatalogAndSchema> examples = Lists.newArrayList();
        // Default catalog name to default schema name for cases where catalog is not supported
        String catalogName = database.getDefaultCatalogName();
        for (String schemaName : schemaNames) {
            if (!database.supportsSchemas()) {
                catalogName = schemaName;
            }
            CatalogAndSchema example = new CatalogAndSchema(catalogName, schemaName);
            examples.add(example);
        }
        return examples.toArray(new CatalogAndSchema[0]);
    }

    /**
     * Snapshots one side with every object name quoted and restores the database's original
     * quoting strategy in finally, even when the snapshot fails. Multi-catalog projects go through
     * CatalogAndSchemaUtil. The snapshot control carrying the listener is used only by the
     * single-catalog path through Liquibase's SnapshotGeneratorFactory.
     */
    private DatabaseSnapshot createSnapshot(Project project,
                                            DatabaseDef dbDef,
                                            String snapshotType,
                                            Database database,
                                            DiffDatabase diffDatabase,
                                            CatalogAndSchema[] examples,
                                            DiffServiceListener listener)
            throws DatabaseException, InvalidExampleException,
            FileNotFoundException, LiquibaseParseException {
        String dbName = diffDatabase.getName();

        if (listener != null) {
            final String message = String.format("Snapshotting %s database '%s'.", snapshotType, dbName);
            listener.setTask(message);
        }

        SnapshotControl snapshotControl = new SnapshotControl(database);
        if (listener != null) {
            snapshotControl.setSnapshotListener(listener.getSnapshotListener());
        }

        ObjectQuotingStrategy originalStrategy = database.getObjectQuotingStrategy();
        database.setObjectQuotingStrategy(ObjectQuotingStrategy.QUOTE_ALL_OBJECTS);
        DatabaseSnapshot snapshot;
        if (project.isMultiCatalog()) {
            try {
                snapshot = CatalogAndSchemaUtil.createMultiCatalogDatabaseSnapshot(dbDef, diffDatabase, database,
                        null, examples);
            } finally {
                database.setObjectQuotingStrategy(originalStrategy);
            }
        } else {
            try {
                snapshot = SnapshotGeneratorFactory.getInstance()
                        .createSnapshot(examples, database,
                                snapshotControl);
            } finally {
                database.setObjectQuotingStrategy(originalStrategy);
            }
        }

        return snapshot;
    }

    /**
     * Prints the report through DradedexDiffToReport. If any changed sequence differs in start
     * value, a note is appended saying those sequences get no change sets in the changelog.
     */
    private void diffOutput(PrintStream outstream,  DiffResult diffResult, Project project)
            throws DatabaseException {
        boolean diffSequencesExist = checkForSequencesWhichDiffOnlyInStartValue(diffResult);
        DiffToReport report = new DradedexDiffToReport(diffResult, outstream, project);
        report.print();
        if (diffSequencesExist) {
            final String SEQUENCES_MESSAGE =
                    "\n** The sequences listed in this report will not have corresponding change sets created when dbdiffChangelog is called " +
                            "since they only differ by StartValue.";
            outstream.append(SEQUENCES_MESSAGE);
        }
    }

    private void mkdirs(File outputFile) {
        boolean created = outputFile.getParentFile().mkdirs();
        if (!created) {
            if (!outputFile.exists()) {
                return;
            }
        }
    }

}
