/*
 * Each test builds an OracleDatabase over a fresh in-memory H2 connection and runs SqlPlusRunner
 * inside a Liquibase Scope that carries its sqlplus settings. It then inspects the files the run
 * leaves behind. run keeps the temporary files in the JUnit temp directory, and read picks the
 * script (.sql) or the spool (.lst) out of it, so the assertions check both what the runner wrote
 * and what the executable printed.
 */
package com.dradedex.liquibase.ext.tools;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradedex.liquibase.ext.database.jvm.ProJdbcConnection;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;
import java.util.stream.Stream;

import liquibase.Scope;
import liquibase.changelog.ChangeSet;
import liquibase.database.core.OracleDatabase;
import liquibase.exception.LiquibaseException;
import liquibase.sql.Sql;
import liquibase.sql.UnparsedSql;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs SqlPlusRunner with the sqlplus stand-in of stubs/004_com-sqlplus; the JDBC side is an H2
 * database presented under an Oracle URL, so the error-log table steps only log warnings.
 */
class SqlPlusRunnerTest {

    private static final File SQLPLUS = new File("../stubs/004_com-sqlplus/sqlplus");

    /**
     * The anonymous subclass overrides getURL so that OracleDatabase sees an Oracle thin URL,
     * while every JDBC call still goes to the wrapped H2 connection. The APP default schema set
     * here is the name that appears quoted in the ALTER SESSION line the first test expects.
     */
    private OracleDatabase oracle(Connection connection) throws Exception {
        ProJdbcConnection jdbc = new ProJdbcConnection(connection) {
            @Override
            public String getURL() {
                return "jdbc:oracle:thin:@//localhost:1521/FREEPDB1";
            }
        };
        jdbc.setUsername("app");
        jdbc.setPassword("secret");
        OracleDatabase database = new OracleDatabase();
        database.setConnection(jdbc);
        database.setDefaultSchemaName("APP");
        return database;
    }

    private void run(Path dir, Sql... sql) throws Exception {
        // Sets the execute permission on the file on every run, because that file is the sqlplus
        // path given to the runner below.
        SQLPLUS.setExecutable(true);
        // keep.temp together with keep.temp.path makes the runner leave its script and spool in
        // dir, which read depends on. These settings apply only inside the Scope.child call below.
        Map<String, Object> settings = Map.of(
                "liquibase.sqlplus.path", SQLPLUS.getAbsolutePath(),
                "liquibase.sqlplus.keep.temp", true,
                "liquibase.sqlplus.keep.temp.path", dir.toString(),
                "liquibase.sqlplus.timeout", 60);
        // A named H2 in-memory database lives until its last connection closes, so
        // try-with-resources discards it after each run.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:sqlplus")) {
            OracleDatabase database = oracle(connection);
            // A bare ChangeSet with id 1 and author test gives the runner a change set to work
            // for, and no changelog is parsed.
            ChangeSet changeSet = new ChangeSet("1", "test", false, false, "changelog.xml", null, null, null);
            // Exceptions from executeCommand reach the caller, which the failing-statement test
            // relies on.
            Scope.child(settings, () -> new SqlPlusRunner(changeSet, sql, false).executeCommand(database));
        }
    }

    /**
     * Returns the content of the first file in dir whose name ends with extension, and orElseThrow
     * raises NoSuchElementException when there is none. With several matches, listing order
     * decides which file is read. The try block closes the listing stream.
     */
    private String read(Path dir, String extension) throws Exception {
        try (Stream<Path> files = Files.list(dir)) {
            return Files.readString(files.filter(p -> p.toString().endsWith(extension)).findFirst().orElseThrow());
        }
    }

    @Test
    void writesScriptRunsItAndSpools(@TempDir Path dir) throws Exception {
        run(dir, new UnparsedSql("create table item (id number);"));

        String script = read(dir, ".sql");
        // The script must carry error logging, exit on SQL error and the APP schema, and must end
        // with EXIT so the process stops after the last statement.
        assertTrue(script.contains("SET ERRORLOGGING ON TABLE"), script);
        assertTrue(script.contains("WHENEVER SQLERROR EXIT FAILURE;"), script);
        assertTrue(script.contains("ALTER SESSION SET CURRENT_SCHEMA=\"APP\";"), script);
        assertTrue(script.trim().endsWith("EXIT;"), script);
        String spool = read(dir, ".lst");
        // The spool echoes each statement after the SQL> prompt, followed by its processing
        // message.
        assertTrue(spool.contains("SQL> create table item (id number);"), spool);
        assertTrue(spool.contains("Statement processed."), spool);
    }

    @Test
    void failingStatementFailsTheRunAndUnterminatedBlockIsFixed(@TempDir Path dir) throws Exception {
        // The failed run must surface as a LiquibaseException, and the kept files must survive it,
        // because they are read afterwards.
        assertThrows(LiquibaseException.class, () -> run(dir,
                new UnparsedSql("BEGIN\n  RAISE_APPLICATION_ERROR(-20001, 'bad thing');\nEND;")));

        // The block ends with END; but has no slash line, and SQL*Plus runs a PL/SQL block only
        // after a slash, so the runner is expected to add one.
        assertTrue(read(dir, ".sql").contains("END;\n/\n"), "the missing '/' was appended");
        assertTrue(read(dir, ".lst").contains("ORA-20001: bad thing"));
    }
}
