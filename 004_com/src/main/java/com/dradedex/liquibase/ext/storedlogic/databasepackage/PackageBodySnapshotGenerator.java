/*
 * Snapshots package bodies for Oracle, DB2 and EnterpriseDB with the Redwood setting on. For
 * Oracle, addTo bulk-loads every package body of a schema: it streams source lines from
 * SYS.SOURCE$ joined to DBA_OBJECTS, or from DBA_SOURCE and then ALL_SOURCE when a query fails
 * with error 942. It groups the lines per body into a map keyed by name, then queries ALL_OBJECTS
 * to set validity and to add bodies that have no source. Other databases go through the
 * superclass, with DB2 getting its own ALL_SOURCE queries. Counters are shared as one-element int
 * arrays so helper methods and lambdas can increment them.
 */
package com.dradedex.liquibase.ext.storedlogic.databasepackage;

import com.dradedex.liquibase.ext.executor.ProJdbcExecutor;
import com.dradedex.liquibase.ext.storedlogic.AbstractStoredDatabaseLogicSnapshotGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import liquibase.Scope;
import liquibase.database.Database;
import liquibase.database.core.DB2Database;
import liquibase.database.core.EnterpriseDBDatabase;
import liquibase.database.core.OracleDatabase;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.statement.core.RawParameterizedSqlStatement;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Catalog;
import liquibase.structure.core.Schema;
import liquibase.structure.core.StoredDatabaseLogic;
import liquibase.util.StringUtil;

public class PackageBodySnapshotGenerator extends AbstractStoredDatabaseLogicSnapshotGenerator {

    /** JDBC fetch size for bulk source queries (SYS.SOURCE$ and fallback views). */
    private static final int BULK_SOURCE_FETCH_SIZE = 10_000;

    /**
     * Matches a single LF or CRLF at the end of a source line, so each appended line ends with
     * exactly one "\n"; for example, "BEGIN\r\n" is appended as "BEGIN\n".
     */
    private static final java.util.regex.Pattern TRAILING_NEWLINE = java.util.regex.Pattern.compile("\\r?\\n$");

    /**
     * Schema is the only type listed to add to, which is why addTo casts its argument to Schema.
     */
    public PackageBodySnapshotGenerator() {
        super(DatabasePackageBody.class, new Class[]{
            Schema.class
        });
    }

    /**
     * Package bodies are only supported for Oracle, EnterpriseDB and DB2; DB2 version 9 is not supported
     * @param objectType DatabaseObject extending class
     * @param database the database
     * @return the priority, or PRIORITY_NONE if unsupported
     */
    @Override
    public int getPriority(Class<? extends DatabaseObject> objectType, Database database) {
        // If reading the major version throws, the error is swallowed and a DB2 database falls
        // through to the support check below, where it is treated as supported.
        try {
            if (database instanceof DB2Database && database.getDatabaseMajorVersion() == 9) {
                return PRIORITY_NONE;
            }
        } catch (DatabaseException e) {
            // we would like to continue the method execution.
        }

        // Oracle and DB2 are accepted outright. EnterpriseDB is accepted only when the Redwood
        // query returns "on", and that query runs on every call. The instanceof test is evaluated
        // before the cast, so the cast cannot fail.
        if ((database instanceof OracleDatabase)
            || (database instanceof DB2Database)
            ||  ((database instanceof EnterpriseDBDatabase) && (isRedwoodEnabled((EnterpriseDBDatabase) database)))
            ) {
            return super.getPriority(objectType, database);
        }
        return PRIORITY_NONE;
    }

    // liquibase-core 4.33.0 has no StringUtil.printTimingMessage; the timing goes to the fine log.
    private static void printTimingMessage(long startNanos, long endNanos, String what, Class<?> source) {
        // Converts the nanosecond difference to seconds; for example, 1_500_000_000 ns is logged
        // as "took 1.500 sec".
        Scope.getCurrentScope().getLog(source).fine(String.format("%s took %.3f sec", what, (endNanos - startNanos) / 1_000_000_000.0));
    }

    // liquibase-core 4.33.0 has no EnterpriseDBDatabase.isRedwoodEnabled(); Redwood mode is read from the server setting.
    private static boolean isRedwoodEnabled(EnterpriseDBDatabase database) {
        try {
            // Reads the edb_redwood_date server setting. The result is true only when the first
            // returned value equals "on" ignoring case; no rows or a failed query gives false.
            java.util.List<String> values = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database)
                    .queryForList(new RawParameterizedSqlStatement("select setting from pg_settings where name = ?", "edb_redwood_date"), String.class);
            return !values.isEmpty() && "on".equalsIgnoreCase(values.get(0));
        } catch (DatabaseException e) {
            return false;
        }
    }

    @Override
    protected String getObjectType(Database database) {
        // Also used as the TYPE filter value in both DB2 queries below.
        return "PACKAGE BODY";
    }

    @Override
    protected StoredDatabaseLogic<DatabasePackageBody> createReturnObject() {
        return new DatabasePackageBody();
    }

    @Override
    protected String getSnapshotObjectSql(StoredDatabaseLogic<?> example, Database database) throws DatabaseException {
        // DB2 requires STATUS column in a package body snapshot
        if (database instanceof DB2Database) {
            // Constants fill the CREATED, LAST_MODIFIED and STATUS columns, so DB2 bodies always
            // report 'VALID'. The SCHEMA filter uses the catalog name of the example's schema,
            // name-corrected and escaped before concatenation.
            return "select NAME AS OBJECT_NAME, NULL AS CREATED, NULL AS LAST_MODIFIED, 'VALID' as STATUS, TEXT AS OBJECT_BODY from ALL_SOURCE"
                + " where type='" + getObjectType(database) + "'"
                + " and name='" + database.escapeStringForDatabase(database.correctObjectName(example.getName(), StoredDatabaseLogic.class)) + "'"
                + " and schema='" + database.escapeStringForDatabase(database.correctObjectName(example.getSchema().getCatalogName(), Catalog.class)) + "'";
        }
        return super.getSnapshotObjectSql(example, database);
    }

    // DB2 requires a different query to list all the package body objects belonging to a schema
    @Override
    protected String getAddToSql(Schema schema, Database database) throws DatabaseException {
        if (database instanceof DB2Database) {
            // Lists names only; like the query above, it filters on the schema's catalog name.
            return "SELECT NAME AS OBJECT_NAME FROM ALL_SOURCE WHERE TYPE='" + getObjectType(database) + "' AND SCHEMA='" + database.escapeStringForDatabase(database.correctObjectName(schema.getCatalogName(), Catalog.class)) + "'";
        }
        return super.getAddToSql(schema, database);
    }

    @Override
    protected void addTo(DatabaseObject databaseObject, DatabaseSnapshot databaseSnapshot) throws DatabaseException {
        Database database = databaseSnapshot.getDatabase();

        // Oracle bypasses super.addTo entirely and adds the bulk-loaded bodies straight to the
        // schema.
        if (database instanceof OracleDatabase) {
            Schema schema = (Schema) databaseObject;

            Map<String, DatabasePackageBody> packageBodies = loadAllOraclePackageBodies(database, schema);

            for (DatabasePackageBody packageBody : packageBodies.values()) {
                // Set on every loaded body, including those found only in ALL_OBJECTS with an
                // empty body.
                packageBody.setAttribute("liquibaseComplete", Boolean.TRUE);
                schema.addDatabaseObject(packageBody);
            }
        } else {
            super.addTo(databaseObject, databaseSnapshot);
        }
    }

    /**
     * Bulk-loads ALL Oracle package bodies for a schema:
     * 1. All source lines via SYS.SOURCE$, falling back to DBA_SOURCE / ALL_SOURCE
     * 2. Body metadata from ALL_OBJECTS (status, plus bodies without source)
     */
    private Map<String, DatabasePackageBody> loadAllOraclePackageBodies(Database database, Schema schema) throws DatabaseException {
        // The millisecond start time feeds the final summary and the periodic progress logs;
        // source and metadata timings use separate nanoTime readings.
        long startTime = System.currentTimeMillis();
        Map<String, DatabasePackageBody> packageBodies = new HashMap<>();
        // Oracle's owner name comes from the catalog name. The corrected form is bound as the
        // query parameter, while the raw form appears only in log messages.
        String schemaName = schema.getCatalogName();
        String correctedSchemaName = database.correctObjectName(schemaName, Catalog.class);

        // One-element arrays let the streaming helpers increment totals that this method reads for
        // its summary log.
        int[] totalSourceLines = {0};
        int[] packageBodiesWithSource = {0};

        // Statements are prepared on the raw JDBC connection so a fetch size can be set; this
        // assumes the connection is a JdbcConnection.
        Connection con = ((JdbcConnection) database.getConnection()).getUnderlyingConnection();

        long sourceStartTime = System.nanoTime();
        // SYS.SOURCE$ is tried first. Only a 942 error makes it return false, which triggers the
        // view fallback; any other error propagates.
        if (!tryLoadViaSourceDollar(con, correctedSchemaName, schemaName, schema,
                packageBodies, startTime, totalSourceLines, packageBodiesWithSource)) {
            // Fall back to DBA_SOURCE/ALL_SOURCE view
            loadViaSourceView(con, correctedSchemaName, schemaName, schema,
                    packageBodies, startTime, totalSourceLines, packageBodiesWithSource);
        }
        printTimingMessage(sourceStartTime, System.nanoTime(), "Executing bulk source query", getClass());

        // Must run after the source load so that it updates the existing entries instead of
        // replacing them. counts[0] is every ALL_OBJECTS row and counts[1] the bodies that had no
        // source, so the logged total is counts[0].
        int[] metaCounts = loadPackageBodyMetadata(database, correctedSchemaName, schema, packageBodies);

        Scope.getCurrentScope().getLog(getClass()).info(String.format(
                "Oracle bulk package body load completed for schema %s: %d total package bodies (%d with source, %d without source), %d source lines processed in %.2f sec",
                schemaName, metaCounts[0], packageBodiesWithSource[0], metaCounts[1], totalSourceLines[0], (System.currentTimeMillis() - startTime) / 1000.0));

        return packageBodies;
    }

    private int[] loadPackageBodyMetadata(Database database, String correctedSchemaName,
                                          Schema schema, Map<String, DatabasePackageBody> packageBodies) throws DatabaseException {
        int[] counts = {0, 0};
        Executor executor = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database);
        long t0 = System.nanoTime();
        ProJdbcExecutor.query(database,
                new RawParameterizedSqlStatement("select OBJECT_NAME, STATUS from ALL_OBJECTS"
                        + " where OBJECT_TYPE='PACKAGE BODY' and OWNER=?", correctedSchemaName),
                rs -> {
                    try {
                        // Counts every returned row, whether or not a source entry already exists
                        // for it.
                        counts[0]++;
                        String name = rs.getString("OBJECT_NAME");
                        DatabasePackageBody pkgBody = packageBodies.get(name);
                        if (pkgBody != null) {
                            // Only the exact status string "VALID" marks a body valid; any other
                            // value marks it invalid.
                            pkgBody.setValid("VALID".equals(rs.getString("STATUS")));
                        } else {
                            pkgBody = new DatabasePackageBody();
                            pkgBody.setName(name);
                            pkgBody.setSchema(schema);
                            // A body listed in ALL_OBJECTS with no source rows gets an empty body,
                            // not the "CREATE OR REPLACE" prefix.
                            pkgBody.setBody("");
                            pkgBody.setValid("VALID".equals(rs.getString("STATUS")));
                            packageBodies.put(name, pkgBody);
                            counts[1]++;
                        }
                    } catch (SQLException ex) {
                        // The row callback cannot throw the checked SQLException, so the error is
                        // wrapped in an unchecked exception.
                        throw new RuntimeException("Error processing Oracle package body metadata row", ex);
                    }
                }
        );
        printTimingMessage(t0, System.nanoTime(), "Executing bulk metadata query", getClass());
        return counts;
    }

    /**
     * DDL source is stored one line at a time in SYS.SOURCE$ and can span many lines.
     * ORDER BY groups all lines of one body together keyed on OBJ#.
     * Resultset is processed as it streams so only one body's source is accumulated at a time.
     *
     * Returns true if SYS.SOURCE$ was accessible, false if it was not found (ORA-00942).
     */
    private boolean tryLoadViaSourceDollar(Connection con, String correctedSchemaName,
                                           String schemaName, Schema schema,
                                           Map<String, DatabasePackageBody> packageBodies,
                                           long startTime, int[] totalSourceLines,
                                           int[] packageBodiesWithSource) throws DatabaseException {
        // Ordering by OBJ# and then LINE keeps each body's lines contiguous and in order, which
        // streamSourceRows depends on to detect where one body ends.
        String query = "SELECT o.OBJECT_ID, o.OBJECT_NAME as NAME, s.SOURCE as TEXT, s.LINE"
                + " FROM (SELECT OBJECT_ID, OBJECT_NAME FROM DBA_OBJECTS"
                + "       WHERE OWNER=? AND OBJECT_TYPE='PACKAGE BODY') o,"
                + "      SYS.SOURCE$ s"
                + " WHERE s.OBJ# = o.OBJECT_ID"
                + " ORDER BY s.OBJ#, s.LINE";
        try (PreparedStatement stmt = con.prepareStatement(query)) {
            stmt.setFetchSize(BULK_SOURCE_FETCH_SIZE);
            stmt.setString(1, correctedSchemaName);
            try (ResultSet rs = stmt.executeQuery()) {
                Scope.getCurrentScope().getLog(getClass()).fine("Using SYS.SOURCE$ fast path for Oracle package body load");
                streamSourceRows(rs, "OBJECT_ID", "NAME", "TEXT", true,
                        schemaName, schema, packageBodies, startTime, totalSourceLines, packageBodiesWithSource);
            }
            return true;
        } catch (SQLException e) {
            // Error 942 means the table or view is not accessible, so the caller falls back to the
            // views; other SQL errors are rethrown as DatabaseException.
            if (e.getErrorCode() == 942) {
                return false; // ORA-00942: SYS.SOURCE$ not accessible, fall back
            }
            throw new DatabaseException("Error loading Oracle package body source via SYS.SOURCE$", e);
        }
    }

    private void loadViaSourceView(Connection con, String correctedSchemaName,
                                   String schemaName, Schema schema,
                                   Map<String, DatabasePackageBody> packageBodies,
                                   long startTime, int[] totalSourceLines,
                                   int[] packageBodiesWithSource) throws DatabaseException {
        // DBA_SOURCE is tried before ALL_SOURCE. A 942 error moves on to the next view, any other
        // error aborts, and the first successful query returns.
        for (String sourceView : new String[]{"DBA_SOURCE", "ALL_SOURCE"}) {
            String query = "SELECT NAME, TEXT, LINE FROM " + sourceView
                    + " WHERE TYPE='PACKAGE BODY' AND OWNER=? ORDER BY NAME, LINE";
            try (PreparedStatement stmt = con.prepareStatement(query)) {
                stmt.setFetchSize(BULK_SOURCE_FETCH_SIZE);
                stmt.setString(1, correctedSchemaName);
                Scope.getCurrentScope().getLog(getClass()).fine("Using " + sourceView + " fallback for Oracle package body load");
                try (ResultSet rs = stmt.executeQuery()) {
                    streamSourceRows(rs, null, "NAME", "TEXT", false,
                            schemaName, schema, packageBodies, startTime, totalSourceLines, packageBodiesWithSource);
                }
                return; // success
            } catch (SQLException e) {
                if (e.getErrorCode() != 942) {
                    throw new DatabaseException("Error loading Oracle package body source from " + sourceView, e);
                }
            }
        }
        // Reached only when both views failed with error 942 after SYS.SOURCE$ was already found
        // inaccessible.
        throw new DatabaseException("Could not load Oracle package bodies: neither SYS.SOURCE$, DBA_SOURCE, nor ALL_SOURCE is accessible");
    }

    /**
     * Streams source rows from a sorted result set, accumulating lines into one
     * StringBuilder per body and saving each body as it completes.
     *
     * @param useObjId true = SYS.SOURCE$ (group by OBJECT_ID); false = source view (group by NAME)
     */
    private void streamSourceRows(ResultSet rs, String objIdColumn, String nameColumn,
                                  String textColumn, boolean useObjId,
                                  String schemaName, Schema schema,
                                  Map<String, DatabasePackageBody> packageBodies,
                                  long startTime, int[] totalSourceLines,
                                  int[] packageBodiesWithSource) throws SQLException {
        // -1 and null mark the state where no body has started yet, so the first row opens a body
        // without saving anything.
        long currentObjId = -1;
        String currentName = null;
        StringBuilder currentBody = new StringBuilder();

        while (rs.next()) {
            totalSourceLines[0]++;
            // On the view path objId is always 0, and grouping relies on the name alone.
            long objId = useObjId ? rs.getLong(objIdColumn) : 0;
            String name = rs.getString(nameColumn);
            String text = rs.getString(textColumn);

            logSourceProgress(totalSourceLines[0], startTime, schemaName);

            // A body ends when the grouping key changes. For example, rows keyed 101, 101, 102
            // save the body for 101 when the 102 row arrives; the builder is then replaced and not
            // reused.
            boolean newBody = useObjId ? (objId != currentObjId) : !name.equals(currentName);
            if (newBody) {
                if (currentName != null) {
                    savePackageBody(currentName, currentBody, schema, packageBodies);
                    packageBodiesWithSource[0]++;
                }
                currentObjId = objId;
                currentName = name;
                currentBody = new StringBuilder();
            }
            // A null TEXT value still counts as a source line but adds nothing, not even a
            // newline.
            if (text != null) {
                // Strip any trailing newline included in the column value
                text = TRAILING_NEWLINE.matcher(text).replaceFirst("");
                currentBody.append(text).append("\n");
            }
        }

        // The last body has no following row to trigger its save, so it is saved here. An empty
        // result set saves nothing.
        if (currentName != null) {
            savePackageBody(currentName, currentBody, schema, packageBodies);
            packageBodiesWithSource[0]++;
        }
    }

    private void logSourceProgress(int lineCount, long startTime, String schemaName) {
        if (lineCount % 500000 == 0) {
            Scope.getCurrentScope().getLog(getClass()).info(String.format(
                    "Processed %d source lines for Oracle package bodies in schema %s (%.2f sec)",
                    lineCount, schemaName, (System.currentTimeMillis() - startTime) / 1000.0));
        }
    }

    private void savePackageBody(String name, StringBuilder bodyBuilder, Schema schema,
                                  Map<String, DatabasePackageBody> packageBodies) {
        DatabasePackageBody pkgBody = new DatabasePackageBody();
        pkgBody.setName(name);
        pkgBody.setSchema(schema);
        // Converts CRLF and then lone CR to LF, trims both ends and prepends the DDL prefix. For
        // example, lines "PACKAGE BODY P IS" and "END;" become "CREATE OR REPLACE PACKAGE BODY P
        // IS\nEND;".
        String rawBody = bodyBuilder.toString().replace("\r\n", "\n").replace("\r", "\n").trim();
        pkgBody.setBody("CREATE OR REPLACE " + rawBody);
        // Validity is not set here; the ALL_OBJECTS query that runs afterwards sets it on this
        // entry.
        packageBodies.put(name, pkgBody);
    }

}
