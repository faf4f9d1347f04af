/*
 * Holds two query-backed services, for PostgreSQL and Oracle, and getService returns the first in
 * the list whose database class the given database is an instance of. Each service appends
 * optional table and name filters, then an ordering clause, to a base schema query. It binds
 * schema, table and name in that order to the "?" markers, runs the query through the scope's jdbc
 * executor and maps each row to a CheckConstraint. The services hold only fixed strings and a
 * class, so one list serves every call.
 */
package com.dradedex.liquibase.ext.storedlogic.checkconstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import liquibase.Scope;
import liquibase.SingletonObject;
import liquibase.database.Database;
import liquibase.database.core.OracleDatabase;
import liquibase.database.core.PostgresDatabase;
import liquibase.exception.DatabaseException;
import liquibase.executor.ExecutorService;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.statement.core.RawParameterizedSqlStatement;
import liquibase.structure.core.Schema;
import liquibase.structure.core.Table;

/**
 * Gives the {@link CheckConstraintService} for a database, or null where check constraints are not read.
 */
public class CheckConstraintServiceFactory implements SingletonObject {

    /**
     * Both queries alias their columns to CONSTRAINT_NAME, TABLE_NAME and BODY because query reads
     * rows by those keys. Each filter fragment begins with " and" so it can follow the base WHERE
     * clause and come before the order by.
     */
    private final List<CheckConstraintService> services = List.of(
            new QueryCheckConstraintService(PostgresDatabase.class,
                    "select con.conname as CONSTRAINT_NAME, cls.relname as TABLE_NAME, pg_get_constraintdef(con.oid) as BODY"
                            + " from pg_constraint con join pg_class cls on cls.oid = con.conrelid"
                            + " join pg_namespace ns on ns.oid = cls.relnamespace"
                            + " where con.contype = 'c' and ns.nspname = ?",
                    " and cls.relname = ?", " and con.conname = ?", " order by cls.relname, con.conname"),
            new QueryCheckConstraintService(OracleDatabase.class,
                    "select CONSTRAINT_NAME, TABLE_NAME, SEARCH_CONDITION_VC as BODY from ALL_CONSTRAINTS"
                            + " where CONSTRAINT_TYPE = 'C' and OWNER = ?",
                    " and TABLE_NAME = ?", " and CONSTRAINT_NAME = ?", " order by TABLE_NAME, CONSTRAINT_NAME"));

    /**
     * Returns null for any other database, so callers must check before use.
     */
    public CheckConstraintService getService(Database database) {
        for (CheckConstraintService service : services) {
            if (service.supports(database)) {
                return service;
            }
        }
        return null;
    }

    private static class QueryCheckConstraintService implements CheckConstraintService {
        private final Class<? extends Database> databaseType;
        private final String schemaSql;
        private final String tableFilter;
        private final String nameFilter;
        private final String orderBy;

        QueryCheckConstraintService(Class<? extends Database> databaseType, String schemaSql, String tableFilter, String nameFilter, String orderBy) {
            this.databaseType = databaseType;
            this.schemaSql = schemaSql;
            this.tableFilter = tableFilter;
            this.nameFilter = nameFilter;
            this.orderBy = orderBy;
        }

        @Override
        public boolean supports(Database database) {
            // isInstance also accepts subclasses of the database type, and rejects null.
            return databaseType.isInstance(database);
        }

        @Override
        public CheckConstraintSchemaResult getCheckConstraintsForSchema(Schema schema, Database database, DatabaseSnapshot snapshot) throws DatabaseException {
            return new CheckConstraintSchemaResult(query(database, schema, schemaSql + orderBy, schemaName(schema, database)));
        }

        @Override
        public List<CheckConstraint> getCheckConstraintsForTable(Table table, Database database) throws DatabaseException {
            // The table name goes through correctObjectName, as the schema name does, before it is
            // bound as the second parameter.
            return query(database, table.getSchema(), schemaSql + tableFilter + orderBy,
                    schemaName(table.getSchema(), database), database.correctObjectName(table.getName(), Table.class));
        }

        @Override
        public CheckConstraint snapshotCheckConstraint(CheckConstraint example, Database database) throws DatabaseException {
            Table table = example.getTable();
            // A constraint with no table gives no query and returns null.
            if (table == null) {
                return null;
            }
            List<CheckConstraint> found = query(database, table.getSchema(), schemaSql + tableFilter + nameFilter + orderBy,
                    schemaName(table.getSchema(), database), database.correctObjectName(table.getName(), Table.class),
                    database.correctObjectName(example.getName(), CheckConstraint.class));
            // The ordering makes the first row a fixed choice when several match; no match gives
            // null.
            return found.isEmpty() ? null : found.get(0);
        }

        private String schemaName(Schema schema, Database database) {
            // On Oracle the Schema's catalog name is bound as OWNER, and elsewhere its schema name
            // is used. A null schema or name falls back to the database's default schema, and
            // either result goes through correctObjectName.
            String name = schema == null ? null : (database instanceof OracleDatabase ? schema.getCatalogName() : schema.getName());
            if (name == null) {
                name = database.getDefaultSchemaName();
            }
            return database.correctObjectName(name, Schema.class);
        }

        private List<CheckConstraint> query(Database database, Schema schema, String sql, Object... parameters) throws DatabaseException {
            List<Map<String, ?>> rows = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database)
                    .queryForList(new RawParameterizedSqlStatement(sql, parameters));
            List<CheckConstraint> constraints = new ArrayList<>();
            for (Map<String, ?> row : rows) {
                // Each row gets a new Table holding only the returned name and the queried schema,
                // not the table object from a snapshot.
                Table table = new Table().setName((String) row.get("TABLE_NAME"));
                table.setSchema(schema);
                String body = (String) row.get("BODY");
                // PostgreSQL's pg_get_constraintdef returns text like "CHECK ((qty > 0))", which
                // is stored as "((qty > 0))". A body without that exact prefix, as from Oracle's
                // SEARCH_CONDITION_VC, is kept whole.
                if (body != null && body.startsWith("CHECK ")) {
                    body = body.substring("CHECK ".length()).trim();
                }
                constraints.add(new CheckConstraint(table, (String) row.get("CONSTRAINT_NAME"), body));
            }
            return constraints;
        }
    }
}
