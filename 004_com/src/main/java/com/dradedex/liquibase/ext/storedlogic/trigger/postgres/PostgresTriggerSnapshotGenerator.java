/*
 * Builds the catalog queries that list user-defined PostgreSQL triggers: all triggers outside the
 * system schemas for a catalog, the triggers of one schema, one named trigger in a schema, and a
 * name-only listing for a schema. Every query reads pg_trigger joined to its table and namespace
 * and leaves out internal triggers. A missing schema or schema name falls back to the database
 * default.
 */
package com.dradedex.liquibase.ext.storedlogic.trigger.postgres;

import com.dradedex.liquibase.ext.storedlogic.trigger.Trigger;

import liquibase.database.Database;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Catalog;
import liquibase.structure.core.Schema;

/**
 * Builds the PostgreSQL queries TriggerSnapshotGenerator runs, with the columns its row mapping reads.
 */
public class PostgresTriggerSnapshotGenerator {

    /**
     * tgenabled 'D' becomes DISABLED and every other flag ENABLED, while STATUS is always the
     * constant VALID. The where clause is left open so callers append " and ..." filters before
     * their order by.
     */
    private static final String SELECT = "select t.tgname AS OBJECT_NAME, pg_get_triggerdef(t.oid, true) AS OBJECT_BODY, 'VALID' AS STATUS,"
            + " case t.tgenabled when 'D' then 'DISABLED' else 'ENABLED' end AS TRIGGER_STATUS, c.relname AS TABLE_NAME"
            + " from pg_trigger t join pg_class c on c.oid = t.tgrelid join pg_namespace n on n.oid = c.relnamespace"
            + " where not t.tgisinternal";

    /**
     * For example, a Trigger named item_audit in schema public yields "... and n.nspname =
     * 'public' and t.tgname = '<corrected name>' order by t.tgname", where the name is whatever
     * correctObjectName returns.
     */
    public String getSnapshotObjectSql(DatabaseObject objectToSnapshot, Database database) {
        if (objectToSnapshot instanceof Catalog) {
            return SELECT + " and n.nspname not in ('pg_catalog', 'information_schema') order by n.nspname, t.tgname";
        }
        String sql = SELECT + " and n.nspname = '" + database.escapeStringForDatabase(schemaName(objectToSnapshot.getSchema(), database)) + "'";
        if (objectToSnapshot instanceof Trigger) {
            sql += " and t.tgname = '" + database.escapeStringForDatabase(database.correctObjectName(objectToSnapshot.getName(), Trigger.class)) + "'";
        }
        return sql + " order by t.tgname";
    }

    public String getAddToSql(Schema schema, Database database) {
        return "select t.tgname AS OBJECT_NAME from pg_trigger t join pg_class c on c.oid = t.tgrelid"
                + " join pg_namespace n on n.oid = c.relnamespace where not t.tgisinternal and n.nspname = '"
                + database.escapeStringForDatabase(schemaName(schema, database)) + "'";
    }

    /**
     * A null schema and a schema whose name is null both resolve to the database's default schema
     * name.
     */
    private String schemaName(Schema schema, Database database) {
        String name = schema == null ? null : schema.getName();
        return name == null ? database.getDefaultSchemaName() : name;
    }
}
