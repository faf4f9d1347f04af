/*
 * Builds a DbProfile by reading version details, public synonyms and per-schema metadata from a
 * live connection, and also drops every object in given schemas and creates or drops whole
 * databases. In takeProfile the profile object and synonyms come first; then each requested schema
 * that exists gets its own DbProfileHelper wrapped in a ProfileRunnable on a separate thread, and
 * a CountDownLatch makes the caller wait for all of them. Every helper shares the one
 * JdbcConnection taken from the Liquibase Database, and that connection is rolled back in a
 * finally block once profiling ends. dbNuke works schema by schema: it drops materialized views,
 * then tables with retries, then the remaining objects, then commits.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.extensions.DbDropHelper;
import com.dradedex.hammer.core.extensions.OracleOperations;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.google.common.collect.Lists;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import liquibase.changelog.ChangeLogParameters;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import lombok.SneakyThrows;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.lang.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Create a DbProfile by querying the needed meta data from database.
 *
 */
public class DradedexDbProfileService implements DbProfileService {

    /**
     * Keyed to the runtime class, so a subclass logs under its own name.
     */
    final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Fails with NullPointerException when schemaNames or dbDef is null; an empty schema
     * collection is allowed and yields a profile with version info and synonyms but no schemas.
     */
    @Override
    public DbProfile takeProfile(Database database, DatabaseDef dbDef, Collection<String> schemaNames, List<ChangeSetType> changeSets, ChangeLogParameters changeLogParameters, boolean isLimitedForecast, EnableRowCount enableRowCount, JobMonitor monitor) throws ProfilingException {
        String quoteString;
        try {
            // The quote string is resolved once and handed to every DBOperations instance built
            // below, so all of them quote identifiers the same way.
            quoteString = DatabaseBuilder.getQuoteString(database, dbDef);
        } catch (DatabaseException dbe) {
            throw new ProfilingException(dbe);
        }
        validateSchemas(schemaNames);
        validateDbDef(dbDef);
        JdbcConnection cn = null;
        try {
            // createProfileObject wraps any failure, including version lookup, in
            // ProfilingException; it does not pass through the SQLException catch below.
            DbProfile dbProfile = createProfileObject(dbDef, database);

            // log the start of profiling
            String schemaNamesMessage = StringUtils.join(schemaNames, ",");
            logger.info(new StringBuilder("Starting profiling of [").append(schemaNamesMessage).append("]: ").append(new Date()).toString());

            //create runnables to query each schema for profile information
            List<ProfileRunnable> runnables = Lists.newArrayList();

            DBOperations operationsForDb = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString);

            cn = (JdbcConnection) database.getConnection();
            // Public synonyms are read once for the whole database, not per schema.
            dbProfile.getSynonyms().addAll(operationsForDb.getPublicSynonyms(cn.getWrappedConnection()));

            DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString);
            List<String> actualSchemaNames = operations.getSchemaNames(cn.getWrappedConnection());
            // Keep only the requested schemas that exist in the database
            List<String> foundSchemas = new ArrayList<>();
            // Missing schemas are only warned about, never fatal; for example, with requested
            // [app, missing] and actual [APP, SYS], foundSchemas becomes [app] and "missing" is
            // logged along with the available names.
            for (String schemaName : schemaNames) {
                if (!schemaExists(dbDef, actualSchemaNames, schemaName)) {
                    String joinedNames = StringUtils.join(actualSchemaNames, ",");
                    logger.warn(String.format("The schema '%s' was not found in the database.%nAvailable schemas are:  '%s'", schemaName, joinedNames));
                }
                else {
                    foundSchemas.add(schemaName);
                }
            }

            // The latch count equals the number of found schemas, so each runnable must count down
            // exactly once; with zero schemas await returns at once.
            CountDownLatch doneSignal = new CountDownLatch(foundSchemas.size());
            for (String schemaName : foundSchemas) {

                // Upper-casing comes after the existence check, which already compares names
                // case-insensitively.
                schemaName = toUpperIfOracleOrDb2(dbDef, schemaName);

                SchemaProfile schemaProfile = DbprofileFactory.eINSTANCE.createSchemaProfile();
                schemaProfile.setSchemaName(schemaName);

                // Each schema gets its own DBOperations instance, but all helpers share the
                // connection cn.
                DBOperations schemaOperations = DBOperationsFactory.createInstance(
                        dbDef, ObjectQuotingStrategy.LEGACY, quoteString);

                DbProfileHelper helper = createSchemaProfileHelper(changeSets, changeLogParameters,
                        isLimitedForecast, schemaOperations, monitor, cn, schemaProfile, enableRowCount);

                ProfileRunnable runnable = new ProfileRunnable(helper, doneSignal);
                runnables.add(runnable);
            }

            // run the new Runnables
            try {
                // Blocks until every runnable has counted the latch down.
                execProfiling(runnables, doneSignal);

                boolean foundException = false;
                StringBuilder exceptionMessages = new StringBuilder();
                // Errors from all schemas are gathered, one line per schema, before failing, so a
                // single ProfilingException reports every failed schema and no schema profile is
                // added.
                for (ProfileRunnable runnable : runnables) {
                    SchemaProfile schemaProfile = runnable.getSchemaProfile();
                    if (runnable.getThrowable() != null) {
                        Throwable t = runnable.getThrowable();
                        String message = new StringBuilder("Profiling of [").append(schemaProfile.getSchemaName()).append("] ENDED IN ERROR: ").append(t.getMessage()).append(" ").append(new Date()).toString();
                        logger.info(message);
                        foundException = true;
                        exceptionMessages.append(message);
                        exceptionMessages.append("\n");
                    }
                }

                if (foundException) {
                    throw new ProfilingException(exceptionMessages.toString());
                }

                // if every schema finished successesfully then report the summary and add
                // it to the DbProfile
                StringBuilder logMessage = new StringBuilder();
                for (ProfileRunnable runnable : runnables) {
                    DbProfileHelper helper = runnable.getHelper();
                    String lastMessage = helper.getSummaryMessage();
                    // The summary is read again after adding triggers, so the logged text reflects
                    // the trigger step.
                    helper.addTriggersToProfile(lastMessage);
                    // On cancellation the schema list is cleared, which also removes schemas added
                    // in earlier iterations, and the loop stops.
                    if (helper.isCancelled()) {
                        // a cancelled profiling leaves the profile without schemas
                        dbProfile.getSchemas().clear();
                        break;
                    }
                    else {
                        lastMessage = helper.getSummaryMessage();
                        logMessage.append(lastMessage);
                        SchemaProfile schemaProfile = runnable.getSchemaProfile();
                        dbProfile.getSchemas().add(schemaProfile);
                    }
                }

                logger.info(new StringBuilder("Ending profiling of [").append(schemaNamesMessage).append("]: ").append(new Date()).toString());
                // The monitor is optional; with null, the per-schema summaries are built but not
                // reported.
                if (monitor != null) {
                    monitor.setLoggableMessage(logMessage.toString());
                }

            }
            catch (InterruptedException ie) {
                // After an interrupt no schema has been added yet, so the returned profile holds
                // only version info and synonyms.
                logger.info(new StringBuilder("Profiling of [").append(schemaNamesMessage).append("] ENDED IN ERROR: ").append(ie.getMessage()).append(" ").append(new Date()).toString());
            }

            return dbProfile;
        }
        catch (SQLException | DatabaseException sqle) {
            throw new ProfilingException(sqle);
        }
        finally {
            // Runs on success and failure alike; a failed rollback is only logged, so it does not
            // replace the result or the exception already in flight.
            if (cn != null) {
                try {
                    cn.rollback();
                }
                catch (DatabaseException dbe) {
                    // a failed rollback is only logged
                    logger.warn(new StringBuilder("Unable to rollback after profiling ").append(dbe.getMessage()).toString());
                }
            }
        }
    }

    @Override
    public DbProfile createProfileObject(DatabaseDef dbDef, Database database) throws ProfilingException {
        DbProfile dbProfile = DbprofileFactory.eINSTANCE.createDbProfile();
        try {
            // The display name appends the current date to the definition name, while dbRef keeps
            // the bare name for lookups.
            dbProfile.setName(dbDef.getName() + " " + new Date());
            dbProfile.setDbRef(dbDef.getName());
            dbProfile.setUrl(dbDef.getUrl());
            gatherDatabaseVersionInfo(dbProfile, database);
            return dbProfile;
        }
        catch (Exception e) {
            throw new ProfilingException(e);
        }
    }

    /**
     * Returns true for any MySQL definition and whenever the database reported no schema names;
     * otherwise a null name gives false and other names match case-insensitively, e.g. "app"
     * matches "APP".
     */
    private boolean schemaExists(DatabaseDef dbDef, List<String> actualSchemaNames, String schemaName) {
        if (dbDef instanceof MysqlDbDef) {
            // MySQL does not have "schemas" in the RDBMS sense
            return true;
        }
        if (actualSchemaNames.isEmpty() == false) {
            StringListCaseInsensitive sList = new StringListCaseInsensitive();
            sList.addAll(actualSchemaNames);
            if (schemaName != null && sList.contains(schemaName)) {
                return true;
            }
            else {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("serial")
    private static class StringListCaseInsensitive extends ArrayList<String> {

        /**
         * Linear scan with equalsIgnoreCase; the argument is cast to String, so only string
         * lookups are expected.
         */
        @Override
        public boolean contains(Object o) {
            String paramStr = (String) o;
            for (String s : this) {
                if (paramStr.equalsIgnoreCase(s)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Starts one new thread per runnable with no pool, so the thread count equals the number of
     * found schemas.
     */
    private void execProfiling(List<ProfileRunnable> runnables, CountDownLatch doneSignal) throws InterruptedException {
        for (ProfileRunnable runnable : runnables) {
            new Thread(runnable).start();
        }
        doneSignal.await();
    }

    /**
     * The limited helper also receives the changesets and changelog parameters so it can restrict
     * profiling to what they use; the plain helper profiles the whole schema.
     */
    private DbProfileHelper createSchemaProfileHelper(List<ChangeSetType> changeSets, ChangeLogParameters changeLogParameters, boolean isLimitedForecast, DBOperations operations, JobMonitor monitor, JdbcConnection cn, SchemaProfile profile, EnableRowCount enableRowCount) {
        DbProfileHelper helper;
        if (isLimitedForecast) {
            helper = new LimitedDbProfileHelper(monitor, operations, cn, profile, changeSets, enableRowCount,
                    changeLogParameters);
        }
        else {
            helper = new DbProfileHelper(monitor, operations, cn, profile, enableRowCount);
        }
        return helper;
    }

    /**
     * For example "app_user" becomes "APP_USER" with an info log line, while "APP_USER" is
     * returned unchanged without logging.
     */
    private String toUpperIfOracleOrDb2(DatabaseDef dbDef, String schemaName) {
        // Oracle and DB2 seem to always uppercase everything when fetching
        // table name information. So we need to always fetch with uppercase
        // for those platforms.
        if (dbDef instanceof OracleDbDef || dbDef instanceof Db2DbDef) {
            String upperCase = schemaName.toUpperCase();
            if (upperCase.equals(schemaName)) {
                return schemaName;
            }
            logger.info(new StringBuilder("Snapping schema name ").
                    append(schemaName).append(" to ").append(upperCase).
                    append(" for Oracle ").toString());
            return upperCase;
        }
        else {
            return schemaName;
        }
    }

    private void validateDbDef(DatabaseDef dbDef) {
        if (dbDef == null) {
            throw new NullPointerException("dbDef must not be null");
        }
    }

    private void validateSchemas(Collection<String> schemas) {
        if (schemas == null) {
            throw new NullPointerException(
                    "schemas collection must not be null.  Try an empty collection.");
        }
    }

    /**
     * Remove all database objects in each schema specified.  The returned int value
     * will be non-zero if errors are encountered while dropping tables.
     */
    @Override
    @SneakyThrows
    public int dbNuke(DatabaseDef dbDef, Database database, Collection<String> schemaNames) throws ProfilingException {
        boolean errorsExist = false;
        for (String schemaName : schemaNames) {
            // The timer is closed at the end of each schema iteration by try-with-resources.
            try (SimpleTimer ignored = new SimpleTimer("nuking schema " + schemaName)) {
                logger.info(String.format("  nuking schema '%s'", schemaName));
                try {
                    JdbcConnection cn = (JdbcConnection) database.getConnection();
                    // Here the quote string comes straight from JDBC metadata rather than from
                    // DatabaseBuilder, and the factory gets an extra false argument.
                    String quoteString = cn.getMetaData().getIdentifierQuoteString();

                    DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString, false);
                    DbDropHelper dropHelper = new DbDropHelper(cn, schemaName, operations);
                    // This helper has no monitor and no schema profile; it is used only to list
                    // the schema's tables for dropping.
                    DbProfileHelper profileHelper = new DbProfileHelper(null, operations, cn, null, getEnableRowCount(dbDef));

                    //drop all the materialized views
                    dropHelper.dropAllMaterializedViews();
                    // try dropping tables from the 0th try until the 9th try.
                    errorsExist = dropTables(errorsExist, schemaName, cn, dropHelper, profileHelper);
                    // Drop all the other objects remaining in the schema
                    dropHelper.dropAll();

                    boolean autoCommit = cn.getAutoCommit();
                    logger.info(new StringBuilder("Auto-commit is ").append(autoCommit).toString());
                    // Commits once per schema after all drops; any exception is wrapped in
                    // ProfilingException and the remaining schemas are not processed.
                    cn.commit();
                    logger.info(new StringBuilder("Commit executed for ").append(database.getDefaultSchemaName()).toString());
                }
                catch (Exception ex) {
                    throw new ProfilingException(ex);
                }
            }
        }

        // Let the caller know if any error occurred.
        if (errorsExist) {
            // The caller gets -99 when the flag left by the table drops is true, and 0 otherwise.
            return -99;
        }
        return 0;
    }

    /**
     * Makes up to ten passes, rereading the table list each time so tables dropped earlier are
     * gone; it stops when no tables remain or a pass drops without errors. For example, if pass 0
     * fails on one table and pass 1 clears the rest, it returns false; if all ten passes report
     * errors it returns true; with no tables at the start it returns the incoming flag unchanged.
     */
    private boolean dropTables(boolean errorsExist, String schemaName, JdbcConnection cn, DbDropHelper dropHelper, DbProfileHelper profileHelper) throws SQLException, DatabaseException {
        // try dropping tables from the 0th try until the 9th try.
        for (int nthTry = 0; nthTry < 10; nthTry++) {
            Collection<Table> tableDescriptions = profileHelper.getMetaDataTables(cn.getMetaData(), schemaName);
            if (tableDescriptions.size() == 0) {
                logger.info("No tables to nuke");
                break;
            }

            errorsExist = dropHelper.dropTables(tableDescriptions);

            // stop retrying once the tables were dropped without errors
            if (!errorsExist) {
                break;
            }
        }
        return errorsExist;
    }

    @Override
    public boolean dbCreate(Database database, DatabaseDef dbDef, String databaseName) {
        QueryRunner runner = new QueryRunner();
        try {
            String quoteString = DatabaseBuilder.getQuoteString(database, dbDef);
            DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString);
            String sqlTemplate = "CREATE DATABASE %s";
            JdbcConnection cn = (JdbcConnection) database.getConnection();
            String sql = String.format(sqlTemplate, operations.quoteKeyword(databaseName));
            runner.update(cn.getWrappedConnection(), sql);
            return true;
        }
        catch (Exception e) {
            logger.warn(new StringBuilder("Could not create database ").append(databaseName).toString(), e);
        }
        return false;
    }

    @Override
    public boolean dbDestroy(DatabaseDef dbDef) {
        Database database = null;
        try {
            database = DatabaseBuilder.buildDatabase(dbDef);
            String quoteString = DatabaseBuilder.getQuoteString(database, dbDef);
            DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString);
            if (operations == null) {
                throw new ProfilingException("Unable to create DBOperations instance");
            }
            else if (operations instanceof OracleOperations) {
                throw new ProfilingException("DROP DATABASE is not a supported operation for Oracle databases");
            }
            String sqlTemplate = "DROP DATABASE %s";
            QueryRunner runner = new QueryRunner();
            JdbcConnection cn = (JdbcConnection) database.getConnection();
            String sql = String.format(sqlTemplate, operations.getDatabaseName(dbDef));
            runner.update(cn.getWrappedConnection(), sql);
        }
        catch (Exception e) {
            logger.warn(new StringBuilder("Could not destroy database ").append(dbDef.getName()).toString(), e);
            return false;
        }
        finally {
            try {
                DatabaseBuilder.closeDatabase(database);
            }
            catch (DatabaseException dbe) {
                logger.warn(new StringBuilder("Could not close database connection ").append(dbDef.getName()).toString(), dbe);
            }
        }
        return true;
    }

    @Override
    public void gatherDatabaseVersionInfo(DbProfile profile, Database database) throws DatabaseException, SQLException {
        JdbcConnection cn = (JdbcConnection) database.getConnection();
        String databaseProductName = cn.getDatabaseProductName();
        profile.setVendor(DatabaseDefUtil.vendorForProduct(databaseProductName));
        profile.setEngine(databaseProductName);
        profile.setVersion(new StringBuilder().append(cn.getDatabaseProductVersion()).append("(").
                append(cn.getDatabaseMajorVersion()).append(" ").append(cn.getDatabaseMinorVersion()).append(")").toString());

        DatabaseMetaData meta = cn.getMetaData();
        profile.setDriverName(meta.getDriverName());
        profile.setDriverVersion(meta.getDriverVersion());
        profile.setJdbcVersion(new StringBuilder().append(meta.getJDBCMajorVersion()).append(".").append(meta.getJDBCMinorVersion()).toString());
        profile.setQuoteKeyword(meta.getIdentifierQuoteString());
    }

    /**
     * The definition's EMF container is expected to be a Project; a definition with no container
     * falls back to DISABLED row counts.
     */
    private EnableRowCount getEnableRowCount(DatabaseDef dbDef) {
        Project project = (Project) dbDef.eContainer();
        if (project == null) {
            // no containing project, default to DISABLED.
            return EnableRowCount.DISABLED;
        }
        else {
            return project.getEnableRowCount();
        }
    }

    @SuppressWarnings("unused")
    private void dump(Table t) {
        logger.debug(new StringBuilder("name: ").append(t.getName()).toString());
        logger.debug(new StringBuilder("\t schema: ").append(t.getSchemaName()).toString());
        logger.debug(new StringBuilder("\tcatalog: ").append(t.getCatalogName()).toString());
        logger.debug(new StringBuilder("\t   type: ").append(t.getType()).toString());
        logger.debug(new StringBuilder("\tremarks: ").append(t.getRemarks()).toString());
    }

}
