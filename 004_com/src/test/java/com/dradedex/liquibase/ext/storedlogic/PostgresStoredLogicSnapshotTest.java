/*
 * Snapshots check constraints, triggers and functions from a live PostgreSQL server. The test
 * recreates a scratch database and creates one table with a named check, one trigger function and
 * one trigger. It then takes a Liquibase snapshot of schema public and lets each stored-logic
 * generator add its objects to the snapshotted Schema. The assertions read the objects back from
 * that Schema, so they test what addTo attached to it.
 */
package com.dradedex.liquibase.ext.storedlogic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradedex.liquibase.ext.storedlogic.checkconstraint.CheckConstraint;
import com.dradedex.liquibase.ext.storedlogic.checkconstraint.CheckConstraintSnapshotGenerator;
import com.dradedex.liquibase.ext.storedlogic.function.Function;
import com.dradedex.liquibase.ext.storedlogic.function.postgres.PostgresFunctionSnapshotGenerator;
import com.dradedex.liquibase.ext.storedlogic.trigger.Trigger;
import com.dradedex.liquibase.ext.storedlogic.trigger.TriggerSnapshotGenerator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import liquibase.CatalogAndSchema;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.snapshot.SnapshotControl;
import liquibase.snapshot.SnapshotGeneratorFactory;
import liquibase.structure.core.Schema;
import liquibase.structure.core.Table;

import org.junit.jupiter.api.Test;

/**
 * The generators run past their licence check (which answers no here), on PostgreSQL.
 */
class PostgresStoredLogicSnapshotTest {

    private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";
    private static final String DB = "lbext004_snapshot_test";

    @Test
    void snapshotsCheckConstraintsTriggersAndFunctions() throws Exception {
        try (Connection admin = DriverManager.getConnection(SERVER + "postgres", "postgres", "postgres");
             Statement st = admin.createStatement()) {
            // Dropping first lets reruns start from an empty database. The admin connection is
            // autocommit by JDBC default, which create database requires.
            st.execute("drop database if exists " + DB);
            st.execute("create database " + DB);
        }
        // A second connection is needed because a PostgreSQL connection is bound to a single
        // database.
        try (Connection connection = DriverManager.getConnection(SERVER + DB, "postgres", "postgres")) {
            try (Statement st = connection.createStatement()) {
                // PostgreSQL folds unquoted names to lower case, which is why the assertions use
                // item and item_price_positive.
                st.execute("create table item (id int primary key, price numeric(10,2) constraint item_price_positive check (price > 0))");
                st.execute("create function item_touch() returns trigger language plpgsql as $$ begin return new; end $$");
                // The trigger executes item_touch, so that function is also expected in the
                // function snapshot.
                st.execute("create trigger item_audit before insert on item for each row execute function item_touch()");
            }
            Database database = DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new JdbcConnection(connection));
            // SnapshotControl limits the snapshot to Schema, Table and CheckConstraint. Triggers
            // and functions are not among these types and come only from the generator calls
            // below.
            DatabaseSnapshot snapshot = SnapshotGeneratorFactory.getInstance().createSnapshot(new CatalogAndSchema(null, "public"), database,
                    new SnapshotControl(database, Schema.class, Table.class, CheckConstraint.class));
            // This Schema instance is both what the generators add to and what the assertions
            // read.
            Schema schema = snapshot.get(Schema.class).iterator().next();

            // addTo is called from a method of an anonymous subclass here and for triggers, unlike
            // the direct call on PostgresFunctionSnapshotGenerator below.
            new CheckConstraintSnapshotGenerator() {
                void load() throws Exception {
                    addTo(schema, snapshot);
                }
            }.load();
            new TriggerSnapshotGenerator() {
                void load() throws Exception {
                    addTo(schema, snapshot);
                }
            }.load();
            new PostgresFunctionSnapshotGenerator().addTo(schema, snapshot);

            List<CheckConstraint> checks = schema.getDatabaseObjects(CheckConstraint.class);
            assertEquals(1, checks.size());
            assertEquals("item_price_positive", checks.get(0).getName());
            assertEquals("item", checks.get(0).getTable().getName());
            // Only "price > " is matched, so the exact formatting of the constant by the server
            // does not matter.
            assertTrue(checks.get(0).getBody().contains("price > "), checks.get(0).getBody());

            List<Trigger> triggers = schema.getDatabaseObjects(Trigger.class);
            assertEquals(1, triggers.size());
            assertEquals("item", triggers.get(0).getTableName());
            // The trigger body is the trigger definition text, so it starts as a CREATE TRIGGER
            // statement naming the table.
            assertTrue(triggers.get(0).getBody().startsWith("CREATE TRIGGER item_audit BEFORE INSERT ON item"), triggers.get(0).getBody());

            List<String> functions = schema.getDatabaseObjects(Function.class).stream().map(Function::getName).collect(Collectors.toList());
            // Function names carry their argument list, so the no-argument function appears as
            // item_touch().
            assertEquals(List.of("item_touch()"), functions);
        }
    }
}
