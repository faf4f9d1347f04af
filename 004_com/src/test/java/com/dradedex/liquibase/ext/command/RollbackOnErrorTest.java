/*
 * Exercises rollback commands on in-memory H2 databases. Rollback-on-error must refuse to run
 * without a Pro licence. Rolling back one changeset by id, author and path must undo its change
 * and remove its tracking row. Each test opens its own named database, and database() wraps the
 * raw JDBC connection in the matching Liquibase Database.
 */
package com.dradedex.liquibase.ext.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import liquibase.Liquibase;
import liquibase.Scope;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.visitor.DefaultChangeExecListener;
import liquibase.command.CommandResults;
import liquibase.command.CommandScope;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.LiquibaseException;
import liquibase.exception.MigrationFailedException;

import org.junit.jupiter.api.Test;

class RollbackOnErrorTest {

    /**
     * The rollback test assumes this changelog holds two changesets and that changeset 2 adds a
     * PRICE column to ITEM.
     */
    private static final String CHANGELOG = "flowtest/changelog.xml";

    private Database database(Connection connection) throws Exception {
        return DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new JdbcConnection(connection));
    }

    @Test
    void rollbackOnErrorIsRefusedWithoutLicence() throws Exception {
        // Without DB_CLOSE_DELAY the database lives only as long as this connection, which the try
        // block holds open for the whole test.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:rollbackrefused")) {
            Database database = database(connection);
            // A made-up update failure: a LiquibaseException wrapping a MigrationFailedException
            // for changeset 1 by test, with the message "boom".
            LiquibaseException failure = new LiquibaseException(new MigrationFailedException(new ChangeSet("1", "test", false, false, CHANGELOG, null, null, null), "boom"));
            CommandExecutionException e = assertThrows(CommandExecutionException.class, () ->
                    InternalRollbackOnErrorCommandStep.executeCommand(database, new DefaultChangeExecListener(), failure, true, null));
            // The refusal must name the Pro licence requirement; the message is shown if it does
            // not.
            assertTrue(e.getMessage().contains("requires a valid Liquibase Pro"), e.getMessage());
        }
    }

    @Test
    void rollbackOneChangesetUndoesTheDeployedChangeset() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:rollbackone")) {
            Database database = database(connection);
            // Deploys the changelog first so that changeset 2 exists to roll back.
            new CommandScope("update").addArgumentValue("database", database).addArgumentValue("changelogFile", CHANGELOG).execute();
            // A Liquibase object over the same changelog and database is passed as LIQUIBASE_ARG
            // in addition to the database argument.
            Liquibase liquibase = new Liquibase(CHANGELOG, Scope.getCurrentScope().getResourceAccessor(), database);

            CommandResults results = new CommandScope(RollbackOneChangesetCommandStep.COMMAND_NAME)
                    .addArgumentValue("database", database)
                    .addArgumentValue(RollbackOneChangesetCommandStep.LIQUIBASE_ARG, liquibase)
                    .addArgumentValue(RollbackOneChangesetCommandStep.CHANGE_SET_ID, "2")
                    .addArgumentValue(RollbackOneChangesetCommandStep.CHANGE_SET_AUTHOR, "test")
                    .addArgumentValue(RollbackOneChangesetCommandStep.CHANGE_SET_PATH, CHANGELOG)
                    .execute();

            // processedChangesets is read by its string key and cast unchecked; its first entry
            // must be the rolled-back changeset 2.
            List<ChangeSet> processed = (List<ChangeSet>) results.getResult("processedChangesets");
            assertEquals("2", processed.get(0).getId());
            // H2 stores unquoted names in upper case, so ITEM and PRICE are matched that way; a
            // count of zero means the column is gone.
            try (ResultSet rs = connection.createStatement().executeQuery(
                    "select count(*) from INFORMATION_SCHEMA.COLUMNS where TABLE_NAME = 'ITEM' and COLUMN_NAME = 'PRICE'")) {
                rs.next();
                assertEquals(0, rs.getInt(1));
            }
            // One row remains: changeset 2's entry was removed and changeset 1's kept.
            try (ResultSet rs = connection.createStatement().executeQuery("select count(*) from DATABASECHANGELOG")) {
                rs.next();
                assertEquals(1, rs.getInt(1));
            }
        }
    }
}
