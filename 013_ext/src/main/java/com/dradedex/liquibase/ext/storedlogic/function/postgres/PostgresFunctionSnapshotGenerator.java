/*
 * Builds PostgreSQL catalog queries for the functions and aggregates of one schema and turns each
 * result row into a Function whose name carries its argument list. addTo runs the schema-wide
 * query and attaches every resulting object to the schema. performSnapshotAndBuildStoredObject
 * runs the same query narrowed by name, but only for objects that have no body yet. Rows with no
 * pg_aggregate match take their definition from pg_get_functiondef; aggregates get a CREATE
 * AGGREGATE statement assembled from their catalog columns.
 */
package com.dradedex.liquibase.ext.storedlogic.function.postgres;

import com.dradedex.liquibase.ext.storedlogic.AbstractStoredDatabaseLogicSnapshotGenerator;
import com.dradedex.liquibase.ext.storedlogic.function.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liquibase.Scope;
import liquibase.database.Database;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.statement.core.RawSqlStatement;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Schema;
import liquibase.structure.core.StoredDatabaseLogic;
import liquibase.util.StringUtil;

public class PostgresFunctionSnapshotGenerator extends AbstractStoredDatabaseLogicSnapshotGenerator {
    /**
     * Maps the single-letter codes PostgreSQL stores in pg_proc.proargmodes to their SQL keywords.
     */
    private static final Map<String, String> ARGUMENT_MODE_MAPPING = new HashMap<>();

    static {
        ARGUMENT_MODE_MAPPING.put("i", "IN");
        ARGUMENT_MODE_MAPPING.put("o", "OUT");
        ARGUMENT_MODE_MAPPING.put("b", "INOUT");
        ARGUMENT_MODE_MAPPING.put("t", "TABLE");
        ARGUMENT_MODE_MAPPING.put("v", "VARIADIC");
    }

    @Override
    public int getPriority(Class<? extends DatabaseObject> objectType, Database database) {
        // Returns -1 for every object type and database, whatever the version.
        return -1;
    }

    public PostgresFunctionSnapshotGenerator() {
        super(Function.class, new Class[]{Schema.class});
    }

    @Override
    protected String getObjectType(Database database) {
        return "FUNCTION";
    }

    @Override
    protected StoredDatabaseLogic<Function> createReturnObject() {
        return new Function();
    }

    @Override
    public String getAddToSql(Schema schema, Database database) {

        StringBuilder sb = new StringBuilder();
        boolean supports_prokind = false;
        //PostgreSQL < 11 doesn't have column prokind
        try {
            // Major versions 11 and up get the prokind filter below; failing to read the version
            // aborts query building with an unchecked exception.
            supports_prokind = database.getDatabaseMajorVersion() > 10;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // In the aggregate branch, array_to_string skips NULL elements, so FINALFUNC, SORTOP and
        // INITCOND lines appear only when set, and the remaining entries are joined with a comma
        // and newline.
        sb.append("select   pp.proname AS OBJECT_NAME,  pg_get_function_arguments(pp.oid) AS OBJECT_ARG,   CASE pg_ag.aggtranstype is null     WHEN true THEN pg_get_functiondef(pp.oid)    ELSE format(E'CREATE AGGREGATE %s.%s(%s) (\\n%s\\n);',      pn.nspname, pp.proname, pg_get_function_arguments(pp.oid),      array_to_string(        ARRAY[         format(E'\\tSFUNC = %s', aggtransfn::regproc)         , format(E'\\tSTYPE = %s', format_type(aggtranstype, NULL))         , CASE aggfinalfn WHEN '-'::regproc THEN NULL ELSE format(E'\\tFINALFUNC = %s',aggfinalfn::text) END         , CASE aggsortop WHEN 0 THEN NULL ELSE format(E'\\tSORTOP = %s', oprname) END         , CASE WHEN agginitval IS NULL THEN NULL ELSE format(E'\\tINITCOND = %s', agginitval) END          ]          , E',\\n'       )    )    END   AS OBJECT_BODY from pg_proc pp join pg_namespace pn on (pp.pronamespace = pn.oid) join pg_language pl on (pp.prolang = pl.oid)");
        // Left joins keep ordinary functions, which have no pg_aggregate or pg_operator row; a
        // null aggtranstype then selects the pg_get_functiondef branch.
        sb.append(" left join pg_aggregate pg_ag ON pg_ag.aggfnoid = pp.oid");
        sb.append(" left join pg_operator pg_op ON pg_ag.aggsortop = pg_op.oid");
        sb.append(" where   pn.nspname NOT LIKE 'pg_%'");
        // The query ends on an open WHERE clause so that callers can append further " and ..."
        // conditions.
        sb.append("   and pn.nspname = '" + database.escapeStringForDatabase(schema.getName()) + "' ");

        if (supports_prokind) {
            // Keeps only normal functions and aggregates
            sb.append(" and pp.prokind in ('f', 'a') "); // PSQL 11+
        }

        return sb.toString();
    }

    @Override
    public String getSnapshotObjectSql(StoredDatabaseLogic<?> storedObject, Database database) {
        Function function = (Function) storedObject;
        String sql = getAddToSql(function.getSchema(), database);
        // Matches on proname only, so every overload of that name is returned, which is why the
        // caller may have to choose among several rows.
        sql += String.format(" and pp.proname = '%s' ", database.escapeStringForDatabase(function.getName()));
        return sql;
    }

    @Override
    public void addTo(DatabaseObject foundObject, DatabaseSnapshot snapshot) {

        if (!(foundObject instanceof Schema)) {
            return;
        }

        Schema finalSchema = (Schema) foundObject;

        Database database = snapshot.getDatabase();
        Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);

        List<Map<String, ?>> allRows = queryForList(snapshot, finalSchema, executor);
        List<StoredDatabaseLogic> allObjects = toObjects(finalSchema, allRows);

        for (StoredDatabaseLogic sdl : allObjects) {
            finalSchema.addDatabaseObject(sdl);
        }

    }

    @Override
    public StoredDatabaseLogic performSnapshotAndBuildStoredObject(Database database, StoredDatabaseLogic<?> storedObject) {
        // An object that already carries a body is returned as is, without querying.
        if (StringUtil.isNotEmpty(storedObject.getBody())) {
            return storedObject;
        }

        try {
            String sql = getSnapshotObjectSql(storedObject, database);
            Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);
            List<Map<String, ?>> rows = executor.queryForList(new RawSqlStatement(sql));

            rows = castToListOfMaps(rows);

            List<StoredDatabaseLogic> functionsList = toObjects(storedObject.getSchema(), rows);
            // A single row, for example a function that has no overloads, is returned without
            // comparing names.
            if (functionsList.size() == 1) {
                return functionsList.get(0);
            }

            // With overloads, the requested name must equal the built signature, for example
            // "add(a integer, b integer)", to be selected.
            for (StoredDatabaseLogic sdl : functionsList) {
                if (sdl.getName().equals(storedObject.getName())) {
                    return sdl;
                }
            }

            // Returns null when no row or no signature matches.
            return null;

        } catch (Throwable e) {
            // Passes checked exceptions through without wrapping them in RuntimeException.
            throw sneakyThrow(e);
        }
    }

    /**
     * Argument lists are trimmed and a null list becomes empty, so proname "add" with arguments "a
     * integer, b integer" becomes "add(a integer, b integer)", and with none becomes "add()".
     */
    private List<StoredDatabaseLogic> toObjects(Schema finalSchema, List<Map<String, ?>> rows) {
        List<StoredDatabaseLogic> result = new ArrayList<>();
        for (Map<String, ?> row : rows) {
            String pOName = (String) row.get("OBJECT_NAME");
            String pOBody = (String) row.get("OBJECT_BODY");
            String pOArgs = (String) row.get("OBJECT_ARG");

            pOArgs = StringUtil.trimToEmpty(pOArgs);

            pOName = String.format("%s(%s)", pOName, pOArgs);

            Function function = createReturnObject().setSchema(finalSchema).setName(pOName).setBody(pOBody);
            function.setValid(true);
            // Keeps the bare proname alongside the signature-based name.
            function.setFunctionName((String) row.get("OBJECT_NAME"));

            result.add(function);
        }
        return result;
    }

    // Rethrows the given throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so any throwable is thrown as is, and the
        // RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
