// Written for 012_dradedex from its call sites (missing from the sources): how the services build
// and use Liquibase objects for a project's changelog.
package com.dradedex.hammer.core.liquibase.status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.resource.Resource;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DbExternalTools;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.container.ChangeSetStatusContainer;
import com.dradedex.hammer.core.liquibase.LiquibaseDeploy;
import com.dradedex.hammer.core.liquibase.ResourceAccessorUtil;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibaseRollback;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibaseRollbackByChangesetKey;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibaseRollbackByLabel;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibaseRollbackRerunnable;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.change.Change;
import liquibase.change.ChangeFactory;
import liquibase.changelog.ChangeLogHistoryServiceFactory;
import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.ChangeSetStatus;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.executor.ExecutorService;
import liquibase.lockservice.LockServiceFactory;
import liquibase.parser.ChangeLogParserFactory;
import liquibase.resource.ClassLoaderResourceAccessor;
import liquibase.resource.ResourceAccessor;
import liquibase.servicelocator.ServiceLocator;
import liquibase.snapshot.SnapshotGeneratorFactory;
import liquibase.sqlgenerator.SqlGeneratorFactory;

/**
 * Static helpers that build Liquibase objects for a project's changelog and run status,
 * SQL-generation, history and lock operations through them. Most builders root resource lookup at
 * a changelog resources folder via ResourceAccessorUtil.compositePlus, so the changelog path they
 * get must be relative to that folder; changelogPath and relativePath derive such paths from
 * absolute files.
 */
public class LiquibaseAPIUtils {

    /**
     * Liquibase finds its extensions and JDBC drivers through this class loader from now on.
     */
    public static void configureServiceLocator(ClassLoader classLoader) {
        // The locator is a process-wide singleton, so the change reaches every later Liquibase
        // call in the JVM; call it before creating Database or Liquibase objects that need classes
        // from the loader.
        ServiceLocator.getInstance().setResourceAccessor(new ClassLoaderResourceAccessor(classLoader));
    }

    /**
     * Drops Liquibase's cached factories, so changed settings take effect.
     */
    public static void resetFactories() {
        // Each reset empties a global registry, so the next use builds it anew and finds
        // implementations through the service locator as it is configured by then.
        ChangeFactory.reset();
        SqlGeneratorFactory.reset();
        SnapshotGeneratorFactory.reset();
        ExecutorService.getInstance().reset();
        // Lock and history services are cached per Database; resetting them makes the next call
        // query the lock and history tables again instead of reusing state from an earlier run.
        LockServiceFactory.getInstance().resetAll();
        ChangeLogHistoryServiceFactory.getInstance().resetAll();
        DatabaseFactory.reset();
    }

    public static void ensureResourceDirExists(File resourceDir) {
        // Passes when the directory exists or mkdirs creates it; a plain file at that path fails
        // both checks and causes the throw.
        if (!resourceDir.isDirectory() && !resourceDir.mkdirs()) {
            throw new IllegalStateException("Cannot create resource directory " + resourceDir);
        }
    }

    /**
     * Uses the caller's accessor as given, unlike initLiquibase, which builds its own accessor and
     * creates the resource directory.
     */
    public static Liquibase createLiquibaseOrThrow(String changeLogFile, Database database, ResourceAccessor accessor) {
        return new Liquibase(changeLogFile, accessor, database);
    }

    public static Liquibase createLiquibaseDeployOrThrow(String changeLogFile, Database database, ResourceAccessor accessor,
            List<ChangeSetContainer> changeSets, DradedexChangeExecListener listener, Contexts contexts,
            LabelExpression labels) throws LiquibaseException {
        // LiquibaseDeploy receives the selected changesets and the listener; contexts and labels
        // are set on it afterwards.
        LiquibaseDeploy deploy = new LiquibaseDeploy(changeLogFile, accessor, database, changeSets, listener);
        // A null Contexts leaves the context expression null; otherwise the expression is built
        // from the string form of the Contexts.
        deploy.setContextExpression(contexts == null ? null : new liquibase.ContextExpression(contexts.toString()));
        deploy.setLabelExpression(labels);
        return deploy;
    }

    /**
     * A Liquibase object for the changelog, with the resource folder and the class path as roots.
     */
    public static Liquibase initLiquibase(Database database, String changeLogFile, File resourceDir)
            throws LiquibaseException, DriverClassPathException {
        // The directory is created first, so the path handed to compositePlus names an existing
        // directory.
        ensureResourceDirExists(resourceDir);
        return new Liquibase(changeLogFile, ResourceAccessorUtil.compositePlus(resourceDir.getPath()), database);
    }

    public static Liquibase initDradedexLiquibase(Project project, DatabaseDef dbDef, Database database,
            String changeLogFile, File resourceDir) throws LiquibaseException {
        // Unlike initLiquibase, this builder and the three below it do not create the resource
        // directory first.
        return new DradedexLiquibaseRollback(project, dbDef, changeLogFile,
                ResourceAccessorUtil.compositePlus(resourceDir.getPath()), database, false);
    }

    public static DradedexLiquibaseRollbackByLabel initDradedexLiquibaseForLabel(Database database, String changeLogFile,
            File resourceDir, boolean isPreview) throws LiquibaseException {
        return new DradedexLiquibaseRollbackByLabel(changeLogFile, ResourceAccessorUtil.compositePlus(resourceDir.getPath()),
                database, isPreview);
    }

    public static Liquibase initDradedexLiquibaseForPrecise(Project project, DatabaseDef dbDef, Database database,
            String changeLogFile, File resourceDir, LiquibaseChangesetKey key, boolean isPreview, boolean rerunnable)
            throws LiquibaseException {
        // The key selects the changeset by id and, when it has one, by author; isPreview and
        // rerunnable are passed on unchanged.
        return new DradedexLiquibaseRollbackByChangesetKey(project, dbDef, changeLogFile,
                ResourceAccessorUtil.compositePlus(resourceDir.getPath()), database, key, isPreview, rerunnable);
    }

    public static Liquibase initDradedexLiquibaseForRerunnables(Database database, String changeLogFile, File resourceDir,
            DatabaseChangeLogType changelog) throws LiquibaseException {
        // Takes the changelog model in addition to its path, and no project or database
        // definition.
        return new DradedexLiquibaseRollbackRerunnable(changeLogFile,
                ResourceAccessorUtil.compositePlus(resourceDir.getPath()), database, changelog);
    }

    /**
     * The deployed changesets, oldest first, as the DATABASECHANGELOG table lists them.
     */
    public static List<RanChangeSet> getChangeHistory(DatabaseDef dbDef, Database database)
            throws DriverClassPathException, DatabaseException {
        // The history service is looked up for this Database and stays cached for it until
        // resetFactories runs.
        return ChangeLogHistoryServiceFactory.getInstance().getChangeLogService(database).getRanChangeSets();
    }

    public static boolean releaseLocks(Database database) throws LiquibaseException {
        // Forces the lock free regardless of who holds it, then asks the lock service again; true
        // means no changelog lock remains afterwards.
        LockServiceFactory.getInstance().getLockService(database).forceReleaseLock();
        return !LockServiceFactory.getInstance().getLockService(database).hasChangeLogLock();
    }

    public static Collection<String> expandProperties(Liquibase liquibase, Contexts contexts, LabelExpression labels,
            Collection<String> unexpanded) throws LiquibaseException, DriverClassPathException {
        // Parsing the changelog first makes its property definitions known before any text is
        // expanded.
        DatabaseChangeLog changeLog = liquibase.getDatabaseChangeLog();
        ChangeLogParameters parameters = changeLog.getChangeLogParameters();
        // Falls back to the Liquibase object's own parameters when the parsed changelog has none.
        if (parameters == null) {
            parameters = liquibase.getChangeLogParameters();
        }
        // Contexts and labels are set before expanding because a property definition can be
        // limited to a context or label, so a property defined only for context prod expands only
        // when prod is active.
        parameters.setContexts(contexts);
        parameters.setLabels(labels);
        List<String> expanded = new ArrayList<>();
        for (String text : unexpanded) {
            // Each text is expanded against the changelog, and the results keep the input order in
            // a new list.
            expanded.add(parameters.expandExpressions(text, changeLog));
        }
        return expanded;
    }

    public static Collection<String> expandPropertyExpressions(Project project, Contexts contexts, LabelExpression labels,
            Database database, Collection<String> unexpanded) {
        // Without a changelog there are no property definitions, so the same collection object
        // comes back unexpanded.
        if (project.getChangelog() == null) {
            return unexpanded;
        }
        try {
            // Builds a fresh Liquibase object on every call and creates the resources folder if it
            // is missing.
            Liquibase liquibase = initLiquibase(database, project.getChangelogPath(),
                    ProjectStructure.getChangelogResourcesFolder(project));
            return expandProperties(liquibase, contexts, labels, unexpanded);
        } catch (LiquibaseException | DriverClassPathException e) {
            // Checked failures become an IllegalStateException, so callers need no throws clause.
            throw new IllegalStateException("Cannot expand properties of " + unexpanded, e);
        }
    }

    /**
     * Liquibase's own changelog object for the project's changelog file.
     */
    public static DatabaseChangeLog createDatabaseChangeLog(Project project, Database database) throws LiquibaseException {
        // The parser lookup and the parse share one accessor rooted at the resources folder, so
        // the changelog path resolves against that folder in both.
        ResourceAccessor accessor = ResourceAccessorUtil.compositePlus(
                ProjectStructure.getChangelogResourcesFolder(project).getPath());
        String path = project.getChangelogPath();
        // The parse gets fresh ChangeLogParameters from the database, so no caller-supplied
        // parameter values apply here, unlike in grabLiquibaseChangeSetStatuses.
        return ChangeLogParserFactory.getInstance().getParser(path, accessor)
                .parse(path, new ChangeLogParameters(database), accessor);
    }

    /**
     * Status of every changeset of the changelog, each with whether its changes can be rolled back.
     */
    public static List<ChangeSetStatusContainer> grabLiquibaseChangeSetStatuses(Database database,
            DatabaseChangeLogType changelog, Contexts contexts, LabelExpression labels, File resourcesDir,
            Map<String, Object> changeLogParameters) throws LiquibaseException, DriverClassPathException {
        // Only the model's file location is used; Liquibase reads the changelog from that file.
        Liquibase liquibase = initLiquibase(database, changelogPath(changelog, resourcesDir), resourcesDir);
        // The caller's parameters are set before the status call, so the statuses are computed
        // with those values.
        ChangeSetUtils.setChangeLogParameters(liquibase, changeLogParameters);
        List<ChangeSetStatusContainer> result = new ArrayList<>();
        for (ChangeSetStatus status : liquibase.getChangeSetStatuses(contexts, labels)) {
            List<Boolean> canRollback = new ArrayList<>();
            ChangeSet changeSet = status.getChangeSet();
            for (Change change : changeSet.getChanges()) {
                // One flag per change: true when Liquibase can invert the change itself or when
                // the changeset has an explicit rollback block. For example, a changeset with a
                // createTable change and a raw sql change and no rollback block gives [true,
                // false].
                canRollback.add(change.supportsRollback(database) || changeSet.getRollback().getChanges().size() > 0);
            }
            // Every container receives the parameters of the same Liquibase object, so all entries
            // share one parameters instance.
            result.add(new ChangeSetStatusContainer(status, canRollback, liquibase.getChangeLogParameters()));
        }
        return result;
    }

    public static void generateUpdateSQL(Database database, DatabaseDef dbDef, File changeLogFile,
            List<ChangeSetContainer> containers, ChangeExecListener listener, Contexts contexts, LabelExpression labels,
            File resourcesDir, File outputSQL) throws IOException, LiquibaseException {
        // The changelog path is made relative to the resources folder; a file outside that folder
        // is passed as given.
        Liquibase liquibase = new LiquibaseDeploy(relativePath(changeLogFile, resourcesDir),
                ResourceAccessorUtil.compositePlus(resourcesDir.getPath()), database, containers, listener);
        // The constructor and this setter receive the same listener object.
        liquibase.setChangeExecListener(listener);
        try (Writer out = writer(outputSQL)) {
            // Calling update with a Writer writes the SQL to the output file instead of running it
            // against the database.
            liquibase.update(contexts, labels, out);
        }
    }

    public static void generateFutureRollbackSQL(Database database, DatabaseChangeLogType changelog,
            ChangeExecListener listener, Contexts contexts, LabelExpression labels, File resourcesDir, File outputSQL,
            Map<String, Object> changeLogParameters) throws IOException, LiquibaseException {
        // A plain Liquibase object, with no changeset selection, unlike the LiquibaseDeploy used
        // in generateUpdateSQL.
        Liquibase liquibase = new Liquibase(changelogPath(changelog, resourcesDir),
                ResourceAccessorUtil.compositePlus(resourcesDir.getPath()), database);
        ChangeSetUtils.setChangeLogParameters(liquibase, changeLogParameters);
        liquibase.setChangeExecListener(listener);
        try (Writer out = writer(outputSQL)) {
            // futureRollbackSQL writes the SQL that would roll back the changesets not yet
            // deployed.
            liquibase.futureRollbackSQL(contexts, labels, out);
        }
    }

    public static void setSqlPlusChangeSettings(DatabaseDef dbDef, Database database) {
        // Only the definition's type decides; any other definition type leaves the settings
        // untouched.
        if (dbDef instanceof OracleDbDef) {
            new DbExternalTools().handleSqlPlus();
        }
    }

    public static void setEdbplusChangeSettings(DatabaseDef dbDef, Database database) {
        // Both this method and setPsqlChangeSettings act on a PostgreSQL definition, so a caller
        // wanting only one client's settings must call only that method.
        if (dbDef instanceof PostgresqlDbDef) {
            new DbExternalTools().handleEdbplus();
        }
    }

    public static void setClpPlusChangeSettings(DatabaseDef dbDef, Database database) {
        if (dbDef instanceof Db2DbDef) {
            new DbExternalTools().handleClpplus();
        }
    }

    public static void setPsqlChangeSettings(DatabaseDef dbDef, Database database) {
        if (dbDef instanceof PostgresqlDbDef) {
            new DbExternalTools().handlePsql();
        }
    }

    /**
     * DB2 needs a REORG after some table changes; Liquibase does it when the system property
     * liquibase.db2.reorg (default true) allows it, which follows the database definition here.
     */
    public static void setReorgFlagForDb2(DatabaseDef dbDef) {
        if (dbDef instanceof Db2DbDef) {
            // Sets a JVM-wide property, and only ever to true; for other definitions the property
            // keeps whatever value it already had.
            System.setProperty("liquibase.db2.reorg", "true");
        }
    }

    private static String changelogPath(DatabaseChangeLogType changelog, File resourcesDir) {
        Resource resource = changelog.eResource();
        // A model that is not saved in a local file has no path that Liquibase could read.
        if (resource == null || !resource.getURI().isFile()) {
            throw new IllegalArgumentException("The changelog is not saved in a file");
        }
        return relativePath(new File(resource.getURI().toFileString()), resourcesDir);
    }

    private static String relativePath(File file, File base) {
        // Both paths are made absolute and normalized, so '.' or '..' parts do not defeat the
        // prefix match. With base /p/res and file /p/res/sub/cl.xml, the result is 'sub/cl.xml'.
        String path = file.getAbsoluteFile().toPath().normalize().toString();
        String root = base.getAbsoluteFile().toPath().normalize().toString();
        // The separator is appended so that a sibling such as /p/resources is not taken to lie
        // inside /p/res.
        if (path.startsWith(root + File.separator)) {
            // Backslashes become '/' because Liquibase resource paths use forward slashes on every
            // platform.
            return path.substring(root.length() + 1).replace(File.separatorChar, '/');
        }
        // For a file outside the base, the original path comes back, neither absolute nor
        // normalized.
        return file.getPath();
    }

    private static Writer writer(File file) throws IOException {
        if (file.getParentFile() != null) {
            // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
            // below fails instead.
            file.getParentFile().mkdirs();
        }
        // Output is always UTF-8, whatever the platform default charset is.
        return new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
    }
}
