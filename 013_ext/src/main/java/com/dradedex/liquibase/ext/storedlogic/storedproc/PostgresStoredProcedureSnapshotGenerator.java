/*
 * Snapshots the PostgreSQL stored procedures of a schema, meaning pg_proc rows with prokind 'p',
 * as StoredProcedure objects. getPriority switches the generator off on PostgreSQL 10 and below,
 * where the query's prokind column is absent, and when the version cannot be read. addTo runs the
 * schema query once and attaches one object per row, holding the pg_get_functiondef body and the
 * language name. performSnapshotAndBuildStoredObject returns its argument as is.
 */
package com.dradedex.liquibase.ext.storedlogic.storedproc;

import com.dradedex.liquibase.ext.storedlogic.AbstractStoredDatabaseLogicSnapshotGenerator;

import java.util.List;
import java.util.Map;

import liquibase.Scope;
import liquibase.database.Database;
import liquibase.database.core.PostgresDatabase;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Schema;
import liquibase.structure.core.StoredDatabaseLogic;
import liquibase.structure.core.StoredProcedure;

public class PostgresStoredProcedureSnapshotGenerator extends AbstractStoredDatabaseLogicSnapshotGenerator {

    @Override
    public int getPriority(final Class<? extends DatabaseObject> objectType, final Database database) {
        // Databases other than PostgreSQL keep -1.
        int priority = -1;
        if (database instanceof PostgresDatabase) {
            try {
                if (database.getDatabaseMajorVersion() <= 10) {
                    return priority = -1;
                } else {
                    // Only PostgreSQL 11 and later defer to the superclass's priority.
                    return priority = super.getPriority(objectType, database);
                }
            } catch (Exception e) {
                return priority = -1;
            }
        }
        return priority;
    }

    public PostgresStoredProcedureSnapshotGenerator() {
        super(StoredProcedure.class, new Class[]{Schema.class});
    }

    @Override
    protected String getObjectType(final Database database) {
        return "PROCEDURE";
    }

    @Override
    protected StoredDatabaseLogic<StoredProcedure> createReturnObject() {
        return new StoredProcedure();
    }

    @Override
    public String getAddToSql(Schema schema, final Database database) {
        // The schema name is the only format argument, so the LIKE pattern's percent sign has to
        // be written as %% to come out as a single %.
        return String.format("select  pp.proname AS OBJECT_NAME, pp.proargnames AS OBJECT_ARG, pl.lanname as TYPE," +
                "'VALID' as STATUS, pg_get_functiondef(pp.oid) AS OBJECT_BODY \n" +
                "from pg_proc pp \n" +
                "inner join pg_namespace pn on (pp.pronamespace = pn.oid) inner join pg_language pl on (pp.prolang = pl.oid) " +
                "where pn.nspname NOT LIKE 'pg_%%' " +
                "  and pn.nspname = '%s' " +
                "  and pp.prokind = 'p' ", database.escapeStringForDatabase(schema.getName()));
    }

    @Override
    public String getSnapshotObjectSql(StoredDatabaseLogic<?> storedObject, Database database) {
        String sql = getAddToSql(storedObject.getSchema(), database);
        // Compares against the bare proname, matching the names addTo assigns.
        sql += " and pp.proname = '" + database.escapeStringForDatabase(storedObject.getName()) + "' ";
        return sql;
    }

    @Override
    public void addTo(final DatabaseObject foundObject, final DatabaseSnapshot snapshot) {
        if (!(foundObject instanceof Schema)) {
            return;
        }
        final Schema finalSchema = (Schema) foundObject;

        final Database database = snapshot.getDatabase();
        final Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);
        List<Map<String, ?>> allRows = queryForList(snapshot, finalSchema, executor);

        for (final Map<String, ?> row : allRows) {
            // Of the selected columns, only name, language and body are read; OBJECT_ARG and
            // STATUS go unused here.
            final String pOName = (String) row.get("OBJECT_NAME");
            final String sOBodyType = (String) row.get("TYPE");
            final String pOBody = (String) row.get("OBJECT_BODY");

            // Names carry no argument list, so overloaded procedures produce objects with the same
            // name.
            final StoredProcedure storedProcedure = createReturnObject().setSchema(finalSchema).setName(pOName);
            final StoredDatabaseLogic storedLogic = storedProcedure.setBody(pOBody);
            // The language name is stored under the lowercase key "type".
            storedLogic.setAttribute("TYPE".toLowerCase(), sOBodyType);
            finalSchema.addDatabaseObject(storedLogic);
        }
    }

    /**
     * Returns the given object unchanged; all procedures of a schema are
     * snapshotted at once by {@link #addTo(DatabaseObject, DatabaseSnapshot)}.
     */
    @Override
    public StoredDatabaseLogic performSnapshotAndBuildStoredObject(Database database, StoredDatabaseLogic<?> storedObject) {
        return storedObject;
    }
}
