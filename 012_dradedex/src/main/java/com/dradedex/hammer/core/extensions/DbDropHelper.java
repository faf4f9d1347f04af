/*
 * Drops database objects from one schema through a dialect-specific DBOperations, handing the JDBC
 * connection wrapped by a Liquibase JdbcConnection to each dialect call. dropAll clears non-table
 * objects in a fixed sequence: views, functions, procedures, sequences, packages, triggers,
 * synonyms, then user types. Each step catches and logs its own SQL failure, so one failing kind
 * does not stop the rest. dropTables separately drops a given set of tables one at a time and
 * reports whether any drop failed. dropAllMaterializedViews is public and not called from dropAll,
 * so callers must invoke it themselves.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.Table;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.dbutils.QueryRunner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbDropHelper {

    /**
     * Shared by every method and never closed here; dropTables switches it to autocommit.
     */
    private JdbcConnection connection;

    private String schemaName;

    /**
     * Supplies the dialect SQL and the drop-all logic. The instanceof OracleOperations checks on
     * it gate the steps that run only for Oracle.
     */
    private DBOperations operations;

    Logger logger = LoggerFactory.getLogger(this.getClass());
    
	/**
	 * Constructor
	 * 
	 * @param connection		DB Connection object
	 * @param schemaName		Schema/database for dropping
	 */
    public DbDropHelper(JdbcConnection connection, String schemaName, DBOperations operations) {
        this.connection = connection;
        this.schemaName = schemaName;
        this.operations = operations;
    }

	/**
	 * Drop all non-table DB objects (i.e. views, functions, procedures) within the specified schema
	 */
    public void dropAll() {
        // Each call handles its own failure, so the whole sequence runs to the end; tables and
        // materialized views are not dropped here.
        dropAllViews();
        dropAllFunctions();
        dropAllProcedures();
        dropAllSequences();
        dropAllPackages();
        dropAllTriggers();
        dropAllSynonyms();
        dropAllUserTypes();
    }

    /**
     * Returns true when at least one table's statements raised SQLException and false otherwise. A
     * non-zero update count only logs a warning and does not set the flag. A closed connection, a
     * DatabaseException from setAutoCommit, or a failed purge propagates to the caller instead.
     */
    public boolean dropTables(Collection<Table> tableDescriptions) throws DatabaseException, SQLException {
        boolean errorsExist = false;

        Iterator<Table> iterator = tableDescriptions.iterator();
        while (iterator.hasNext()) {
            Table t = iterator.next();
            // The quoted name is used both for the foreign-key call and for the DROP statement.
            // For example, an H2 dialect with a double-quote string turns ORDERS into "ORDERS",
            // while the generic dialect leaves it as it is.
            String tableName = operations.quoteKeyword(t.getName());

            // The true flag tells QueryRunner not to rely on ParameterMetaData; the statement has
            // no parameters and is simply executed.
            QueryRunner runner = new QueryRunner(true);
            try {
				// either disable or remove the fk constraints from the table
                // before generating the drop sql
                operations.setForeignKeyConstraints(connection.getWrappedConnection(), schemaName, tableName, false);

                String sql = operations.dropTableSQL(schemaName, tableName);

                logger.debug(sql);
                // This throws an unchecked RuntimeException that the SQLException handler below
                // does not catch, so a closed connection aborts the loop for all remaining tables.
                assertNotClosed(connection);
                // With autocommit on, each DROP is committed on its own, so a later failure does
                // not roll back tables already dropped.
                connection.setAutoCommit(true);

                Date time = new Date();
                int result = runner.update(connection.getWrappedConnection(), sql);
                Date timeReturned = new Date();

                logger.debug("Returned in " + seconds(time, timeReturned) + " seconds.");

                // Only a non-zero count reaches this warning; the table loop carries on either
                // way.
                if (result != 0) {
                    logger.warn("Could not drop all tables. " + tableName);
                }
            } catch (SQLException e) {
                logger.error("Could not drop all tables. " + tableName, e);
                errorsExist = true;
            }
        }
        // For Oracle we need to purge the recyclebin
        if (!errorsExist && operations instanceof OracleOperations) {
            Connection conn = connection.getWrappedConnection();
            try (Statement statement = conn.createStatement()) {
                statement.execute("purge recyclebin");
            }
        }

        return errorsExist;
    }

    private String seconds(Date time, Date timeReturned) {
        // Converts the millisecond difference to seconds as text; for example, 2345 ms becomes
        // "2.345".
        return ((double) (timeReturned.getTime() - time.getTime())) / 1000 + "";
    }

    /**
     * A DatabaseException from isClosed itself propagates unchanged.
     */
    private void assertNotClosed(JdbcConnection db) throws DatabaseException {
        if (db.isClosed()) {
            throw new RuntimeException("Database connection is closed!");
        }
    }

	/**
	 * Drop all Views within the target schema.
	 */
    private void dropAllViews() {
        // Holds the last view attempted, so the warning names the one that failed. It stays null
        // if the failure happened while gathering names.
        String showName = null;
        try {
            List<String> viewNames = gatherAllViewNames(connection, schemaName);
            // A single statement is reused for all views. The first failing DROP ends the loop,
            // and the remaining views are left in place.
            try (Statement statement = connection.createStatement();) {
                for (String viewName : viewNames) {
                    showName = viewName;
                    statement.execute(operations.dropViewSQL(schemaName, viewName));
                }
            }
        } catch (DatabaseException | SQLException ex) {
            logger.warn("Could not drop all views. " + showName + " " + ex.getMessage(), ex);
        }
    }

    /**
     * Works like dropAllViews but skips null or empty SQL, so a dialect with no materialized-view
     * support can return nothing and no statement runs.
     */
    public void dropAllMaterializedViews() {
        String showName = null;
        try {
            List<String> viewNames = gatherAllMaterializedViewNames(connection, schemaName);
            try (Statement statement = connection.createStatement();) {
                for (String viewName : viewNames) {
                    showName = viewName;
                    String statementSql = operations.dropMaterializedViewSQL(schemaName, viewName);
                    if(statementSql != null && !statementSql.isEmpty()) {
						statement.execute(statementSql);
					}
                }
            }
        } catch (DatabaseException | SQLException ex) {
            logger.warn("Could not drop all materialized views. " + showName + " " + ex.getMessage(), ex);
        }
    }

    private List<String> gatherAllViewNames(JdbcConnection db, String schemaName) throws DatabaseException, SQLException {
        return gatherNames(db, "VIEW", "TABLE_NAME", schemaName);
    }

    private List<String> gatherAllMaterializedViewNames (JdbcConnection db, String schemaName) throws DatabaseException, SQLException {
        return gatherNames(db, "MATERIALIZED VIEW", "TABLE_NAME", schemaName);
    }

    /**
     * Asks JDBC metadata for all objects of one table type in the schema (any catalog, any name)
     * and collects one column per row. The result set is closed only when the loop finishes
     * without an exception.
     */
    private List<String> gatherNames(JdbcConnection db, String metaType, String columnName, String schemaName) throws SQLException, DatabaseException {
        List<String> names = Lists.newArrayList();
        ResultSet tablesMetaSet = db.getMetaData().getTables(null, schemaName, null, new String[]{ metaType });
        while (tablesMetaSet.next()) {
            names.add(tablesMetaSet.getString(columnName));
        }
        tablesMetaSet.close();
        return names;
    }

	/**
	 * Drop all Triggers within the target schema.
	 */
    private void dropAllTriggers() {
        // This and the similar methods below pass the raw JDBC connection to the dialect and only
        // log a warning on SQLException.
        Connection wrappedConnection = connection.getWrappedConnection();
        try {
            operations.dropAllTriggers(wrappedConnection, schemaName);
        } catch (SQLException sqle) {
            logger.warn("Could not drop all triggers. " + sqle.getMessage(), sqle);
        }
    }

	/**
	 * Drop all Sequences within the target schema.
	 */
    private void dropAllSequences() {
        Connection wrappedConnection = connection.getWrappedConnection();
        try {
            // The generic and H2 dialects implement this as a no-op.
            operations.dropAllSequences(wrappedConnection, schemaName);
        } catch (SQLException sqle) {
            logger.warn("Could not drop all sequences. " + sqle.getMessage(), sqle);
        }
    }

    /**
     * Drop all Functions within the target schema.
     */
    private void dropAllFunctions() {
        Connection wrappedConnection = connection.getWrappedConnection();
        try {
            operations.dropAllFunctions(wrappedConnection, schemaName);
        } catch (SQLException sqle) {
            logger.warn("Could not execute dropAllFunctions(). " + sqle.getMessage(), sqle);
        }
    }

    /**
     * Drop all Stored Procedures within the target schema.
     */
    private void dropAllProcedures() {
        Connection wrappedConnection = connection.getWrappedConnection();
        try {
            operations.dropAllProcedures(wrappedConnection, schemaName);
        } catch (SQLException sqle) {
            logger.warn("Could not execute dropAllProcedures(). " + sqle.getMessage(), sqle);
        }
    }

	/**
	 * Drop all Packages within the target schema.
	 */
    private void dropAllPackages() {
        Connection wrappedConnection = connection.getWrappedConnection();
        try {
            operations.dropAllPackages(wrappedConnection, schemaName);
        } catch (SQLException sqle) {
            logger.warn("Could not drop all packages. " + sqle.getMessage(), sqle);
        }
    }

	/**
	 * only for Oracle
	 */
    private void dropAllUserTypes() {
        // Other dialects return at once. The Oracle call takes no schema name.
        if (!(operations instanceof OracleOperations)) {
            return;
        }
        Connection wrappedConnection = connection.getWrappedConnection();
        try {
            ((OracleOperations) operations).dropAllUserTypes(wrappedConnection);
        } catch (SQLException sqle) {
            logger.warn("Could not drop all user types. " + sqle.getMessage(), sqle);
        }
    }

    private void dropAllSynonyms() {
        Connection wrappedConnection = connection.getWrappedConnection();
        try {
            // Like the other drop-all steps, a failure is logged and dropAll moves on.
            operations.dropAllSynonyms(wrappedConnection, schemaName);
        } catch (SQLException sqle) {
            logger.warn("Could not drop all synonyms. " + sqle.getMessage(), sqle);
        }
    }
}
