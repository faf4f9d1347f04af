/*
 * Takes snapshots of database triggers for Oracle, SQL Server, PostgreSQL and the DB2 family by
 * running catalog queries through the JDBC executor and turning each result row into a Trigger.
 * getSnapshotObjectSql builds the full detail query for each vendor, and getAddToSql builds a
 * name-only listing query. addTo runs the detail query for a whole schema or catalog and attaches
 * the triggers it gets. snapshotObject fills in a single trigger only when its body is still
 * unknown. rowToObject maps the differing per-vendor columns to one Trigger shape and rebuilds SQL
 * Server CLR and Oracle CREATE headers.
 */
package com.dradedex.liquibase.ext.storedlogic.trigger;

import com.dradedex.liquibase.ext.storedlogic.AbstractStoredDatabaseLogicSnapshotGenerator;
import com.dradedex.liquibase.ext.storedlogic.trigger.postgres.PostgresTriggerSnapshotGenerator;

import java.util.List;
import java.util.Map;

import liquibase.Scope;
import liquibase.database.Database;
import liquibase.database.core.AbstractDb2Database;
import liquibase.database.core.DB2Database;
import liquibase.database.core.Db2zDatabase;
import liquibase.database.core.MSSQLDatabase;
import liquibase.database.core.OracleDatabase;
import liquibase.database.core.PostgresDatabase;
import liquibase.exception.DatabaseException;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.statement.core.RawSqlStatement;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Catalog;
import liquibase.structure.core.Schema;
import liquibase.structure.core.StoredDatabaseLogic;
import liquibase.structure.core.Table;
import liquibase.util.JdbcUtils;
import liquibase.util.StringUtil;
import lombok.SneakyThrows;

/**
 * Stored-logic snapshot generator whose objects are Trigger instances. Each one is attached to
 * either a Schema or a Catalog container.
 */
public class TriggerSnapshotGenerator extends AbstractStoredDatabaseLogicSnapshotGenerator {

    public TriggerSnapshotGenerator() {
        // Registers Trigger as the snapshotted type, with Schema and Catalog as the containers
        // this generator adds triggers to.
        super(Trigger.class, new Class[]{Schema.class, Catalog.class});
    }

    @Override
    public int getPriority(Class<? extends DatabaseObject> objectType, Database database) {
        // Only these four database families get the inherited priority. Any other database gets
        // PRIORITY_NONE, so this generator is not chosen there and the unsupported-database
        // exception in getSnapshotObjectSql is not reached through a normal snapshot.
        if (database instanceof OracleDatabase || database instanceof MSSQLDatabase || database instanceof AbstractDb2Database || database instanceof PostgresDatabase) {
            return super.getPriority(objectType, database);
        }
        return PRIORITY_NONE;
    }

    @Override
    @SneakyThrows
    protected void addTo(DatabaseObject container, DatabaseSnapshot snapshot) {
        Database database = snapshot.getDatabase();

        // Schemas are handled on every supported database, but catalogs only on SQL Server and
        // PostgreSQL. For any other container and database pair, nothing is added.
        if ((container instanceof Catalog && database instanceof MSSQLDatabase) || (container instanceof Catalog && database instanceof PostgresDatabase)
                || (container instanceof Schema)) {
            Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);

            String sql = getSnapshotObjectSql(container, database);
            // The PostgreSQL helper may yield no SQL for a container. In that case no query runs
            // and the container is left unchanged.
            if (sql == null || sql.isEmpty()) {
                return;
            }
            List<Map<String, ?>> rows = executor.queryForList(new RawSqlStatement(
                    sql));

            for (Map row : rows) {
                Trigger trigger = rowToObject(row, container, database);
                // rowToObject returns null when a trigger body could not be read, so those rows
                // are skipped. Anything the database reports as a system object is skipped too.
                if (trigger != null && !database.isSystemObject(trigger)) {
                    if (container instanceof Schema) {
                        ((Schema) container).addDatabaseObject(trigger);
                    } else {
                        ((Catalog) container).addDatabaseObject(trigger);
                    }
                }
            }
        }
    }

    /**
     * Builds a query whose columns are aliased to the names rowToObject reads (OBJECT_NAME,
     * OBJECT_BODY, STATUS, TABLE_NAME and so on). It filters to one trigger when given a Trigger,
     * or to a schema or catalog otherwise.
     */
    protected String getSnapshotObjectSql(DatabaseObject objectToSnapshot, Database database) {
        String sql = null;
        if (database instanceof PostgresDatabase) {
            PostgresTriggerSnapshotGenerator snapshotGenerator = new PostgresTriggerSnapshotGenerator();
            sql = snapshotGenerator.getSnapshotObjectSql(objectToSnapshot, database);
        } else if (database instanceof MSSQLDatabase) {
            // STATUS is the literal 'VALID', so every SQL Server trigger maps to valid=true in
            // rowToObject. IS_DISABLED comes back as a boolean that rowToObject casts directly.
            sql = "SELECT sys.triggers.name AS OBJECT_NAME, OBJECT_DEFINITION(sys.triggers.object_id) AS OBJECT_BODY, sys.triggers.create_date AS CREATED, sys.triggers.modify_date AS LAST_MODIFIED, 'VALID' as STATUS, IS_DISABLED as IS_DISABLED, parent.name as TABLE_NAME, " +
                    "uses_quoted_identifier FROM sys.triggers " +
                    "LEFT OUTER JOIN sys.objects on sys.objects.object_id=sys.triggers.object_id " +
                    "LEFT OUTER JOIN sys.all_objects parent ON triggers.parent_id = parent.object_id " +
                    "LEFT OUTER JOIN sys.sql_modules ON sql_modules.object_id=triggers.object_id";
            // Catalog snapshots are not narrowed to a schema. For schemas and single triggers, the
            // inner join keeps only objects in the resolved schema, which falls back to the
            // default schema when the JDBC name is null.
            if (!(objectToSnapshot instanceof Catalog)) {
                String jdbcSchemaName = ((MSSQLDatabase) database).getJdbcSchemaName(objectToSnapshot.getSchema().toCatalogAndSchema());
                if (jdbcSchemaName == null) {
                    jdbcSchemaName = database.getDefaultSchemaName();
                }
                sql += " INNER JOIN sys.schemas ON sys.objects.schema_id = sys.schemas.schema_id and sys.schemas.name='" + jdbcSchemaName + "' ";
            }
            if (objectToSnapshot instanceof Trigger) {
                sql += " where sys.triggers.name='" + database.correctObjectName(objectToSnapshot.getName(), Trigger.class) + "'";
            } else if (objectToSnapshot instanceof Schema) {
                sql += "";
            } else if (objectToSnapshot instanceof Catalog) {
                // In sys.triggers, parent_class 0 marks triggers defined on the database itself
                // rather than on a table or view, which are what a catalog holds.
                sql += " where parent_class=0";
            }
        } else if (database instanceof DB2Database) {
            // The schema's catalog name is used as TRIGSCHEMA.
            sql = "SELECT TRIGNAME AS OBJECT_NAME, CREATE_TIME AS CREATED, ALTER_TIME AS LAST_MODIFIED, VALID AS STATUS, TEXT AS OBJECT_BODY, TABNAME AS TABLE_NAME, ENABLED FROM SYSCAT.TRIGGERS WHERE TRIGSCHEMA='" +
                    database.correctObjectName(objectToSnapshot.getSchema().getCatalogName(), Catalog.class) + "'";
            try {
                // Before major version 10 the query leaves out ALTER_TIME and reports every
                // trigger as enabled. The ENABLED column becomes the constant 'Y' AS ENABLED, so
                // rowToObject's ENABLED check still finds the column.
                if (database.getDatabaseMajorVersion() < 10) {
                    sql = sql.replace("ALTER_TIME AS LAST_MODIFIED,", "");
                    sql = sql.replace("ENABLED", "'Y' AS ENABLED");
                }
            } catch (DatabaseException e) {
                // version unknown: keep the full column list
            }
            // AND appends to the existing TRIGSCHEMA filter, narrowing the query to the one named
            // trigger.
            if (objectToSnapshot instanceof Trigger) {
                sql += " AND TRIGNAME='" + database.correctObjectName(objectToSnapshot.getName(), Trigger.class) + "'";
            }
        } else if (database instanceof Db2zDatabase) {
            // STATUS and ENABLED are constants here, so rowToObject sees every Db2z trigger as
            // valid and enabled.
            sql = "SELECT "
                    + "NAME AS OBJECT_NAME, "
                    + "CREATEDTS AS CREATED, "
                    + "ALTEREDTS AS LAST_MODIFIED, "
                    + "'Y' AS STATUS, "
                    + "STATEMENT AS OBJECT_BODY, "
                    + "TBNAME AS TABLE_NAME, "
                    + "'Y' AS ENABLED "
                    + "FROM SYSIBM.SYSTRIGGERS WHERE SCHEMA='"
                    + database.correctObjectName(objectToSnapshot.getSchema().getCatalogName(), Catalog.class) + "'";

            if (objectToSnapshot instanceof Trigger) {
                sql += " AND NAME='" + database.correctObjectName(objectToSnapshot.getName(), Trigger.class) + "'";
            }
        } else if (database instanceof OracleDatabase) {
            // Joins ALL_OBJECTS for timestamps and object status with ALL_TRIGGERS for the trigger
            // definition, matched on name and owner. The owner filter uses the schema's catalog
            // name.
            sql = "select OBJECT_NAME, CREATED, LAST_DDL_TIME AS LAST_MODIFIED, ALL_OBJECTS.STATUS, ALL_TRIGGERS.STATUS as TRIGGER_STATUS, trigger_body AS OBJECT_BODY, ACTION_TYPE, WHEN_CLAUSE, REFERENCING_NAMES, COLUMN_NAME, TABLE_NAME, " +
                    "BASE_OBJECT_TYPE, all_triggers.owner as TRIGGER_OWNER, TABLE_OWNER, TRIGGERING_EVENT, TRIGGER_TYPE, DESCRIPTION as TRIGGER_DESCRIPTION " +
                    "from ALL_OBJECTS join all_triggers on trigger_name=object_name and all_triggers.owner=all_objects.owner " +
                    "where object_type='TRIGGER' and all_triggers.owner='" + database.correctObjectName(objectToSnapshot.getSchema().getCatalogName(), Catalog.class) + "'";
            if (objectToSnapshot instanceof Trigger) {
                String name = database.correctObjectName(objectToSnapshot.getName(), Trigger.class);
                sql += " and trigger_name='" + name + "'";
            }
        } else {
            // Reached only for databases outside the handled families.
            throw new UnexpectedLiquibaseException("Unsupported database for trigger snapshot: " + database.getShortName());
        }
        return sql;
    }

    @Override
    protected String getAddToSql(Schema schema, Database database) throws DatabaseException {
        String sql = null;
        if (database instanceof PostgresDatabase) {
            PostgresTriggerSnapshotGenerator snapshotGenerator = new PostgresTriggerSnapshotGenerator();
            sql = snapshotGenerator.getAddToSql(schema, database);
        } else if (database instanceof MSSQLDatabase) {
            // As in the detail query, a null JDBC schema name falls back to the database default
            // schema.
            String jdbcSchemaName = ((MSSQLDatabase) database).getJdbcSchemaName(schema.toCatalogAndSchema());
            if (jdbcSchemaName == null) {
                jdbcSchemaName = database.getDefaultSchemaName();
            }

            sql = "SELECT " +
                    " sys.objects.name AS OBJECT_NAME" +
                    " FROM sys.objects " +
                    "INNER JOIN " +
                    "sys.schemas ON " +
                    "sys.objects.schema_id = sys.schemas.schema_id and " +
                    "sys.schemas.name='" + jdbcSchemaName + "' " +
                    "where type_desc='SQL_TRIGGER'";
        } else if (database instanceof DB2Database) {
            String jdbcSchemaName = ((DB2Database) database).getJdbcSchemaName(schema.toCatalogAndSchema());
            sql = "SELECT TRIGNAME AS OBJECT_NAME FROM SYSCAT.TRIGGERS WHERE TRIGSCHEMA='" +
                    jdbcSchemaName + "'";

        } else if (database instanceof Db2zDatabase) {
            String jdbcSchemaName = ((Db2zDatabase) database).getJdbcSchemaName(schema.toCatalogAndSchema());
            sql = "SELECT NAME AS OBJECT_NAME FROM SYSIBM.SYSTRIGGERS WHERE SCHEMA='" + jdbcSchemaName + "'";

        } else {
            sql = super.getAddToSql(schema, database);
        }
        return sql;
    }

    /**
     * Returns the example unchanged when it already carries a body. Otherwise it queries the
     * database for that one trigger and builds a fresh Trigger from the row.
     */
    @Override
    @SneakyThrows
    protected DatabaseObject snapshotObject(DatabaseObject example, DatabaseSnapshot snapshot) {
        Trigger trigger = (Trigger) example;

        if (trigger.getBody() == null) {
            Database database = snapshot.getDatabase();
            Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);

            String sql = getSnapshotObjectSql(example, database);

            List<Map<String, ?>> rows = executor.queryForList(new RawSqlStatement(
                    sql));
            // No matching row means the trigger does not exist, and the caller gets null.
            if (rows.size() == 0) {
                return null;
            }

            try {
                // Fails when the result holds more than one row. The failure is logged with the
                // query text and rethrown, so an ambiguous name match does not pass silently.
                JdbcUtils.requiredSingleResult(rows);
            } catch (DatabaseException e) {
                Scope.getCurrentScope().getLog(getClass()).severe("Error snapshotting " + trigger + " with result set of " + sql, e);
                throw e;
            }
            // The example's schema becomes the container, so the rebuilt trigger is attached to a
            // schema.
            return rowToObject(rows.get(0), example.getSchema(), database);
        }

        return example;
    }

    /**
     * Normalizes one catalog row into a Trigger, reading columns by their aliases. Columns absent
     * for a vendor, such as ACTION_TYPE outside Oracle, read as null.
     */
    private Trigger rowToObject(Map<?, ?> row, DatabaseObject container, Database database) {
        String body = (String) row.get("OBJECT_BODY");
        String name = (String) row.get("OBJECT_NAME");
        Boolean status;
        // The DB2 family reports 'Y' for valid, while the other vendors report 'VALID'. A STATUS
        // column missing from the row would throw a NullPointerException.
        if (database instanceof AbstractDb2Database) {
            status = row.get("STATUS").equals("Y");
        } else {
            status = row.get("STATUS").equals("VALID");
        }
        boolean disabled;
        // For example, an Oracle TRIGGER_STATUS of 'DISABLED' gives disabled=true, and 'ENABLED'
        // gives false.
        if (database instanceof OracleDatabase || database instanceof PostgresDatabase) {
            disabled = !row.get("TRIGGER_STATUS").equals("ENABLED");
        } else if (database instanceof AbstractDb2Database) {
            disabled = !row.get("ENABLED").equals("Y");
        } else {
            disabled = (Boolean) row.get("IS_DISABLED");
        }

        String actionType = (String) row.get("ACTION_TYPE");
        String whenClause = (String) row.get("WHEN_CLAUSE");
        String referencingName = (String) row.get("REFERENCING_NAMES");
        String columnName = (String) row.get("COLUMN_NAME");
        String tableName = (String) row.get("TABLE_NAME");
        String baseObjectType = (String) row.get("BASE_OBJECT_TYPE");
        String tableOwner = (String) row.get("TABLE_OWNER");
        String triggeringEvent = (String) row.get("TRIGGERING_EVENT");
        String triggerType = (String) row.get("TRIGGER_TYPE");

        Schema schema = null;
        Catalog catalog = null;
        // Any container that is not a Schema is treated as a Catalog, so exactly one of schema and
        // catalog is set.
        if (container instanceof Schema) {
            schema = (Schema) container;
        } else {
            catalog = (Catalog) container;
        }

        //add weird header if it's a clr trigger
        if (body == null) {
            try {
                // Qualified name passed to object_id(), built as the schema's string form, a dot,
                // then the trigger name. A catalog-level trigger uses the bare name.
                String schemaName = name;
                if (schema != null) {
                    schemaName = schema + "." + schemaName;
                }

                Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);
                // Looks up the trigger's object, its parent table and schema, the CLR assembly,
                // class and method, and its events. The events join can produce one row per firing
                // event.
                List<Map<String, ?>> rows = executor.queryForList(new RawSqlStatement("SELECT " +
                        "sp.name AS [sp_name], " +
                        "schema_name(sp.schema_id) as schema_name, " +
                        "table_obj.name as [table_name], " +
                        "schema_name(table_obj.schema_id) as [table_schema], " +
                        "events.type_desc as [type_desc], " +
                        "sp.type as object_type, " +
                        "case when amsp.object_id is null then N'''' else asmblsp.name end AS [AssemblyName], " +
                        "case when amsp.object_id is null then N'''' else amsp.assembly_class end AS [ClassName], " +
                        "case when amsp.object_id is null then N'''' else amsp.assembly_method end AS [MethodName], " +
                        "sp.object_id AS [object_id] " +
                        "FROM sys.all_objects AS sp " +
                        "JOIN sys.triggers AS triggers on triggers.object_id=sp.object_id " +
                        "LEFT OUTER JOIN sys.objects AS table_obj on table_obj.object_id=triggers.parent_id " +
                        "LEFT OUTER JOIN sys.assembly_modules AS amsp ON amsp.object_id = sp.object_id " +
                        "LEFT OUTER JOIN sys.assemblies AS asmblsp ON asmblsp.assembly_id = amsp.assembly_id " +
                        "LEFT OUTER JOIN sys.events AS events ON events.object_id = sp.object_id " +
                        "WHERE sp.object_id=object_id('" + schemaName + "')"));
                if (rows.size() > 0) {
                    Map firstRow = rows.get(0);

                    // The quoted trigger and table names come from the first row, while the FOR
                    // list joins every row through the closure. Rows for INSERT and UPDATE events,
                    // for example, yield two entries separated by a comma before AS EXTERNAL NAME.
                    String bodyHeader = "CREATE TRIGGER " + alwaysQuoteDatabaseObject(null, (String) firstRow.get("SCHEMA_NAME"), (String) firstRow.get("SP_NAME"),
                            Trigger.class,
                            database) + " ON " + alwaysQuoteDatabaseObject(null, (String) firstRow.get("TABLE_SCHEMA"), (String) firstRow.get("TABLE_NAME"), Table.class,
                            database) + " FOR ";
                    body = bodyHeader +
                            StringUtil.join(rows, ", ", new TriggerSnapshotGeneratorClosure(this)) + " AS EXTERNAL NAME " + firstRow.get("ASSEMBLYNAME") + ".[" + firstRow.get("CLASSNAME") + "]." + firstRow.get("METHODNAME");
                }
            } catch (DatabaseException e) {
                // Wrapped unchecked because rowToObject declares no checked exceptions.
                throw new RuntimeException(e);
            }

        }

        // A body still null after the CLR lookup means the trigger text cannot be reproduced. It
        // is logged and dropped, which is why callers check for null.
        if (body == null) {
            Scope.getCurrentScope().getLog(getClass()).severe("Omitting " + getObjectType(database).toLowerCase() + " '" + name + "': OBJECT_BODY is " +
                    "null. Null OBJECT_BODY values are often due to permission issues");
            return null;
        }

        // remove \r
        body = StringUtil.trimToNull(StringUtil.trimToEmpty(body.replaceAll("\r\n", "\n").replaceAll("\r", "\n")));

        if (database instanceof OracleDatabase) {
            // DESCRIPTION begins with the owner-qualified trigger name. The case-insensitive
            // pattern removes an optionally quoted owner prefix, so "HR".TRG1 becomes TRG1 and the
            // header does not repeat the owner.
            String triggerDescription = ((String) row.get("TRIGGER_DESCRIPTION")).replaceFirst("(?i)\"?" + row.get("TRIGGER_OWNER") + "\"?" + "\\.", "");
            // ALL_TRIGGERS stores the WHEN condition apart from the body, so it is put back
            // between the description and the body.
            if (whenClause != null) {
                triggerDescription += "WHEN (" + whenClause + ") ";
            }
            body = "CREATE OR REPLACE TRIGGER " + triggerDescription + body;
        }

        Schema tableSchema = null;
        // TABLE_OWNER is selected only by the Oracle query, so only Oracle triggers get a table
        // schema.
        if (tableOwner != null) {
            tableSchema = new Schema(tableOwner, null);
        }

        Trigger returnTrigger = ((Trigger) new Trigger()
                .setSchema(schema)
                .setCatalog(catalog)
                .setName(name)
                .setValid(status)
                .setBody(body)
                .setDisabled(disabled)
                .setActionType(actionType)
                .setWhenClause(whenClause)
                .setReferencingNames(referencingName)
                .setColumnName(columnName)
                .setTableName(tableName)
                .setBaseObjectType(baseObjectType)
                .setTableSchema(tableSchema)
                .setTriggeringEvent(triggeringEvent)
                .setTriggerType(triggerType));
        if (database instanceof MSSQLDatabase) {
            // Kept as a plain attribute because it is SQL Server specific. It holds the
            // uses_quoted_identifier value from sys.sql_modules.
            returnTrigger.setAttribute("usesQuotedIdentifier", row.get("USES_QUOTED_IDENTIFIER"));
        }
        return returnTrigger;
    }

    @Override
    protected String getObjectType(Database database) {
        // Also lowercased into the "Omitting trigger" log message in rowToObject.
        return "TRIGGER";
    }

    @Override
    protected StoredDatabaseLogic<?> createReturnObject() {
        return new Trigger();
    }
}
