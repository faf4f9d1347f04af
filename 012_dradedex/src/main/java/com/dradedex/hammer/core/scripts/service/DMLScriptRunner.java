/*
 * Provides a simulation operation for a Liquibase changeset that runs a SQL script. canSimulate
 * reads the script through the EMF object's "path" and "encoding" features and accepts it only
 * from a parent directory named data_dml and when DMLScriptParser finds no forbidden tokens.
 * simulate runs the changeset with the Database connection wrapped in ReadonlyDatabaseConnection,
 * commit-on-exit suppressed in the global AppDBAConfiguration, and rollback-on-error enabled on
 * SQL*Plus changes. It restores the connection and the setting afterwards and maps the outcome to
 * 0 or 1. getOutput and getOutputFilename read the change's command output.
 */
package com.dradedex.hammer.core.scripts.service;

import com.dradedex.hammer.core.forecast.SQLFileReader;
import com.dradedex.hammer.core.liquibase.status.ReadonlyDatabaseConnection;
import com.dradedex.liquibase.ext.appdba.CommandOutputGenerator;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.liquibase.ext.appdba.sqlplus.change.SqlplusChange;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;

import java.io.File;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.exception.MigrationFailedException;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.precondition.core.PreconditionContainer;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DMLScriptRunner extends EObjectImpl implements SqlScriptSimOp {

    private EObject eObject;
    private ChangeSet changeSet;
    private Change change;
    private DatabaseChangeLog changelog;
    private Database database;
    /**
     * Starts as FAILED, so simulate returns 1 when execution throws, and getExecType reports
     * FAILED before any simulate call.
     */
    private ChangeSet.ExecType execType = ChangeSet.ExecType.FAILED;
    private static final Logger logger = LoggerFactory.getLogger(DMLScriptRunner.class);
    private String contents;

    public DMLScriptRunner(EObject eObject, Change change, ChangeSet changeSet, DatabaseChangeLog changelog, Database database) {
        this.eObject = eObject;
        this.change = change;
        this.changeSet = changeSet;
        this.changelog = changelog;
        this.database = database;
    }

    @Override
    public int simulate() {
        // The original connection and flag are captured so that the finally block can restore both
        // on every exit path.
        DatabaseConnection originalConnection = database.getConnection();
        AppDBAConfiguration config = LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class);
        boolean originalValue = config.isSuppressCommitOnExit();
        try {
            DMLScriptListener listener = new DMLScriptListener();
            // The wrapper is set on the shared Database object itself, so any other user of that
            // object sees it until the finally block runs.
            database.setConnection(new ReadonlyDatabaseConnection(database.getConnection()));
            // The configuration comes from the LiquibaseConfiguration singleton, so this change is
            // global until it is restored.
            config.setSuppressCommitOnExit(true);
            if (this.change instanceof SqlplusChange) {
                SqlplusChange sqlplusChange = (SqlplusChange) this.change;
                sqlplusChange.setEnableRollbackOnError(true);
            }
            execType = changeSet.execute(changelog, listener, database);
        } catch (MigrationFailedException mfe) {
            if (this.change instanceof SqlplusChange) {
                SqlplusChange sqlplusChange = (SqlplusChange) this.change;
                logger.warn("Error during forecast for SQL script " + sqlplusChange.getPath() + ": " + mfe.getMessage());
            }
        } finally {
            database.setConnection(originalConnection);
            config.setSuppressCommitOnExit(originalValue);
        }
        // 0 only for EXECUTED; every other exec type, including the initial FAILED, gives 1.
        return execType == ChangeSet.ExecType.EXECUTED ? 0 : 1;
    }

    @Override
    public boolean canSimulate() {
        DMLScriptParser parser = new DMLScriptParser();
        if (contents == null) {
            String path = getPath(eObject);
            // A blank or missing path is both logged and thrown, naming the change and its
            // changeset.
            if (StringUtils.isBlank(path)) {
                logger.warn("Path not set for change '" + change.toString() + "'");
                throw new UnexpectedLiquibaseException("Path not set for change '" + change.toString() + "' referenced in changeset " + changeSet.toString(false));
            }
            String encoding = getEncoding(eObject);
            contents = SQLFileReader.readContents(change, path, encoding);

            parser.parse(contents);
            File file = new File(path);
            // The parent path is compared whole, ignoring case: "data_dml/load.sql" qualifies, but
            // "scripts/data_dml/load.sql" does not, because its parent is "scripts/data_dml".
            if (file.getParent().equalsIgnoreCase("data_dml")) {
                return !parser.forbiddenTokensExist();
            }
        }
        return false;
    }

    @Override
    public String getOutput() {
        // Assumes the change implements CommandOutputGenerator; otherwise the cast throws
        // ClassCastException.
        CommandOutputGenerator outputGenerator = (CommandOutputGenerator) change;
        return outputGenerator.getCommandOutput();
    }

    public String getOutputFilename() {
        CommandOutputGenerator outputGenerator = (CommandOutputGenerator) change;
        return outputGenerator.getCommandOutputFilename();
    }

    public ChangeSet.ExecType getExecType() {
        return execType;
    }

    /**
     * Looks up the feature by name on the object's EClass and returns null when the EClass has no
     * "path" feature.
     */
    private String getPath(EObject eObject) {
        String path = null;
        EStructuralFeature esf = eObject.eClass().getEStructuralFeature("path");
        if (esf != null) {
            path = (String) eObject.eGet(esf);
        }
        return path;
    }

    private String getEncoding(EObject eObject) {
        String encoding = null;
        EStructuralFeature esf = eObject.eClass().getEStructuralFeature("encoding");
        if (esf != null) {
            encoding = (String) eObject.eGet(esf);
        }
        return encoding;
    }

    /**
     * Used only for logging: the per-change ran and the runFailed callbacks write log lines and
     * all other callbacks do nothing. ran uses the change argument, while runFailed uses the outer
     * runner's change.
     */
    private class DMLScriptListener implements ChangeExecListener {

        @Override
        public void willRun(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.RunStatus runStatus) {
        }

        @Override
        public void ran(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.ExecType execType) {
        }

        @Override
        public void rolledBack(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database) {
        }

        @Override
        public void preconditionFailed(PreconditionFailedException error, PreconditionContainer.FailOption onFail) {
        }

        @Override
        public void preconditionErrored(PreconditionErrorException error, PreconditionContainer.ErrorOption onError) {
        }

        @Override
        public void willRun(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
        }

        @Override
        public void ran(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
            if (change instanceof SqlplusChange) {
                SqlplusChange sqlplusChange = (SqlplusChange) change;
                logger.info("Executed the SQL script " + sqlplusChange.getPath() + " for " + changeSet.toString() + " during forecast");
            }
        }

        @Override
        public void runFailed(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Exception exception) {
            if (DMLScriptRunner.this.change instanceof SqlplusChange) {
                SqlplusChange sqlplusChange = (SqlplusChange) DMLScriptRunner.this.change;
                logger.info("Failed during execution of the SQL script " + sqlplusChange.getPath() + " for " + changeSet.toString() + " during forecast");
            }
        }
    }
}
