/*
 * Runs a changeset's SQL through the sqlplus command-line client instead of over JDBC, then turns
 * the client's outcome into a Liquibase success, warning or failure. executeCommand prepares an
 * error-log table in the Liquibase catalog, loads settings (the sqlplus conf file first, then
 * global configuration on top), and records slash-terminator fixes in pendingFixes.
 * createFinalCommandArray writes a run script that applies those fixes, then builds the command
 * line. buildConnectionString sets isSysdba, which the command builder reads right after.
 * processResult reads the rows this run logged to the error-log table, picks between warning and
 * throwing, and drops the table. The spool and script files set while writing are read again in
 * executeCommand's finally block.
 */
package com.dradedex.liquibase.ext.tools;

import com.dradedex.liquibase.ext.appdba.sqlplus.change.exception.DradedexSpErrorLogException;
import com.dradedex.liquibase.ext.config.SqlplusConfiguration;
import com.dradedex.liquibase.ext.database.jvm.ProJdbcConnection;
import com.dradedex.liquibase.ext.executor.ProJdbcExecutor;
import com.dradedex.liquibase.ext.util.NativeRunnerUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liquibase.Scope;
import liquibase.change.core.ExecuteShellCommandChange;
import liquibase.changelog.ChangeSet;
import liquibase.configuration.ConfigurationDefinition;
import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.database.core.OracleDatabase;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.exception.LockException;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.executor.Executor;
import liquibase.executor.jvm.JdbcExecutor;
import liquibase.lockservice.LockServiceFactory;
import liquibase.logging.Logger;
import liquibase.servicelocator.LiquibaseService;
import liquibase.sql.Sql;
import liquibase.statement.core.RawParameterizedSqlStatement;
import liquibase.util.StringUtil;

/**
 * Skipped by Liquibase service discovery, so instances come from explicit construction rather than
 * from the service locator.
 */
@LiquibaseService(skip = true)
public class SqlPlusRunner extends NativeExecutorRunner {

    /**
     * Split on its single space and passed to sqlplus as the two arguments "as" and "sysdba". The
     * same text is stripped from the user name when found there.
     */
    public static final String SYSDBA_STRING = "as sysdba";

    /**
     * Generated run script; null until writeSql runs, and it stays null when there is no SQL to
     * write.
     */
    private File outFile = null;

    /**
     * Spool file sqlplus writes its output to; stays null when spool creation is turned off, which
     * also skips copying spool output into the log.
     */
    private File spoolFile = null;

    /**
     * A Boolean, not a boolean, so null can mean "not set"; createFinalCommandArray and writeSql
     * fall back to the configured or default keep-temp value on null.
     */
    private Boolean keepTempFile = false;

    /**
     * Whether an existing temp file of the same name may be overwritten; null falls back to the
     * configuration default in writeSql.
     */
    private Boolean tempOverwrite = true;

    /**
     * Extra command-line arguments from the liquibase.sqlplus.args setting, split on spaces and
     * added ahead of "-L" and the connect string.
     */
    private List<String> args = new ArrayList<>();

    /**
     * Base name for the script and, when the changeset names no spool file, for the spool file
     * too.
     */
    private String tempName;

    private String tempPath;

    /**
     * Seconds from the conf file or configuration; -1 means the conf file had the key with no
     * value.
     */
    private Integer timeout;

    /**
     * Custom WHENEVER SQLERROR clause written into the script; also matched against
     * WHENEVER_SQLERROR_EXIT_SUCCESS_PATTERN when deciding whether logged errors only warn.
     */
    private String sqlerror;

    /**
     * When false, no spool file is created and no SPOOL command is written.
     */
    private Boolean createSpool = true;

    /**
     * Explicit sqlplus location from the conf file or configuration; when null, the executable
     * found by name is kept.
     */
    private File sqlPlusExec;

    /**
     * Set by the constructor and forced to true after a timeout; when true, the error-log table is
     * not created, read or dropped.
     */
    private boolean ignoreSpErrorLog = false;

    /**
     * Random per-instance tag written into SET ERRORLOGGING, so the error-log query only returns
     * rows from this runner's run.
     */
    private String errorLoggingIdentifier;

    private static final String DRADEDEX_SPERRORLOG = "DRADEDEX_SPERRORLOG";

    /**
     * Matches a clause such as "WHENEVER SQLERROR EXIT SUCCESS;" anywhere in the text. The
     * trailing semicolon is required, which writeSql adds to sqlerror when it is missing.
     */
    public static final String WHENEVER_SQLERROR_EXIT_SUCCESS_PATTERN = "(.*)WHENEVER\\s+SQLERROR\\s+EXIT\\s+SUCCESS;(.*)";

    /**
     * Written by buildConnectionString and read straight after it in createFinalCommandArray, so
     * that call must come first.
     */
    private boolean isSysdba;

    private static final String EXECUTABLE_NAME = "sqlplus";

    /**
     * Defaults to NONE. In processResult, NONE with exit code 0 lets ALL_ERRORS compile issues
     * pass as warnings.
     */
    private SqlplusConfiguration.SqlplusFailOptions failOptions = SqlplusConfiguration.SqlplusFailOptions.NONE;

    /**
     * Exposes the fail option picked by the most recent property load.
     */
    public SqlplusConfiguration.SqlplusFailOptions getFailOptions() {
        return failOptions;
    }

    // Fields for SqlPlus slash terminator validation
    private SqlplusConfiguration.SlashTerminatorValidationMode slashTerminatorValidationMode = SqlplusConfiguration.SlashTerminatorValidationMode.FIX;

    // Deferred fix support
    private final List<SqlFixInfo> pendingFixes = new ArrayList<>();
    /**
     * Copy of the script placed outside any path containing '@'; deleted by cleanupSafeTempScript
     * after processResult, with deleteOnExit as a fallback.
     */
    private File safeTempScriptFile;

    /**
     * Immutable record of one planned rewrite: the position in sqlStrings, the replacement text
     * and a log description. Entries are made during validation and used when the script is
     * written.
     */
    private static class SqlFixInfo {
        private final int index;
        private final String fixedContent;
        private final String fixDescription;

        SqlFixInfo(int index, String fixedContent, String fixDescription) {
            this.index = index;
            this.fixedContent = fixedContent;
            this.fixDescription = fixDescription;
        }

        int getIndex() { return index; }
        String getFixedContent() { return fixedContent; }
        String getFixDescription() { return fixDescription; }
    }

    /**
     * Equality and hashing are left to the parent, so the fields declared here play no part in
     * them.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public SqlPlusRunner() {
        super();
    }

    @Override
    public String getIntegrationDisplayName() {
        return "SQL Plus";
    }

    /**
     * Sets the default timeout of "1800" before any settings are loaded; loadSqlplusProperties
     * replaces it only when a timeout is configured.
     */
    public SqlPlusRunner(ChangeSet changeSet, Sql[] sql, boolean ignoreSpErrorLog) {
        this.changeSet = changeSet;
        this.sqlStrings = sql;
        setTimeout("1800");
        this.errorLoggingIdentifier = UUID.randomUUID().toString();
        this.ignoreSpErrorLog = ignoreSpErrorLog;
    }

    @Override
    protected List<String> createFinalCommandArray(Database db) {

        loadSqlplusProperties();
        List<String> finalCommand = super.createFinalCommandArray(db);
        try {
            // Any failure while writing the script, including IO errors, is rethrown unchecked,
            // since this override declares no checked exceptions.
            writeSql(db);
        } catch (Exception e) {
            throw new UnexpectedLiquibaseException(e);
        }

        // keepTempFile can still be null if neither the conf file nor the configuration set it;
        // the configured current value is used then.
        if (keepTempFile == null) {
            keepTempFile = SqlplusConfiguration.TEMP_KEEP.getCurrentValue();
        }

        if (!args.isEmpty()) {
            // The extra arguments come before "-L" and the connect string, in the order they were
            // written in the setting.
            finalCommand.addAll(Collections.unmodifiableList(args));
        }
        // sqlplus's -L flag makes it try to log on once and exit on failure instead of prompting
        // again; it is added only when the extra arguments do not already contain it.
        if (!finalCommand.contains("-L")) {
            finalCommand.add("-L");
        }

        // Must run before the isSysdba check, because it sets that flag while reading the user
        // name.
        String connStr = buildConnectionString(db);
        finalCommand.add(connStr);

        if (isSysdba) {
            String[] splitStrings = SYSDBA_STRING.split(" ");
            finalCommand.addAll(Arrays.asList(splitStrings));
        }

        // With no SQL to write, outFile stays null and sqlplus is started with no script argument.
        if (this.outFile != null) {
            String absolutePath = this.outFile.getAbsolutePath();

            // Warn about potentially problematic path characters
            warnIfPathContainsSqlPlusSpecialCharacters(absolutePath, "SQL script");

            // Check if script.sql path contains '@' character which has special meaning in SqlPlus
            String finalScriptPath = absolutePath;
            // On the sqlplus command line, '@' starts a script, so a path holding another '@'
            // would be misread; such a script is first copied to a directory without '@'.
            if (absolutePath.contains("@")) {
                try {
                    finalScriptPath = copyScriptToSafeTempLocation(this.outFile);
                    Scope.getCurrentScope().getLog(this.getClass()).fine("Copied script from path with '@' to safe location: " + finalScriptPath);
                } catch (IOException e) {
                    throw new UnexpectedLiquibaseException("Failed to copy script to safe temp location to avoid '@' in path: " + e.getMessage(), e);
                }
            }

            // The leading '@' is sqlplus's syntax for running the named script file.
            finalCommand.add("@" + finalScriptPath);
        }

        String printCommand = StringUtil.join(finalCommand, " ");

        printCommand = printCommand.replaceAll("^(.*?) (.*?)/\"(.*)\"@(.)", "$1 ******/******@$4");
        Scope.getCurrentScope().getLog(getClass()).info("SQLPLUS command:\n" + printCommand);

        return finalCommand;
    }

    /**
     * Decides the outcome from the error-log rows tagged with this run's identifier. Without rows,
     * the parent's handling applies. With rows, the run warns under fail-options NONE when
     * ALL_ERRORS shows compile issues, or when the script's clause is EXIT SUCCESS, in both cases
     * only with exit code 0. Otherwise it throws.
     */
    @Override
    protected void processResult(int resultCode, String stderr, String stdout, Database dbConn) {
        try {
            List<?> result = processResultFromDradedexSpErrorLog(dbConn);
            StringBuilder dradedexTableResults = new StringBuilder();

            // A null result means the error-log query itself failed, and it is handled the same as
            // an empty one.
            if (result == null || result.isEmpty()) {
                // No errors logged to DRADEDEX_SPERRORLOG - use the default result handling
                super.processResult(resultCode, stderr, stdout, dbConn);
                return;
            }

            dradedexTableResults.append("Error executing changeset '");
            dradedexTableResults.append(this.changeSet.toString());
            dradedexTableResults.append("'\n");
            // One line per logged row, each already formatted by the query as "Query: ...>>> Has
            // an error: ...".
            for (Object next : result) {
                dradedexTableResults.append(next.toString().concat("\n"));
            }
            // When running with "WHENEVER SQLERROR EXIT SUCCESS" and resultCode==0, do not throw an exception,
            // but the error should still be logged

            // For fail-options=none (default), errors that show up as compile-time issues in ALL_ERRORS
            // are logged as a warning and the run continues.
            if (failOptions == SqlplusConfiguration.SqlplusFailOptions.NONE && resultCode == 0) {
                // This check runs only when rows were logged, so ALL_ERRORS is not queried on
                // clean runs.
                if (hasCompileIssuesInAllErrors(dbConn)) {
                    String message = "Ignoring (sqlplus fail-options=none) " + dradedexTableResults.toString().replace("Error executing", "error executing");
                    Scope.getCurrentScope().getLog(SqlPlusRunner.class).warning(message);
                    super.processResult(resultCode, stderr, stdout, dbConn);
                    return;
                }
                // Otherwise fall through to the checks below
            }

            // The pattern is compiled per call and matched against the whole clause. For example,
            // "WHENEVER SQLERROR EXIT SUCCESS;" with exit code 0 only warns, while the same clause
            // with a non-zero exit code still throws.
            if (sqlerror != null && Pattern.compile(WHENEVER_SQLERROR_EXIT_SUCCESS_PATTERN).matcher(sqlerror).matches() && resultCode == 0) {
                String warningMessage = "Ignoring ";
                warningMessage += dradedexTableResults.toString().replace("Error executing", "error executing");
                Scope.getCurrentScope().getLog(SqlPlusRunner.class).warning(warningMessage);
                super.processResult(resultCode, stderr, stdout, dbConn);
            } else {
                throw new DradedexSpErrorLogException(dradedexTableResults.toString());
            }
        } finally {
            // Runs after the early returns and after the throw as well, so the error-log table is
            // dropped and the copied script removed on every path.
            dropDradedexSpErrorLog(dbConn);
            cleanupSafeTempScript();
        }
    }

    /**
     * Failure to prepare the error-log table only warns, so the run goes on without it. The order
     * that follows matters: settings before validation, so the right slash mode is used, and
     * validation before the command is built, so pendingFixes is filled when the script is
     * written.
     */
    @Override
    public void executeCommand(Database database) throws Exception {
        try {
            createDradedexSpErrorLogIfNeeded(database);
        } catch (DradedexSpErrorLogException e) {
            Scope.getCurrentScope().getLog(SqlPlusRunner.class).warning(e.getMessage());
        }
        try {
            loadSqlplusProperties();
            
            // Validate and potentially fix SQL content for SqlPlus slash terminator issues
            validateSlashTerminators();
            
            this.finalCommandArray = createFinalCommandArray(database);
            // The parent runs the built command; a TimeoutException from it is handled below.
            super.executeCommand(database);
        } catch (TimeoutException tex) {
            try {
                // Lock release on timeout is best effort: its failure is shown and logged, and the
                // timeout is still handled.
                releaseLocks(database);
            } catch (Exception e1) {
                String message = "exception occurred while releasing lock " + e1.getMessage();
                Scope.getCurrentScope().getUI().sendMessage("WARNING: " + message);
                Scope.getCurrentScope().getLog(SqlPlusRunner.class).warning(message, e1);
            }
            // Set before processResult so the timed-out run neither reads nor drops the error-log
            // table and only gets the parent's default result handling.
            this.ignoreSpErrorLog = true;

            // Wait before processing the result of the timed-out run
            try {
                // Gives the client ten seconds before the result is handled; an interrupt ends the
                // wait early and restores the thread's interrupt flag.
                Thread.sleep(10000);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }

            // Passes exit code 0 and no output. With ignoreSpErrorLog now true, this goes straight
            // to the parent's handling, and the timeout exception is thrown afterwards regardless.
            processResult(0, null, null, database);
            String message = tex.getMessage() + System.lineSeparator() + System.lineSeparator()
                    + "The sqlplus executable failed to return a response within the configured timeout.\n";
            String message1 = message + "Please check "
                    + "liquibase.sqlplus.timeout"
                    + " specified in liquibase.sqlplus.conf file, the "
                    + "LIQUIBASE_SQLPLUS_TIMEOUT"
                    + " Enviroment variable, or other config locations.\n"
                    + "Learn more at https://docs.ralvizo.com/pro/integration-guide/use-native-executors-with-oracle-database"
                    + System.lineSeparator();

            Scope.getCurrentScope().getUI().sendMessage("WARNING: " + message1);
            Scope.getCurrentScope().getLog(SqlPlusRunner.class).warning(message1);
            throw new LiquibaseException(tex);
        } catch (IllegalArgumentException ex) {
            // Rethrown unwrapped so settings errors such as an illegal createSpool value reach the
            // caller as they are, not wrapped in a LiquibaseException.
            throw ex;
        } catch (Exception ex) {
            throw new LiquibaseException(ex);
        } finally {
            // Runs on success, failure and timeout alike; an unreadable spool file is only
            // reported at info level.
            if (spoolFile != null) {
                try {
                    captureSpoolOutputInLog();
                } catch (IOException e) {
                    Scope.getCurrentScope().getLog(getClass()).info("SQLPLUS was unable to read the spool file located at " + spoolFile.getAbsolutePath());
                }
            }
            // The path is logged only when the file is kept and still exists.
            if (this.outFile != null && this.outFile.exists() && keepTempFile != null && keepTempFile) {
                Scope.getCurrentScope().getLog(getClass()).info("SQLPLUS run script can be located at: " + this.outFile.getAbsolutePath());
            }
        }
    }

    /**
     * Builds the stderr reader with the given streams and null as the gobbler's third argument.
     */
    @Override
    protected ExecuteShellCommandChange.StreamGobbler createErrorGobbler(InputStream err, OutputStream outputStream) {
        return new ExecuteShellCommandChange.StreamGobbler(err, outputStream, null);
    }

    /**
     * Thread.interrupted() clears the interrupt flag, so the lock release runs with it cleared.
     * The flag is restored afterwards so callers still see the interruption.
     */
    private static void releaseLocks(Database database) throws LockException {
        final boolean wasInterrupted = Thread.interrupted();

        final LockServiceFactory lockServiceFactory = LockServiceFactory.getInstance();
        lockServiceFactory.getLockService(database).releaseLock();

        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Clears or creates the table that sqlplus error logging writes to. The existence check
     * failing throws, and executeCommand only logs that. Delete and create failures are only
     * logged. An existing table is emptied first; the create that follows may then fail and only
     * log a warning.
     */
    private void createDradedexSpErrorLogIfNeeded(Database db) {
        if (ignoreSpErrorLog) {
            return;
        }

        String catalogName = getLiquibaseCatalogName(db);
        String sqlToCreateDradedexSpErrorLog;
        Executor executor;
        executor = new JdbcExecutor();
        executor.setDatabase(db);
        List<?> resultSqlExistsDsl;
        try {
            String sqlToCheckIfDradedexSpErrorLogExist =
                String.format("SELECT TABLE_NAME FROM ALL_TABLES WHERE OWNER='%s' AND TABLE_NAME='%s'", catalogName, DRADEDEX_SPERRORLOG);

            // The existence check must succeed; its failure is rethrown and ends this preparation
            // step.
            resultSqlExistsDsl = executor.queryForList(new RawParameterizedSqlStatement(sqlToCheckIfDradedexSpErrorLogExist), String.class);
        } catch (DatabaseException e) {
            Scope.getCurrentScope().getLog(SqlPlusRunner.class).warning(e.getMessage());
            throw new DradedexSpErrorLogException(String.format("Can't check if table: %s exists due to an error", DRADEDEX_SPERRORLOG), e);
        }

        if (resultSqlExistsDsl != null && !resultSqlExistsDsl.isEmpty()) {
            try {
                // DELETE, not TRUNCATE, removes rows left by earlier runs while keeping the table.
                String sqlToTruncateDradedexSpErrorLog = String.format("DELETE FROM %s.%s", catalogName, DRADEDEX_SPERRORLOG);
                executor.execute(new RawParameterizedSqlStatement(sqlToTruncateDradedexSpErrorLog));
            } catch (DatabaseException e) {
                Scope.getCurrentScope().getLog(getClass()).warning(String.format("Unable to clear rows from table: %s.%s due to an error. Table is locked or the user has insufficient privileges", catalogName, DRADEDEX_SPERRORLOG));
            }
        }

        try {
            // Columns are the ones sqlplus's SET ERRORLOGGING writes: user, time, script,
            // identifier, message and failing statement.
            sqlToCreateDradedexSpErrorLog = String.format("CREATE TABLE %s.%s (username VARCHAR(256), timestamp TIMESTAMP," +
                " script VARCHAR(256), identifier VARCHAR(256), message CLOB, statement CLOB)", catalogName, DRADEDEX_SPERRORLOG);
            executor.execute(new RawParameterizedSqlStatement(sqlToCreateDradedexSpErrorLog));

        } catch (DatabaseException e) {
            // The driver message is searched for "insufficient privileges" only to choose the
            // warning text; both branches continue.
            if (e.getMessage().contains("insufficient privileges")) {
                Scope.getCurrentScope().getLog(getClass()).warning(String.format("Unable to create table: %s.%s due to an error. Insufficient privileges", catalogName, DRADEDEX_SPERRORLOG));
            } else {
                Scope.getCurrentScope().getLog(getClass()).warning(String.format("Unable to create table: %s.%s due to an error. The table may already exist or you may not have privileges to create it.", catalogName, DRADEDEX_SPERRORLOG));
            }
        }
    }

    /**
     * Failure to drop is only logged, so result handling is not changed by it.
     */
    private void dropDradedexSpErrorLog(Database db) {
        if (ignoreSpErrorLog) {
            return;
        }

        String catalogName = getLiquibaseCatalogName(db);
        String sqlToDropDradedexSpErrorLog;
        Executor executor;
        executor = new JdbcExecutor();
        executor.setDatabase(db);

        try {
            sqlToDropDradedexSpErrorLog = String.format("DROP TABLE %s.%s", catalogName, DRADEDEX_SPERRORLOG);
            executor.execute(new RawParameterizedSqlStatement(sqlToDropDradedexSpErrorLog));

        } catch (DatabaseException e) {
            Scope.getCurrentScope().getLog(getClass()).warning(String.format("Unable to drop table: %s.%s " +
                " No action is required." +
                "To prevent this message in the future ensure that the user has the DROP TABLE privilege. ", catalogName, DRADEDEX_SPERRORLOG));
        }
    }

    /**
     * Double quotes make Oracle use the name exactly as stored, case included: LIQ becomes "LIQ".
     * Every query on the error-log table and the SET ERRORLOGGING line use this form.
     */
    private String getLiquibaseCatalogName(Database database) {
        String catalogName = database.getLiquibaseCatalogName();
        return "\"" + catalogName + "\"";
    }

    /**
     * Checks {@code ALL_ERRORS} for compile-time errors caused by this changeset's SQL.
     * Used with sqlplus fail-options {@code none} (default), where such errors are logged
     * as a warning instead of failing the changeset.
     *
     * @param dbConn the database whose {@code ALL_ERRORS} should be consulted
     * @return {@code true} when {@code ALL_ERRORS} reports at least one error for this
     *         changeset's SQL; {@code false} when it does not, or when the check itself
     *         failed (fail closed, so the error path is kept)
     */
    private boolean hasCompileIssuesInAllErrors(Database dbConn) {
        // With no SQL there is nothing to match in ALL_ERRORS, so the warning path is not taken.
        if (sqlStrings == null || sqlStrings.length == 0) {
            return false;
        }
        // The SQL is joined the same way the script writes it, so ALL_ERRORS is checked against
        // the text sqlplus ran.
        String sql = concatenateSqlStrings();
        try {
            return !ProJdbcExecutor.checkOracleSqlErrorsForFailure(
                    sql, dbConn, SqlplusConfiguration.SqlplusFailOptions.ALL).isEmpty();
        } catch (DatabaseException e) {
            // Query failed - fail closed, fall through to the existing throw path.
            Scope.getCurrentScope().getLog(this.getClass()).fine(
                    "Unable to consult ALL_ERRORS for sqlplus fail-options=none gating; "
                            + "preserving throw path. Cause: " + e.getMessage());
            // Returning false sends processResult on to its remaining checks, which may throw.
            return false;
        }
    }

    /**
     * Each statement has carriage returns removed and is ended with a newline. For example,
     * "a\r\n" and "b" become "a\n\nb\n".
     */
    private String concatenateSqlStrings() {
        StringBuilder sb = new StringBuilder();
        for (Sql sql : sqlStrings) {
            sb.append(sql.toSql().replace("\r", "")).append("\n");
        }
        return sb.toString();
    }

    /**
     * Returns an empty list when error logging is ignored, null when the query fails, and
     * otherwise one formatted message per row whose IDENTIFIER equals this runner's identifier.
     */
    private List<?> processResultFromDradedexSpErrorLog(Database db) {
        if (ignoreSpErrorLog) {
            return Collections.emptyList();
        }

        List<?> rs = null;
        String catalogName = getLiquibaseCatalogName(db);
        String sqlToFetchSpErrorLog;
        Executor executor;
        executor = new JdbcExecutor();
        executor.setDatabase(db);

        try {
            sqlToFetchSpErrorLog = String.format("select CONCAT(CONCAT('Query: ', STATEMENT), "
                    + "CONCAT('>>> Has an error: ', MESSAGE)) as ERROR_MESSAGE from %s.%s WHERE IDENTIFIER='%s'",
                catalogName, DRADEDEX_SPERRORLOG, this.errorLoggingIdentifier);

            rs = executor.queryForList(new RawParameterizedSqlStatement(sqlToFetchSpErrorLog), String.class);

        } catch (DatabaseException e) {
            Scope.getCurrentScope().getLog(this.getClass()).warning(String.format("Unable to query table: %s.%s " +
                " No action is required." +
                "To prevent this message in the future ensure that the user has the correct privileges. ", catalogName, DRADEDEX_SPERRORLOG));
        }
        return rs;
    }

    /**
     * Order matters. The executable is first looked up by name, then conf-file values are read,
     * then non-null configuration values override them. Only after that are the executable path
     * and timeout validated and everything logged.
     */
    private void loadSqlplusProperties() {

        setExecutable(NativeRunnerUtil.getExecutable(EXECUTABLE_NAME));

        Properties props = getPropertiesFromConf(ConfigFile.SQLPLUS);

        setupConfProperties(props);

        assignPropertiesFromConfiguration();

        addPropertiesToMdc();

        handleSqlplusExecutable(sqlPlusExec);
        handleTimeout(timeout);

        logProperties();
    }

    /**
     * Records the effective settings as MDC values so structured log entries carry them; a null
     * failOptions is recorded as "none".
     */
    private void addPropertiesToMdc() {
        Scope.getCurrentScope().addMdcValue("liquibaseSqlplusKeepTemp", String.valueOf(keepTempFile));
        Scope.getCurrentScope().addMdcValue("liquibaseSqlplusKeepTempPath", tempPath);
        Scope.getCurrentScope().addMdcValue("liquibaseSqlplusKeepTempName", tempName);
        Scope.getCurrentScope().addMdcValue("liquibaseSqlplusTempOverwrite", String.valueOf(tempOverwrite));
        Scope.getCurrentScope().addMdcValue("liquibaseSqlplusFailOptions", failOptions != null ? failOptions.name().toLowerCase() : "none");
    }

    /**
     * A missing value gives -1. A value that is not an integer, such as "30s", stops the run with
     * an error naming the property.
     */
    private int determineTimeout(Properties props) {
        String temp = props.getProperty("liquibase.sqlplus.timeout");
        if (temp == null) {
            return -1;
        }
        try {
            return Integer.parseInt(temp);
        } catch (Exception e) {
            throw new UnexpectedLiquibaseException(
                    "Invalid value '" + temp + "' for property 'liquibase.sqlplus.timeout'. Must be a valid integer." +
                            "  Learn more at https://docs.ralvizo.com/pro/integration-guide/use-native-executors-with-oracle-database");
        }
    }

    private void logProperties() {
        if (keepTempFile != null) {
            Scope.getCurrentScope().getLog(getClass()).info("Executing 'sqlplus' with a keep temp file value of '" + keepTempFile + "'");
        }
        if (tempPath != null) {
            Scope.getCurrentScope().getLog(getClass()).info("Executing 'sqlplus' with a keep temp file path value of '" + tempPath + "'");
        }
        if (tempOverwrite != null) {
            Scope.getCurrentScope().getLog(getClass()).info("Executing 'sqlplus' with a keep temp file overwrite value of '" + tempOverwrite + "'");
        }
        if (tempName != null) {
            Scope.getCurrentScope().getLog(getClass()).info("Executing 'sqlplus' with a keep temp file name value of '" + tempName + "'");
        }
        if (failOptions != null && failOptions != SqlplusConfiguration.SqlplusFailOptions.NONE) {
            Scope.getCurrentScope().getLog(getClass()).info("Executing 'sqlplus' with a fail options value of '" + failOptions.name().toLowerCase() + "'");
        }
    }

    /**
     * Splits on spaces: "-S -nologintime" becomes two arguments. A value cannot contain an
     * argument with embedded spaces.
     */
    private void handleArgs(String extraArgs) {
        if (extraArgs != null) {
            extraArgs = extraArgs.trim();
            Scope.getCurrentScope().addMdcValue("liquibaseSqlplusArgs", extraArgs);
            Scope.getCurrentScope().getLog(getClass()).info("Executing 'sqlplus' with a extra arguments of '" + extraArgs + "'");
            args = StringUtil.splitAndTrim(extraArgs, " ");
        }
    }

    /**
     * The timeout is checked by NativeRunnerUtil.validateTimeout before it replaces the
     * constructor's default; null keeps the current timeout.
     */
    private void handleTimeout(Integer timeout) {
        if (timeout != null) {
            Scope.getCurrentScope().addMdcValue("liquibaseSqlplusTimeout", String.valueOf(timeout));
            NativeRunnerUtil.validateTimeout(timeout);
            setTimeout(String.valueOf(timeout));
            Scope.getCurrentScope().getLog(getClass()).info("Executing 'sqlplus' with a timeout of '" + timeout + "'");
        }
    }

    /**
     * A configured path must exist and be executable, or the run stops before sqlplus is started;
     * the canonical path then replaces the one found by name.
     */
    private void handleSqlplusExecutable(File sqlPlusExec) {
        if (sqlPlusExec == null) {
            return;
        }

        Scope.getCurrentScope().addMdcValue("liquibaseSqlplusPath", sqlPlusExec.toString());

        if (!sqlPlusExec.exists()) {
            throw new UnexpectedLiquibaseException(
                    "The executable for the native executor 'sqlplus' cannot be found at path '"
                            + sqlPlusExec.getAbsolutePath()
                            + "' as specified in the liquibase.sqlplus.conf file.\n"
                            + "Please specify the correct path for the 'sqlplus' executable, or modify your"
                            + " PATH so that it can be located." + "  Learn more at http://docs.ralvizo.com.");
        }

        if (!sqlPlusExec.canExecute()) {
            throw new UnexpectedLiquibaseException("The 'sqlplus' executable in the liquibase.sqlplus.conf file at "
                    + sqlPlusExec.getAbsolutePath() + " cannot be executed");
        }

        try {
            setExecutable(sqlPlusExec.getCanonicalPath());
            Scope.getCurrentScope().getLog(getClass()).info("Using the 'sqlplus' executable located at:  '"
                    + sqlPlusExec.getCanonicalPath() + "'");

        } catch (IOException e) {
            throw new UnexpectedLiquibaseException(e);
        }
    }

    /**
     * Copies each key present in the sqlplus conf file into its field; absent keys leave fields at
     * their current values. assignPropertiesFromConfiguration runs after this, so configuration
     * values take precedence.
     */
    private void setupConfProperties(Properties props) {
        if (props.containsKey(SqlplusConfiguration.ConfigurationKeys.getFullKey("keep.temp"))) {
            // The key is named through SqlplusConfiguration.ConfigurationKeys.getFullKey; the
            // boolean is read with NativeRunnerUtil.getBooleanFromProperties.
            keepTempFile =
                    NativeRunnerUtil.getBooleanFromProperties(props,
                            SqlplusConfiguration.ConfigurationKeys.getFullKey("keep.temp"));
        }

        if (props.containsKey(SqlplusConfiguration.ConfigurationKeys.getFullKey("keep.temp.name"))) {
            tempName = props.getProperty(SqlplusConfiguration.ConfigurationKeys.getFullKey("keep.temp.name"));
        }

        if (props.containsKey(SqlplusConfiguration.ConfigurationKeys.getFullKey("keep.temp.overwrite"))) {
            tempOverwrite =
                    NativeRunnerUtil.getBooleanFromProperties(props,
                            SqlplusConfiguration.ConfigurationKeys.getFullKey("keep.temp.overwrite"));
        }

        if (props.containsKey(SqlplusConfiguration.ConfigurationKeys.getFullKey("keep.temp.path"))) {
            tempPath = props.getProperty(SqlplusConfiguration.ConfigurationKeys.getFullKey("keep.temp.path"));
        }

        if (props.containsKey("liquibase.sqlplus.path")) {
            sqlPlusExec = new File(props.getProperty("liquibase.sqlplus.path"));
        }

        if (props.containsKey("liquibase.sqlplus.timeout")) {
            // determineTimeout throws for a non-integer value, which ends loading.
            timeout = determineTimeout(props);
        }

        if (props.containsKey("liquibase.sqlplus.sqlerror")) {
            sqlerror = props.getProperty(SqlplusConfiguration.ConfigurationKeys.getFullKey("sqlerror"));
        }

        if (props.containsKey("liquibase.sqlplus.args")) {
            handleArgs(props.getProperty("liquibase.sqlplus.args"));
        }

        if (props.containsKey("liquibase.sqlplus.createSpool")) {
            // Lowercased first, so "TRUE" and "False" are accepted. Anything else, such as "yes",
            // throws IllegalArgumentException, which executeCommand passes on unwrapped.
            String createSpool = props.getProperty("liquibase.sqlplus.createSpool").toLowerCase();
            if (createSpool.equals("true") || createSpool.equals("false")) {
                this.createSpool = Boolean.parseBoolean(createSpool);
            }
            else {
                throw new IllegalArgumentException("Illegal value '" + createSpool + "' for createSpool. Valid values are 'TRUE' or 'FALSE'");
            }
        }

        if (props.containsKey(SqlplusConfiguration.ConfigurationKeys.getFullKey("failOptions"))) {
            String failOptionsStr = props.getProperty(SqlplusConfiguration.ConfigurationKeys.getFullKey("failOptions"));
            this.failOptions = parseFailOptions(failOptionsStr);
        }

        if (props.containsKey("liquibase.sqlplus.slashTerminatorValidation")) {
            String slashTerminatorValidationStr = props.getProperty("liquibase.sqlplus.slashTerminatorValidation");
            this.slashTerminatorValidationMode = parseSlashTerminatorValidationMode(slashTerminatorValidationStr);
        }
    }

    /**
     * Input is uppercased and trimmed: " log " becomes LOG. Null or an unknown value gives FIX,
     * with a warning logged only for an unknown value.
     */
    private SqlplusConfiguration.SlashTerminatorValidationMode parseSlashTerminatorValidationMode(String value) {
        if (value == null) {
            return SqlplusConfiguration.SlashTerminatorValidationMode.FIX;
        }
        try {
            return SqlplusConfiguration.SlashTerminatorValidationMode.valueOf(value.toUpperCase().trim());
        } catch (IllegalArgumentException e) {
            Scope.getCurrentScope().getLog(getClass()).warning(
                    "Invalid slashTerminatorValidation value '" + value + "', defaulting to FIX");
            return SqlplusConfiguration.SlashTerminatorValidationMode.FIX;
        }
    }

    /**
     * Case-insensitive with singular and plural forms accepted, so "Error" and "errors" both give
     * ERRORS. Any unrecognised value quietly gives NONE.
     */
    private SqlplusConfiguration.SqlplusFailOptions parseFailOptions(String value) {
        if (value == null) {
            return SqlplusConfiguration.SqlplusFailOptions.NONE;
        }
        switch (value.toLowerCase()) {
            case "warning":
            case "warnings":
                return SqlplusConfiguration.SqlplusFailOptions.WARNINGS;
            case "error":
            case "errors":
                return SqlplusConfiguration.SqlplusFailOptions.ERRORS;
            case "all":
                return SqlplusConfiguration.SqlplusFailOptions.ALL;
            default:
                return SqlplusConfiguration.SqlplusFailOptions.NONE;
        }
    }

    /**
     * Each configuration value that is non-null replaces the conf-file value, so configuration
     * wins over the conf file.
     */
    private void assignPropertiesFromConfiguration() {
        keepTempFile = (SqlplusConfiguration.TEMP_KEEP.getCurrentValue() != null)
                ? SqlplusConfiguration.TEMP_KEEP.getCurrentValue() : keepTempFile;

        tempName = (SqlplusConfiguration.TEMP_NAME.getCurrentValue() != null)
                ? SqlplusConfiguration.TEMP_NAME.getCurrentValue() : tempName;

        tempPath = (SqlplusConfiguration.TEMP_PATH.getCurrentValue() != null)
                ? SqlplusConfiguration.TEMP_PATH.getCurrentValue() : tempPath;

        tempOverwrite = (SqlplusConfiguration.TEMP_OVERWRITE.getCurrentValue() != null)
                ? SqlplusConfiguration.TEMP_OVERWRITE.getCurrentValue() : tempOverwrite;

        timeout = (SqlplusConfiguration.TIMEOUT.getCurrentValue() != null)
                ? SqlplusConfiguration.TIMEOUT.getCurrentValue() : timeout;

        sqlerror = (SqlplusConfiguration.SQLERROR.getCurrentValue() != null)
                ? SqlplusConfiguration.SQLERROR.getCurrentValue() : sqlerror;

        createSpool = (SqlplusConfiguration.CREATE_SPOOL.getCurrentValue() != null)
                ? SqlplusConfiguration.CREATE_SPOOL.getCurrentValue() : createSpool;

        if (SqlplusConfiguration.PATH.getCurrentValue() != null) {
            this.sqlPlusExec = new File(SqlplusConfiguration.PATH.getCurrentValue());
        }

        if (SqlplusConfiguration.ARGS.getCurrentValue() != null) {
            handleArgs(SqlplusConfiguration.ARGS.getCurrentValue());
        }

        // Only override failOptions when it was explicitly configured
        if (!SqlplusConfiguration.FAIL_OPTIONS.getCurrentConfiguredValue().wasDefaultValueUsed()) {
            // Checking wasDefaultValueUsed instead of null matters because a default value is
            // never null here; without it the default would always replace a fail option set in
            // the conf file.
            this.failOptions = SqlplusConfiguration.FAIL_OPTIONS.getCurrentValue();
        }

        // If we're using the default behavior, slashTerminatorValidationMode is FIX by default
        if (!SqlplusConfiguration.SLASH_TERMINATOR_VALIDATION.getCurrentConfiguredValue().wasDefaultValueUsed()) {
            // Same rule as for failOptions: only an explicitly configured mode replaces the
            // conf-file mode.
            this.slashTerminatorValidationMode = SqlplusConfiguration.SLASH_TERMINATOR_VALIDATION.getCurrentValue();
        }
    }

    /**
     * Validate SQL strings for SqlPlus slash terminator issues and apply configured mode (FIX/LOG/HALT)
     */
    private void validateSlashTerminators() throws LiquibaseException {
        // Checks each statement's ending as sqlplus would see it. In FIX mode it only records
        // corrections, which writeSqlStrings applies later; the Sql objects themselves are left as
        // they are. HALT throws on the first statement with an issue. LOG only warns.
        Logger log = Scope.getCurrentScope().getLog(getClass());
        // Determine effective slash terminator validation mode:
        // an explicitly set global configuration value overrides the conf file setting
        SqlplusConfiguration.SlashTerminatorValidationMode effectiveMode = this.slashTerminatorValidationMode;
        
        // Repeats the explicit-configuration check, so a configured mode wins even if the field
        // was set from the conf file.
        if (!SqlplusConfiguration.SLASH_TERMINATOR_VALIDATION.getCurrentConfiguredValue().wasDefaultValueUsed()) {
            effectiveMode = SqlplusConfiguration.SLASH_TERMINATOR_VALIDATION.getCurrentValue();
        }

        // Clear any pending fixes from previous runs
        pendingFixes.clear();

        // pendingFixes is cleared before this return, so a runner reused without SQL writes no
        // fixes left from an earlier run.
        if (sqlStrings == null || sqlStrings.length == 0) {
            return;
        }

        // Analyze each statement and record fixes; they are applied when the script is written
        for (int i = 0; i < sqlStrings.length; i++) {
            // Null entries are skipped; the loop index still counts them, so recorded fix indexes
            // stay aligned with sqlStrings.
            Sql sql = sqlStrings[i];
            if (sql == null) continue;

            String sqlContent = sql.toSql();
            String endDelimiter = sql.getEndDelimiter();

            // If endDelimiter contains a slash, append it to content for analysis
            if (endDelimiter != null && endDelimiter.contains("/")) {
                // Appending the delimiter lets the analysis see the text as it will end in the
                // script. For example, "BEGIN NULL; END;" with delimiter "/" is analysed as "BEGIN
                // NULL; END;/".
                sqlContent = sqlContent + endDelimiter;
            }

            // Detect PL/SQL content with a "/" endDelimiter that is not on its own line
            if ("/".equals(endDelimiter) && sqlContent.endsWith(";/") && !sqlContent.endsWith("\n/")) {
                // This branch only logs; the rewrite is done by the check below, which also covers
                // delimiters other than "/".
                log.info("SqlPlus formatting: detected '/' endDelimiter with PL/SQL content. " +
                         "Ensuring proper slash terminator formatting.");
            }

            // Apply the formatting fix for content ending with ";/"
            if (sqlContent.endsWith(";/")) {
                // Convert ";/" to ";\n/" for proper SqlPlus formatting
                log.info("SqlPlus formatting fix applied: converted ';/' to ';\\n/' to prevent SqlPlus hang. " +
                         "Consider updating your SQL to use proper slash terminator formatting on a new line.");
                // Moves the slash to its own line: "END;/" becomes "END;\n/". Only the analysed
                // copy changes here; the script gets this text only if a fix is recorded below.
                sqlContent = sqlContent.substring(0, sqlContent.length() - 2) + ";\n/";
            }

            // Analyze content for slash issues using the enhanced analyzer
            SqlPlusContentAnalyzer.SlashAnalysisResult analysis = SqlPlusContentAnalyzer.analyzeSqlContent(sqlContent);

            // The analyzer decides whether a change is needed; statements without genuine issues
            // are written unchanged in every mode.
            if (analysis.hasGenuineSlashIssues()) {
                String advice = SqlPlusContentAnalyzer.generateSlashAdvice(analysis);
                String changeSetInfo = (changeSet != null) ? changeSet.toString() : "Unknown changeset";

                // Apply the configured validation mode
                switch (effectiveMode) {
                    // Throwing here stops before any script is written; executeCommand wraps this
                    // exception in another LiquibaseException.
                    case HALT:
                        String haltMessage = String.format(
                            "SqlPlus slash terminator issue detected:%n%n%s%n%nChangeset: %s%n%n" +
                            "Configuration: Set liquibase.sqlplus.slashTerminatorValidation=LOG to warn, FIX to auto-correct.%n" +
                            "Learn more: https://docs.ralvizo.com/pro/integration-guide/use-native-executors-with-oracle-database",
                            advice, changeSetInfo
                        );
                        throw new LiquibaseException(haltMessage);

                    case LOG:
                        String logMessage = String.format(
                            "SqlPlus slash terminator issue detected:%n%n%s%n%nChangeset: %s%n%n" +
                            "Configuration: Set liquibase.sqlplus.slashTerminatorValidation=FIX to auto-correct, HALT to fail.%n" +
                            "Learn more: https://docs.ralvizo.com/pro/integration-guide/use-native-executors-with-oracle-database",
                            advice, changeSetInfo
                        );
                        log.warning(logMessage);
                        break;

                    case FIX:
                        // Generate the fixed content but DON'T replace SQL yet
                        String fixedContent = generateFix(sqlContent, analysis);
                        // A null fix, meaning a fix type with no rewrite rule, records nothing,
                        // and the statement is written as it was.
                        if (fixedContent != null) {
                            String fixDescription = generateFixDescription(analysis);
                            pendingFixes.add(new SqlFixInfo(i, fixedContent, fixDescription));
                            log.info(String.format(
                                "FIX mode: Will auto-correct SQL at index %d - %s%nChangeset: %s",
                                i, fixDescription, changeSetInfo
                            ));
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Generate the fixed SQL content based on the analysis result.
     * Returns null if no fix can be generated.
     *
     * @param originalContent the original SQL content
     * @param analysis the analysis result with fix type
     * @return the fixed SQL content, or null if no fix possible
     */
    private String generateFix(String originalContent, SqlPlusContentAnalyzer.SlashAnalysisResult analysis) {
        // Only two fix types produce text: APPEND_SLASH and REMOVE_SEMICOLON; every other case
        // returns null and no fix is recorded.
        if (analysis == null || analysis.getFixType() == null) {
            return null;
        }

        switch (analysis.getFixType()) {
            // For example, "BEGIN NULL; END;" becomes "BEGIN NULL; END;\n/".
            case APPEND_SLASH:
                // PL/SQL block without terminator - append newline + slash
                return originalContent + "\n/";

            // For example, "END;\n/" becomes "END\n/", with the slash line kept.
            case REMOVE_SEMICOLON:
                // PL/SQL block with both ; and / - remove semicolon only, preserve "/"
                // The content is like "END;\n/" or "END;/" - we need "END\n/"
                // IMPORTANT: Do NOT remove the "/" - SqlPlus requires it for PL/SQL blocks
                return removeSemicolonKeepSlash(originalContent);

            default:
                return null;
        }
    }

    /**
     * Removes trailing semicolon that appears before the "/" terminator,
     * but preserves the "/" on its own line.
     *
     * For PL/SQL blocks like "BEGIN ... END;\n/", removing ALL semicolons would
     * leave "BEGIN ... END\n" without the "/" needed by SqlPlus to execute the block.
     *
     * This method specifically targets the pattern where a semicolon appears right
     * before the "/" terminator (possibly with whitespace/newline between them)
     * and removes ONLY that semicolon.
     *
     * @param content the SQL content with trailing semicolon followed by "/"
     * @return the content with only the terminating semicolon removed, preserving "/"
     */
    private String removeSemicolonKeepSlash(String content) {
        // Pattern to match: semicolon followed by optional whitespace/newline and then "/"
        // We want to remove the semicolon but keep the "/" and any whitespace
        return content.replaceAll(";(\\s*\\n\\s*/)$", "$1")
                      .replaceAll(";(\\s*/)$", "$1");
    }

    /**
     * Generate a human-readable description of the fix
     */
    private String generateFixDescription(SqlPlusContentAnalyzer.SlashAnalysisResult analysis) {
        // Gives the text logged when a fix is recorded and again when it is applied; it follows
        // the same fix-type cases as generateFix.
        if (analysis == null || analysis.getFixType() == null) {
            return "Unknown fix";
        }

        switch (analysis.getFixType()) {
            case APPEND_SLASH:
                return "Appending '/' terminator to PL/SQL block";
            case REMOVE_SEMICOLON:
                return "Removing ';' to prevent double execution (keeping '/' terminator)";
            default:
                return "No fix applied";
        }
    }

    /**
     * Writes each statement on its own line, using the recorded replacement where validation
     * stored one for that index. Each fix's text already includes any appended delimiter.
     */
    @Override
    protected void writeSqlStrings(BufferedWriter fileWriter) throws IOException {
        if (sqlStrings == null || sqlStrings.length == 0) {
            return;
        }

        Logger log = Scope.getCurrentScope().getLog(getClass());

        // Build a map of index -> fix for quick lookup
        Map<Integer, SqlFixInfo> fixMap = new HashMap<>();
        // Keyed by statement index, so writing each statement needs one lookup.
        for (SqlFixInfo fix : pendingFixes) {
            fixMap.put(fix.getIndex(), fix);
        }

        for (int i = 0; i < sqlStrings.length; i++) {
            Sql sql = sqlStrings[i];
            String lineContent;

            // Check if there's a pending fix for this SQL
            SqlFixInfo fix = fixMap.get(i);
            if (fix != null) {
                lineContent = fix.getFixedContent();
                log.info("Applied fix: " + fix.getFixDescription());
            } else {
                lineContent = sql.toSql();
            }

            // Replaces any carriage returns that may be inserted into the SQL
            lineContent = lineContent.replace("\r", "");
            // Carriage returns are removed first, so CRLF text is written with LF line endings
            // only.
            fileWriter.write(lineContent + "\n");
        }
    }

    /**
     * Creates the spool and script files and writes the script in a fixed order: echo and
     * substitution settings, error logging, the error clause, the spool, blank-line handling, the
     * schema, the statements, the delimiter and EXIT. Settings come before the statements so they
     * apply to all of them.
     */
    private void writeSql(Database database) throws Exception {
        if (this.sqlStrings == null || this.sqlStrings.length == 0) {
            return;
        }
        Logger log = Scope.getCurrentScope().getLog(getClass());

        // A spool name set on the changeset wins over the configured temp name.
        String spoolFileName = changeSet.getRunWithSpoolFile();
        boolean allowAppendExtension = true;

        // Determine the name of the spool file
        // If there is a runWithSpoolFileName in the changeset, use that, adding the default
        // .lst extension only when no extension is specified; the file creator must then
        // not append another extension
        if (spoolFileName == null) {
            // The temp name is used as is and the file creator may add its own extension.
            spoolFileName = tempName;
        } else {
            // A name with no extension gets ".lst": "deploy" becomes "deploy.lst", while
            // "deploy.log" is kept. allowAppendExtension is then false so no second extension is
            // added.
            if (!NativeToolFileCreator.EXTENSION_PATTERN.matcher(spoolFileName).matches()) {
                spoolFileName = spoolFileName + ".lst";
            }
            allowAppendExtension = false;
        }

        Scope.getCurrentScope().getLog(SqlPlusRunner.class).info("Using spool file name '" + spoolFileName + "'");
        log.info("Creating the SQL run script");

        // A configured path containing '@' is swapped for a directory without one, because sqlplus
        // would misread such paths.
        String tempDir = getSafeTempPath(tempPath);
        
        Scope.getCurrentScope().getLog(SqlPlusRunner.class).info("Executing 'sqlplus' with a createSpool value of '" + createSpool + "'");
        Scope.getCurrentScope().addMdcValue("liquibaseSqlplusCreateSpool", createSpool.toString());
        // Boolean.TRUE.equals tolerates null, which is treated the same as false.
        if (Boolean.TRUE.equals(createSpool)) {
            try {
                // The spool file is always created with keep set to true, while the script below
                // uses the configured keep setting.
                NativeToolFileCreator sqlPlusFileCreator = new NativeToolFileCreator(changeSet, spoolFileName, tempDir,
                        tempOverwrite == null ? (Boolean) SqlplusConfiguration.TEMP_OVERWRITE.getDefaultValue() : tempOverwrite, true,
                        getIntegrationDisplayName(), SqlplusConfiguration.ConfigurationKeys.getFullKey("keep.temp.overwrite"));
                this.spoolFile = sqlPlusFileCreator.generateTemporaryFile(NativeToolFileCreator.FileTypeEnum.spool, allowAppendExtension);

                // add mdc spool file value
                Scope.getCurrentScope().addMdcValue("liquibaseSqlplusSpoolFile", this.spoolFile.toString());
            } catch (IOException e) {
                throw new UnexpectedLiquibaseException(e);
            }
            log.info("Using spool file name '" + this.spoolFile.toString() + "'");
        } else {
            log.info("Liquibase will not create spool files");
            this.spoolFile = null;
        }

        try {
            NativeToolFileCreator sqlPlusFileCreator =
                    new NativeToolFileCreator(changeSet, tempName, tempDir,
                            tempOverwrite == null ? (Boolean) SqlplusConfiguration.TEMP_OVERWRITE.getDefaultValue() : tempOverwrite,
                            keepTempFile == null ? (Boolean) SqlplusConfiguration.TEMP_KEEP.getDefaultValue() : keepTempFile
                            , getIntegrationDisplayName(), SqlplusConfiguration.ConfigurationKeys.getFullKey("keep.temp.overwrite"));
            // generateTemporaryFile is called without the extension flag here, unlike the spool
            // file above.
            this.outFile = sqlPlusFileCreator.generateTemporaryFile(NativeToolFileCreator.FileTypeEnum.sql);
        } catch (IOException e) {
            throw new UnexpectedLiquibaseException(e);
        }

        // Decided before writing: a statement that starts with "whenever" means no default clause
        // is added.
        boolean addWhenever = isAddWhenever();

        String catalogName = getLiquibaseCatalogName(database);

        // try-with-resources closes the writer before sqlplus is started.
        try (BufferedWriter fileWriter = Files.newBufferedWriter(Paths.get(outFile.getAbsolutePath()))) {
            // ECHO ON shows each statement in the output, and DEFINE OFF stops sqlplus from
            // treating '&' as a substitution variable.
            fileWriter.write("SET ECHO ON\n");
            fileWriter.write("SET DEFINE OFF\n");
            // Tells sqlplus to log each error into the error-log table, tagged with this run's
            // identifier; TRUNCATE clears the table when logging starts.
            fileWriter.write(String.format("SET ERRORLOGGING ON TABLE %s.%s TRUNCATE IDENTIFIER '%s' %n", catalogName, DRADEDEX_SPERRORLOG, errorLoggingIdentifier));

            if (addWhenever) {
                // Without a configured clause the script stops with a failure exit code on the
                // first SQL error.
                if (StringUtil.isNotEmpty(sqlerror)) {
                    log.info("Adding WHENEVER SQLERROR CLAUSE of " + sqlerror);
                    // Adds a missing semicolon and keeps the change in the field: "WHENEVER
                    // SQLERROR EXIT SUCCESS" becomes "...SUCCESS;", which lets it match
                    // WHENEVER_SQLERROR_EXIT_SUCCESS_PATTERN in processResult.
                    if (!sqlerror.trim().endsWith(";")) {
                        sqlerror = sqlerror + ";";
                    }
                    fileWriter.write(sqlerror + "\n");
                } else {
                    fileWriter.write("WHENEVER SQLERROR EXIT FAILURE;\n");
                }
            }

            if (spoolFile != null) {
                // The path is quoted so spaces in it survive sqlplus parsing.
                fileWriter.write("SPOOL \"" + spoolFile.getAbsolutePath() + "\"\n");
            }
            // SQLBLANKLINES ON lets a statement contain blank lines without sqlplus ending it
            // early.
            fileWriter.write("SET SQLBLANKLINES ON\n\n");

            for (Sql sql : sqlStrings) {
                // Only the first statement containing "spool" triggers the warning; the loop stops
                // there.
                if (warnOnSpoolStatements(sql)) {
                    break;
                }
            }

            // Sets CURRENT_SCHEMA only when a default schema is known, with the name quoted so its
            // case is kept.
            if (database.getDefaultSchemaName() != null)
            {
                fileWriter.write(String.format("ALTER SESSION SET CURRENT_SCHEMA=\"%s\";%n", database.getDefaultSchemaName()));
            }

            // Use the extracted method to allow subclasses to override SQL writing behavior
            writeSqlStrings(fileWriter);

            // A final "\n/$" delimiter is written as a plain "/" line; any other non-null
            // delimiter is written as it is.
            String endDelimiter = getEndDelimiter();
            if (endDelimiter != null) {
                if (endDelimiter.equals("\n/$")) {
                    fileWriter.write("/\n");
                } else {
                    fileWriter.write(endDelimiter + "\n");
                }
            }
            // EXIT ends the session after the last statement, so sqlplus does not wait for more
            // input.
            fileWriter.write("EXIT;\n");
        }
    }

    /**
     * Matching is a case-insensitive substring test per line, so words merely containing "spool"
     * also trigger the warning.
     */
    private boolean warnOnSpoolStatements(Sql sql) {
        for (String line : sql.toSql().split("\n")) {
            if (line.toLowerCase().contains("spool")) {
                Scope.getCurrentScope().getLog(SqlPlusRunner.class).warning(
                        "SPOOL statements were detected in your script for changeset " + changeSet.getId() + "::" + changeSet.getAuthor() + ".\n" +
                                "This may prevent sqlplus spool output from being included in the Liquibase logs");
                return true;
            }
        }
        return false;
    }

    /**
     * The test is case-insensitive and looks only at the very start of each statement's text, so
     * leading whitespace before "whenever" is not skipped.
     */
    private boolean isAddWhenever() {
        boolean addWhenever = true;
        for (Sql sql : sqlStrings) {
            if (sql.toSql().toLowerCase().startsWith("whenever")) {
                addWhenever = false;
                break;
            }
        }
        return addWhenever;
    }

    /**
     * Copies the spool file into the log one line at a time at info level; a missing file gives a
     * warning instead.
     */
    private void captureSpoolOutputInLog() throws IOException {
        Logger log = Scope.getCurrentScope().getLog(getClass());
        if (!spoolFile.exists()) {
            log.warning("Unable to locate spool output file " + spoolFile.getAbsolutePath());
            return;
        }
        log.info("Writing spool output to log");
        try (BufferedReader buffer = Files.newBufferedReader(spoolFile.toPath())){
            String logStr;

            while ((logStr = buffer.readLine()) != null) {
                log.info(logStr);
            }
        }
        log.info("\n");
        log.info("Spool output written to log");
    }

    /**
     * Builds a sqlplus connection string for the given database.
     * 
     * If you want to use custom logic to build the connection string, override this method in your SqlPlusRunner subclass.
     * 
     */

    protected String buildConnectionString(Database db) {
        // User and password come from the configuration or conf file, otherwise from a
        // ProJdbcConnection. For example, user scott, password tiger and URL
        // "jdbc:oracle:thin:@db:1521/orcl" give scott/"tiger"@db:1521/orcl.
        if (db == null) {
            return null;
        }
        DatabaseConnection con = db.getConnection();

        String userName = getConfigValue(SqlplusConfiguration.USERNAME);

        String password = getConfigValue(SqlplusConfiguration.PASSWORD);
        // Wrapping the password in double quotes lets sqlplus read characters such as '@' or '/'
        // inside it as part of the password.
        if (!StringUtil.isEmpty(password)) {
            password = "\"" + password + "\"";
        }

        if (StringUtil.isEmpty(userName) && con instanceof ProJdbcConnection) {
            userName = ((ProJdbcConnection) con).getUsername();
            if (userName == null) {
                userName = con.getConnectionUserName();
            }
            userName = StringUtil.trimToEmpty(userName);
        }

        if (StringUtil.isEmpty(password) && con instanceof ProJdbcConnection) {
            password = ((ProJdbcConnection) con).getPassword();
            password = StringUtil.trimToEmpty(password);
            // An empty password from the connection also blanks the user name, leaving "/@"
            // followed by the connect address.
            if (password.equals("")) {
                userName = "";
            } else {
                password = "\"" + password + "\"";
            }
        }

        String url = con.getURL();
        Matcher m = OracleDatabase.PROXY_USER_PATTERN.matcher(url);
        // When the URL matches Liquibase's proxy-user pattern, the first captured group is added
        // in brackets after the user name.
        if (m.matches()) {
            userName = userName + "[" + m.group(1) + "]";
        }

        // Keeps everything after the last "@" that follows "jdbc:oracle:":
        // "jdbc:oracle:thin:@db:1521/orcl" gives "db:1521/orcl".
        String connUrl = url.split("jdbc:oracle:(.*)@")[1];

        // Check to see if this is an OpenLDAP URL.
        connUrl = NativeRunnerUtil.handleLdapUrl(connUrl);
        
        // Reset on every call so a previous connection's sysdba flag does not carry over.
        this.isSysdba = false;
        if (userName.toLowerCase().contains(SYSDBA_STRING)) {
            // The check ignores case, and the removal needs a space before the phrase: "sys AS
            // SYSDBA" becomes "sys", and isSysdba makes the command add the words back as separate
            // arguments.
            userName = userName.replaceAll("(?i) " + SYSDBA_STRING, "");
            this.isSysdba = true;
        }

        return userName + "/" + password + "@" + connUrl;
    }

    /**
     * When the conf file has this key, its value is placed in a child Scope and the definition is
     * read again there. Any error in that step leaves the value read outside the child scope.
     */
    private String getConfigValue(ConfigurationDefinition<String> config) {
        Properties props = getPropertiesFromConf(ConfigFile.SQLPLUS);
        String result = config.getCurrentValue();
        
        AtomicReference<String> rv = new AtomicReference<>(result);

        Map<String, Object> scopeValues = new HashMap<>();
        if (props.containsKey(config.getKey())) {
            scopeValues.put(config.getKey(), props.getProperty(config.getKey()));
        }
        try {
            Scope.child(scopeValues, () -> {
                rv.set(config.getCurrentValue());
            });
            result = rv.get();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Gets a safe temp path for SQLPlus.
     * If the configured temp path contains '@' character (which has special meaning in SQLPlus),
     * this method will use an alternative safe temp directory.
     *
     * @param configuredTempPath the configured temp path
     * @return a safe temp path, or the configured path if it's safe or no alternative is found
     */
    protected String getSafeTempPath(String configuredTempPath) {
        // Null is returned as null. A path without '@' is returned unchanged. Otherwise
        // java.io.tmpdir is tried first, then a fixed list of directories that exist. The
        // configured path is returned if none fits.
        if (configuredTempPath == null) {
            return null;
        }

        // If path doesn't contain @, use it as-is
        if (!configuredTempPath.contains("@")) {
            return configuredTempPath;
        }

        // Path contains @ which is special in SQLPlus, try to find a safe alternative
        // First try system temp dir
        String safeTempDir = System.getProperty("java.io.tmpdir");
        if (safeTempDir != null && !safeTempDir.contains("@")) {
            Scope.getCurrentScope().getLog(getClass()).warning(
                String.format("The configured temp path '%s' contains '@' which has special meaning in SQLPlus. " +
                            "Using safe temp path '%s' instead.", configuredTempPath, safeTempDir)
            );
            return safeTempDir;
        }

        // Fallback to common temp locations without @
        for (String candidate : new String[]{"/tmp", "/var/tmp", "C:\\Temp", "C:\\Windows\\Temp"}) {
            // Only existing directories are used; the list includes Unix and Windows paths, so on
            // each system only the matching ones can pass.
            if (!candidate.contains("@") && new File(candidate).isDirectory()) {
                Scope.getCurrentScope().getLog(getClass()).warning(
                    String.format("The configured temp path '%s' contains '@' which has special meaning in SQLPlus. " +
                                "Using fallback temp path '%s' instead.", configuredTempPath, candidate)
                );
                return candidate;
            }
        }

        // If we can't find a safe path, use the configured path
        return configuredTempPath;
    }
    
    /**
     * Copies the SQL script file to a safe temp location to avoid '@' character issues in SqlPlus,
     * which interprets '@' in the script path as a special command.
     */
    private String copyScriptToSafeTempLocation(File sourceScript) throws IOException {
        // Use a temp directory that doesn't contain @
        File safeTempRoot = new File(getSafeTempPath(System.getProperty("java.io.tmpdir")));
        // java.io.tmpdir is itself passed through getSafeTempPath, so a system temp path
        // containing '@' also falls back to the fixed list.
        Path safeTempDir = safeTempRoot.toPath();

        // Create unique filename to avoid conflicts
        String safeFileName = "liquibase-safe-" + System.currentTimeMillis() + "-" + sourceScript.getName();
        // The current time in milliseconds is added to the name, as in
        // "liquibase-safe-1700000000000-run.sql", so different runs get different names.
        Path targetPath = safeTempDir.resolve(safeFileName);

        // Copies without a replace option, so an existing file at the target makes this throw and
        // the caller stops with an error.
        Files.copy(sourceScript.toPath(), targetPath);

        // Clean up any existing safe temp script from a previous run
        cleanupSafeTempScript();

        // The previous copy is cleaned up only after the new copy succeeds, and the field then
        // points at the new file.
        safeTempScriptFile = targetPath.toFile();
        safeTempScriptFile.deleteOnExit(); // Let JVM handle cleanup at exit
        return targetPath.toAbsolutePath().toString();
    }

    /**
     * Warns if a file path contains characters that have special meaning in SqlPlus.
     *
     * @param path    the file path to check
     * @param context description of what the path represents
     */
    protected void warnIfPathContainsSqlPlusSpecialCharacters(String path, String context) {
        // Only logs; the copy itself happens in createFinalCommandArray.
        if (path == null) {
            return;
        }

        if (path.contains("@")) {
            Scope.getCurrentScope().getLog(getClass()).warning(
                String.format("The %s path contains '@' character which has special meaning in SQLPlus: %s. " +
                            "The script will be copied to a safe temp location to avoid execution issues.",
                            context, path)
            );
        }
    }
    
    /**
     * Delete the safe temp script file immediately
     */
    protected void cleanupSafeTempScript() {
        // Deletion failures are logged, and the field is cleared either way so the same file is
        // not retried here.
        if (safeTempScriptFile != null && safeTempScriptFile.exists()) {
            try {
                Files.deleteIfExists(safeTempScriptFile.toPath());
            } catch (IOException e) {
                // Best effort - file will be cleaned up by deleteOnExit
                Scope.getCurrentScope().getLog(getClass()).warning("Failed to delete safe temp script: " + e.getMessage());
            } finally {
                safeTempScriptFile = null;
            }
        }
    }
}
