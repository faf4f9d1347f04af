/*
 * Implements the DB2 flavour of the database-operations contract: it reads catalog metadata,
 * including schemas, synonyms, triggers, indices, constraints, sequences, routines, packages,
 * invalid stored logic and row counts, and it builds or runs DROP statements that clear a schema.
 * Many query texts come from a QueryHelper picked per call by isZos, which checks the connection's
 * product version string. Values spliced into SQL literals pass through escapeLiteral, which
 * doubles single quotes. Index lookups are cached: the first getIndices call fills
 * allSchemaIndices, and later calls filter that list. Each dropAll method first lists objects
 * through the matching getter, then runs one DROP per object on a single Statement that is closed
 * in finally.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.DbMetadataHelper;
import com.dradedex.hammer.core.extensions.query.Db2QueryHelper;
import com.dradedex.hammer.core.extensions.query.Db2ZosQueryHelper;
import com.dradedex.hammer.core.extensions.query.QueryHelper;
import com.dradedex.hammer.core.profile.util.DradedexQueryRunner;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import liquibase.util.StringUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances hold state (the quote string, the name matcher and the index cache), so one object's
 * cached indices carry over from one getIndices call to the next.
 */
public class Db2Operations extends AbstractDbOperations implements DBOperations {

    /**
     * Placed on both sides of a name by quoteKeyword(String), and used by dropViewSQL when no
     * schema is given.
     */
    private String quoteKeyword;
    /**
     * Substrings searched for in SQLException messages by getPackageNames and getPackageBodyNames;
     * a message containing either one is logged and treated as an empty result instead of being
     * rethrown.
     */
    private static final String DB2_SQL_ERROR_INDICATES_NO_PL_SQL_104 = "SQLCODE=-104";
    private static final String DB2_SQL_ERROR_INDICATES_NO_PL_SQL_204 = "SQLCODE=-204";
    private OperationsNameMatcher operationsNameMatcher;
    /**
     * Null until the first getIndices call; populateIndices then fills it once, and every later
     * call reuses it whatever schema or index names it passes.
     */
    private List<Index> allSchemaIndices = null;
    /**
     * JDBC driver property key that setDriverProperties sets to "true".
     */
    private static final String RETRIEVE_MESSAGES_FROM_SERVER_ON_GET_MESSAGE = "retrieveMessagesFromServerOnGetMessage";
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The quoting strategy goes only to the name matcher; quoteKeyword is stored as given,
     * including null.
     */
    public Db2Operations(ObjectQuotingStrategy quotingStrategy, final String quoteKeyword) {
        this.quoteKeyword = quoteKeyword;
        this.operationsNameMatcher = new Db2OperationsNameMatcher(quotingStrategy);
    }

    @Override
    public String getDbIdString() {
        return "db2";
    }

    @Override
    public String getDbDisplayName() {
        return "IBM DB2";
    }

    //nothing to filter
    @Override
    public boolean filterTable(String tableName) {
        // Always false, so no table is excluded.
        return false;
    }

    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjects(
        Connection connection, List<String> schemaNames) throws SQLException {
        // An empty referenced-name list makes appendFilterBy add no REFERENCED_NAME condition, so
        // only the schema filter applies.
        return getInvalidStoredLogicObjectsAndDependencies(connection, schemaNames, Collections.<String>emptyList());
    }

    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(final Connection connection, final List<String> schemaNames, final List<String> referencedEntityNames)
            throws SQLException {
        // On z/OS no catalog query runs and a new empty list is returned.
        if (isZos(connection)) {
            //invalid objects are not checked on z/OS
            return Lists.newArrayList();
        }
        // The inner select reads SYSCAT.INVALIDOBJECTS and turns one-letter type codes into type
        // names. For routines ('F') it joins SYSCAT.ROUTINES on the specific name to tell
        // functions, procedures and methods apart, and it reports ROUTINENAME instead of
        // OBJECTNAME. Every row is labelled INVALID. The outer select refers to alias ss, which
        // appendFilterBy passes to the helper that wraps this text.
        String sql =
            "select distinct OBJECTSCHEMA, OBJECTTYPE, ss.NAME as NAME, STATUS from "
            + "(SELECT DISTINCT o.OBJECTSCHEMA, CASE o.OBJECTTYPE "
            + " WHEN 'B' THEN 'TRIGGER' "
            + " WHEN 'F' THEN "
            + "  CASE r.ROUTINETYPE "
            + "   WHEN 'F' THEN 'FUNCTION'"
            + " WHEN 'P' THEN 'PROCEDURE' "
            + "   WHEN 'M' THEN 'METHOD' "
            + "  END "
            + " WHEN 'R' THEN 'DATA TYPE' "
            + " WHEN 'V' THEN 'VIEW'"
            + " WHEN 'v' THEN 'GLOBAL_VARIABLE'"
            + "END AS OBJECTTYPE, CASE o.OBJECTTYPE "
            + " WHEN 'F' THEN o.ROUTINENAME "
            + " ELSE o.OBJECTNAME END AS NAME"
            + ", 'INVALID' AS STATUS "
            + "FROM SYSCAT.INVALIDOBJECTS o LEFT JOIN SYSCAT.ROUTINES r ON o.OBJECTSCHEMA = r.ROUTINESCHEMA AND o.OBJECTNAME = r.SPECIFICNAME) ";

        // Wraps the query through the dependency helper and appends the schema and referenced-name
        // conditions.
        sql = appendFilterBy(sql, schemaNames, referencedEntityNames);

        return (List<StoredLogicValidation>)
            new DradedexQueryRunner().query(connection, sql, SQLResultSetHandler.createStoredLogicObjectHandler());
    }




    /**
     * Both lists are turned into quoted, upper-cased literal lists, and the helper wraps sql with
     * alias ss. The WHERE/AND choice makes sure exactly one WHERE keyword appears. Example:
     * schemas [app] and no refNames give " WHERE ss.OBJECTSCHEMA IN ('APP') ". Only refNames [x]
     * give " WHERE  allDependencies.REFERENCED_NAME IN ('X') ". Both empty add nothing. The
     * allDependencies alias must come from the helper's query.
     */
    private String appendFilterBy(String sql, List<String> schemaNames, List<String> referencedEntityNames) {
        String schemas = toCommaSeparatedList(schemaNames);
        String refNames = toCommaSeparatedList(referencedEntityNames);

        String query = Db2QueryHelper.allDependenciesViewCompatibleQuery(sql,
                "ss", schemas, refNames);

        if (StringUtils.isNotEmpty(schemas)) {
            query += String.format(" WHERE ss.OBJECTSCHEMA IN (%s) ", schemas);
        }
        if (StringUtils.isNotEmpty(refNames)) {
            if (StringUtils.isEmpty(schemas)) {
                query += " WHERE ";
            } else {
                query += " AND ";
            }
            query += String.format(" allDependencies.REFERENCED_NAME IN (%s) ", refNames);
        }

        return query;
    }

    private static String toCommaSeparatedList(List<String> list) {
        // Null or empty input yields "", which callers test with isNotEmpty to skip the whole
        // condition.
        if (list == null || list.isEmpty()) {
            return "";
        }
        // Each value is upper-cased, quote-escaped and single-quoted, then comma-joined; for
        // example ["a","o'b"] becomes 'A','O''B'.
        return StringUtils.join(list, ",", new StringUtils.StringUtilsFormatter<String>() {
            public String toString(String val) {
                return "'" + escapeLiteral(val.toUpperCase()) + "'";
            }
        });
    }

    /**
     * Doubling every single quote keeps the value inside one SQL string literal; String.valueOf
     * turns null into the text "null".
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public boolean compileStoredLogic(final Connection connection, final String objectName, final String objectType, final String schemaName) {

        // Calls the ADMIN_REVALIDATE_DB_OBJECTS procedure with the type trimmed and the schema
        // upper-cased on the server, and the name passed as given. For example (ORDERS_V, VIEW,
        // app) gives call ADMIN_REVALIDATE_DB_OBJECTS(TRIM('VIEW'), UPPER('app'), 'ORDERS_V').
        String sql =
            String.format("call ADMIN_REVALIDATE_DB_OBJECTS(TRIM('%s'), UPPER('%s'), '%s')",
                escapeLiteral(objectType), escapeLiteral(schemaName), escapeLiteral(objectName));
        DradedexQueryRunner runner = new DradedexQueryRunner();

        try {
            runner.update(connection, sql);
        } catch (SQLException ignore) {
            return false;
        }
        return true;
    }

    @Override
    public List<String> getCompilationErrors(final Connection connection, final String objectName, final String objectType,
                                             final List<String> schemaNames) throws SQLException {

        String sql = "select ERRORMESSAGE from SYSCAT.INVALIDOBJECTS where ";
        // Routines are matched on ROUTINENAME and other objects on OBJECTNAME, the same split the
        // invalid-objects query uses for its NAME column.
        if ("PROCEDURE".equals(objectType) || "FUNCTION".equals(objectType) || "METHOD".equals(objectType)) {
            sql += "ROUTINENAME ";
        } else {
            sql += "OBJECTNAME ";
        }
        sql += "= '" + escapeLiteral(objectName) + "'";

        // schemaNames must be non-null because isEmpty is called on it; an empty list leaves the
        // schema unrestricted. Each name is wrapped in UPPER('...') so the server upper-cases it,
        // e.g. [app] gives " and OBJECTSCHEMA in (UPPER('app'))".
        if (!schemaNames.isEmpty()) {
            sql += " and OBJECTSCHEMA in (" + StringUtils.join(schemaNames, ",", new StringUtils.StringUtilsFormatter() {
                public String toString(Object val) {
                    return new StringBuilder("UPPER('").append(escapeLiteral(val)).append("')").toString();
                }
            }) + ")";
        }

        return (List<String>)
            new DradedexQueryRunner().query(connection, sql, SQLResultSetHandler.createErrorMessageHandler());
    }

    @Override
    public List<String> getSchemaNames(Connection c) throws SQLException {
        List<String> schemaNames = new ArrayList<String>();
        // Uses standard JDBC metadata rather than a catalog query, so the same code works on z/OS.
        ResultSet rs = c.getMetaData().getSchemas();
        while (rs.next()) {
            // Each name is trimmed; a blank name becomes null and is still added to the list.
            schemaNames.add(StringUtils.trimToNull(rs.getString("TABLE_SCHEM")));
        }
        return schemaNames;
    }

    @Override
    public List<Synonym> getPrivateSynonyms(Connection connection, String schemaName) throws SQLException {
        QueryRunner runner = new QueryRunner();
        String sql = getQueryHelper(connection).getPrivateSynonymsQuery(schemaName);
        return runner.query(connection, sql, SQLResultSetHandler.createSynonymHandler());
    }

    /**
     * Also drives the version checks in supportsPackages and dropAllPackages.
     */
    public int getDatabaseMajorVersion(Connection connection) throws SQLException {
        return connection.getMetaData().getDatabaseMajorVersion();
    }

    @Override
    public Collection<String> getProcedureNames(Connection connection, String schemaName) throws SQLException {
        return getAllProcedures(connection, schemaName);
    }

    @Override
    public Collection<String> getFunctionNames(Connection connection, String schemaName)
            throws SQLException {
        return getAllFunctions(connection, schemaName);
    }

    @Override
    public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection connection, String schemaPattern,
                                                               String tableName) throws SQLException {
        // The raw List cast adapts the helper's result to the declared element type.
        return (List) DbMetadataHelper.getForeignKeyConstraints(
                connection.getMetaData(), schemaPattern, tableName);
    }

    @Override
    public List<Trigger> getTriggers(Connection connection, String schemaName) throws SQLException {
        String sql =  getQueryHelper(connection).getTriggersQuery(schemaName);

        QueryRunner runner = new QueryRunner();
        return runner.query(connection, sql, SQLResultSetHandler.createTriggerHandler());
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Collection<? extends Index> getIndices(Connection connection, String catalogName, String schemaName,
            String tableName, Collection<String> indexNames) throws SQLException {

        // The try-with-resources closes the timer when the method leaves, including the early
        // return.
        try (SimpleTimer st = new SimpleTimer("internal getIndices")){
            // Only the first call hits the database, so schemaName and indexNames on later calls
            // do not change the cached content.
            if (allSchemaIndices == null) {
                // optimize query to gather all indices of the schema in 1 shot, less hits to DB
                populateIndices(connection, schemaName, indexNames);
            }

            // Gather only "selected" indexes
            if (indexNames.size() > 0 && tableName == null) {
                // Table name is null which should mean that only indices with specified names need to be selected for profiling
                return allSchemaIndices;
            }

            // Return only indices for the specified table
            return CollectionUtils.select(allSchemaIndices, new IndexTableNameMatcher(tableName, operationsNameMatcher));
        }
    }

    /**
     * Queries SYSIBM.SYSINDEXES by CREATOR, which is not upper-cased, and adds an IN list of index
     * names that are upper-cased, escaped and quoted. The first name gets no leading comma.
     * Example: schema APP and names [ix1, ix2] give ... WHERE CREATOR='APP' AND NAME IN
     * ('IX1','IX2'). An empty name list selects every index of that creator.
     */
    private void populateIndices(Connection connection, String schemaName, Collection<String> indexNames) throws SQLException {
        try (SimpleTimer st = new SimpleTimer("populateIndices")) {

            String sql = "SELECT NAME, TBNAME FROM SYSIBM.SYSINDEXES WHERE CREATOR='" + escapeLiteral(schemaName) + "'";
            StringBuffer buff = new StringBuffer();
            for (String name : indexNames) {
                if (buff.length() == 0) {
                    buff.append("'");
                    buff.append(escapeLiteral(name.toUpperCase()));
                    buff.append("'");
                } else {
                    buff.append(",");
                    buff.append("'");
                    buff.append(escapeLiteral(name.toUpperCase()));
                    buff.append("'");
                }
            }
            if (buff.length() > 0) {
                sql = sql + " AND NAME IN (" + buff.toString() + ")";
            }

            QueryRunner runner = new DradedexQueryRunner();
            allSchemaIndices = (List<Index>) runner.query(connection, sql, SQLResultSetHandler.createDb2IndexHandler(), new Object[]{});
        }
    }

    @Override
    public List<CheckConstraint> getCheckConstraints(Connection connection, String schemaName, String tableName)
            throws SQLException {
        String sql = getQueryHelper(connection).getCheckConstraintsQuery(schemaName, tableName);
        QueryRunner runner = new QueryRunner();

        return runner.query(connection, sql, SQLResultSetHandler.createCheckConstraintHandler());
    }

    @Override
    public List<String> getPackageNames(final Connection connection, final String schemaName) throws SQLException {
        // Queries the ALL_OBJECTS catalog view; a null or empty schema lists packages of every
        // owner.
        String sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE')";
        if (schemaName != null && !schemaName.isEmpty()) {
            sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE') AND OWNER='" + escapeLiteral(schemaName) + "'";
        }
        QueryRunner runner = new QueryRunner();
        List<String> packages = Lists.newArrayList();
        try {
            packages = (List<String>) runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler());
        } catch (SQLException sqle) {
            String message = sqle.getMessage();
            // An error naming either SQLCODE is logged as unsupported PL/SQL and the method
            // returns the empty list. Any other error is rethrown wrapped in a new SQLException.
            if ((message.contains(DB2_SQL_ERROR_INDICATES_NO_PL_SQL_104)
                    || message.contains(DB2_SQL_ERROR_INDICATES_NO_PL_SQL_204))) {
                logger.info("PL/SQL packages are not supported for this database and will not be profiled");
            } else {
                throw new SQLException(sqle);
            }
        }
        return packages;
    }

    @Override
    public List<String> getPackageBodyNames(final Connection connection, final String schemaName) throws SQLException {
        // Same pattern as getPackageNames, but it reads ALL_SOURCE rows of type PACKAGE BODY and
        // uses the one-column handler.
        String sql = "SELECT NAME, OWNER FROM ALL_SOURCE WHERE TYPE IN ('PACKAGE BODY')";
        if (schemaName != null && !schemaName.isEmpty()) {
            sql = "SELECT NAME, OWNER FROM ALL_SOURCE WHERE TYPE IN ('PACKAGE BODY') AND OWNER='" + escapeLiteral(schemaName) + "'";
        }
        QueryRunner runner = new QueryRunner();
        List<String> packageBodyNames = Lists.newArrayList();
        try {
            packageBodyNames = (List<String>) runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler());
        } catch (SQLException sqle) {
            String message = sqle.getMessage();
            if ((message.contains(DB2_SQL_ERROR_INDICATES_NO_PL_SQL_104)
                    || message.contains(DB2_SQL_ERROR_INDICATES_NO_PL_SQL_204))) {
                logger.info("PL/SQL package bodies are not supported for this database and will not be profiled");
            } else {
                throw new SQLException(sqle);
            }
        }
        return packageBodyNames;
    }

    @Override
    public boolean supportsFunctions() {
        return true;
    }

    @Override
    public boolean supportsPackages(Connection connection) throws SQLException {
        int majorVersion = getDatabaseMajorVersion(connection);
        // Major version 10 or higher counts as supporting packages; for example 9 gives false and
        // 11 gives true.
        if (majorVersion >= 10) {
           return true;
        }
        return false;
    }

    @Override
    public void setForeignKeyConstraints(Connection connection, String schemaName, String tableName, boolean on) throws
            SQLException {
        // On z/OS the method returns without issuing any statement.
        if (isZos(connection)) {
            //foreign key integrity is not toggled on z/OS
            return;
        }
        QueryRunner runner = new QueryRunner();
        String sqlTemplate;
        // on selects CHECKED and off selects UNCHECKED. Schema and table are inserted unquoted, so
        // APP and ORDERS give "SET INTEGRITY FOR APP.ORDERS FOREIGN KEY IMMEDIATE UNCHECKED".
        if (on) {
            sqlTemplate = String.format("SET INTEGRITY FOR %s.%s FOREIGN KEY IMMEDIATE CHECKED", schemaName,tableName);
        } else {
                sqlTemplate = String.format("SET INTEGRITY FOR %s.%s FOREIGN KEY IMMEDIATE UNCHECKED", schemaName,tableName);
        }
        runner.update(connection, sqlTemplate);

    }

    @Override
    public String dropTableArguments() {
        // Empty, so every statement from dropTableSQL ends with one trailing space.
        return "";
    }

    @Override
    public String getStorageOptions(Connection connection, String schemaName, final String objectType, final String objectName) throws SQLException {
        // Returns null, meaning no storage options are supplied for any object.
        return null;
    }

    @Override
    public String dropTableSQL(String schemaName, String tableName) {
        // A non-null schema chooses the two-placeholder template. Example: ("APP","T") gives "DROP
        // TABLE APP.T " and (null,"T") gives "DROP TABLE T ". Names are not quoted.
        String sql = null;

        String sqlTemplate = "DROP TABLE %s " + dropTableArguments();
        if (schemaName != null) {
            sqlTemplate = "DROP TABLE %s.%s " + dropTableArguments();
        }

        if (null != schemaName) {
            sql = String.format(sqlTemplate,schemaName, tableName);
        } else {
            sql = String.format(sqlTemplate, tableName);
        }

        return sql;
    }

    @Override
    public String dropViewSQL(String schemaName, String viewName) {
        // With a schema both names go in unquoted; without one, the view name is wrapped by
        // quoteKeyword, e.g. with quote " and view V the result is DROP view "V".
        if (schemaName != null) {
            return "DROP view " + schemaName + "." + viewName;
        } else {
            return "DROP view " + quoteKeyword(viewName);
        }
    }

    @Override
    public void dropAllTriggers(Connection connection, String schemaName) throws SQLException {
        // Triggers are listed before the Statement is opened. Each DROP runs in turn and the first
        // failure propagates, so later triggers stay in place. Trigger names are inserted
        // unquoted.
        List<Trigger> triggers = getTriggers(connection, schemaName);
        String sql = null;
        Statement statement = null;
        String sqlTemplate = "DROP TRIGGER %s.%s";
        if (schemaName == null) {
            sqlTemplate = "DROP TRIGGER %s";
        }

        try {
            statement = connection.createStatement();

            for (Trigger trigger : triggers) {
                if (schemaName != null) {
                    sql = String.format(sqlTemplate, schemaName, trigger.getName());
                } else {
                    sql = String.format(sqlTemplate, trigger.getName());
                }
                statement.execute(sql);
            }
        } finally {
            DbUtils.close(statement);
        }
    }

    @Override
    public void dropAllFunctions(Connection connection, String schemaName) throws SQLException {
        // Function names are double-quoted in the DROP, so their stored case is kept exactly; for
        // example APP and myFn give DROP FUNCTION "APP"."myFn".
        List<String> functions = getAllFunctions(connection, schemaName);
        Statement statement = null;
        String sql = null;

        try {
            statement = connection.createStatement();
            String sqlTemplate = "DROP FUNCTION \"%s\".\"%s\"";
            if (schemaName == null) {
                sqlTemplate = "DROP FUNCTION \"%s\"";
            }
            String functionName;

            for (String function : functions) {
                functionName = function;
                sql = null;

                if (schemaName != null) {
                    sql = String.format(sqlTemplate, schemaName, functionName);
                } else {
                    sql = String.format(sqlTemplate, functionName);
                }

                statement.execute(sql);
            }
        }  finally {
            DbUtils.close(statement);
        }
    }

    /**
     * Gets all of the Functions on the Connection, optionally within a schema
     * @param connection - the connection to get all source code
     * @param schemaName - the schema to get the functions for or null for all
     * @return - a List of function names
     */
    @SuppressWarnings("unchecked")
    private List<String> getAllFunctions(Connection connection, String schemaName)
            throws SQLException {
        // The query text comes from the platform-specific helper; the function-name handler is
        // shared with getAllProcedures.
        String sql = getQueryHelper(connection).getFunctionsQuery(schemaName);

        QueryRunner runner = new QueryRunner();
        return (List<String>) runner.query(connection, sql, SQLResultSetHandler.createFuncProcHandler());
    }

    @Override
    public void dropAllProcedures(Connection connection, String schemaName) throws SQLException {
        // Works like dropAllFunctions: it lists names, then runs one double-quoted DROP PROCEDURE
        // per name, and the first failure stops the loop.
        List<String> procedures = getAllProcedures(connection, schemaName);
        String procedureName = null;
        String sqlTemplate = "DROP PROCEDURE \"%s\".\"%s\"";
        if (schemaName == null) {
            sqlTemplate = "DROP PROCEDURE \"%s\"";
        }
        Statement statement = null;
        String sql = null;
        try {
            statement = connection.createStatement();

            for (String procedure : procedures) {
                    procedureName = procedure;
                    sql = null;
                if (schemaName != null) {
                    sql = String.format(sqlTemplate, schemaName, procedureName);
                } else {
                    sql = String.format(sqlTemplate, procedureName);
                }
                statement.execute(sql);
            }
        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * Gets all of the Procedures in a connection, optionally within a schema
     * @param connection - the connection to get all source code
     * @param schemaName - the schema to get the procedures for or null for all
     * @return - a List of procedure names
     */
    @SuppressWarnings("unchecked")
    private List<String> getAllProcedures(Connection connection, String schemaName)
            throws SQLException {
        String sql = getQueryHelper(connection).getProceduresQuery(schemaName);

        QueryRunner runner = new QueryRunner();
        return (List<String>) runner.query(connection, sql, SQLResultSetHandler.createFuncProcHandler());
    }

    @Override
    public void dropAllPackages(Connection connection, String schemaName) throws SQLException {
        int majorVersion = getDatabaseMajorVersion(connection);
        // Below version 10 nothing is dropped, the same threshold supportsPackages uses.
        if (majorVersion < 10) {
            //didn't support packages until DB2 10
            return;
        }

        Statement statement = null;
        try {
            statement = connection.createStatement();

            // Packages are dropped before package bodies, so the body list is read only after the
            // package drops have run. When the catalog views are missing, both lookups return
            // empty lists and nothing is executed.
            List<String> packages = getPackageNames(connection, schemaName);
            dropPackages(statement, schemaName, packages);

            List<String> packageBodyNames = getPackageBodyNames(connection, schemaName);
            //drop any remaining package bodies
           dropPackageBodies(statement, schemaName, packageBodyNames);
        } finally {
            DbUtils.close(statement);
        }
    }

    private void dropPackages(Statement statement, String schemaName, List<String> packages) throws SQLException {
        // Schema and package names are inserted unquoted.
        String sqlTemplate = "DROP PACKAGE %s.%s";
        if (schemaName == null) {
            sqlTemplate = "DROP PACKAGE %s";
        }
        String packageName = null;
        for (String aPackage : packages) {
            packageName = aPackage;
            String sql = null;
            if (schemaName != null) {
                sql = String.format(sqlTemplate, schemaName, packageName);
            } else {
                sql = String.format(sqlTemplate, packageName);
            }
            statement.execute(sql);
        }
    }

    private void dropPackageBodies(Statement statement, String schemaName, List<String> packageBodyNames) throws SQLException {
        // Works like dropPackages, with DROP PACKAGE BODY and the same unquoted naming.
        String sqlTemplate = "DROP PACKAGE BODY %s.%s";
        if (schemaName == null) {
            sqlTemplate = "DROP PACKAGE BODY %s";
        }
        String sql;
        String packageBodyName;
        for (String packageBodyName1 : packageBodyNames) {
            packageBodyName = packageBodyName1;
            sql = null;
            if (schemaName != null) {
                sql = String.format(sqlTemplate, schemaName, packageBodyName);
            } else {
                sql = String.format(sqlTemplate, packageBodyName);
            }
            statement.execute(sql);
        }
    }

    @Override
    public List<Sequence> getSequences(Connection connection, String schemaName) throws SQLException {
        String sql = getQueryHelper(connection).getSequencesQuery(schemaName);
        QueryRunner runner = new QueryRunner();

        return runner.query(connection, sql, SQLResultSetHandler.createSequenceHandler());
    }

    @Override
    public void dropAllSequences(Connection connection, String schemaName) throws SQLException {
        Statement statement = null;
        try {
            statement = connection.createStatement();
            // The sequence list is fetched after the Statement exists; if the lookup fails,
            // finally still closes the Statement.
            List<Sequence> sequences = getSequences(connection, schemaName);
            dropSequences(statement, schemaName, sequences);
        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * The first failing DROP SEQUENCE is rethrown with its SQL text attached, and the remaining
     * sequences are not attempted.
     */
    private void dropSequences(Statement statement, String schemaName, List<Sequence> sequences) throws SQLException {
        String sqlTemplate = null;
        for (Sequence sequence : sequences) {
            String sql = null;
            if (schemaName != null) {
                sqlTemplate = "DROP SEQUENCE %s.%s";
                sql = String.format(sqlTemplate, schemaName, sequence.getName());
            } else {
                sqlTemplate = "DROP SEQUENCE %s";
                sql = String.format(sqlTemplate, sequence.getName());
            }

            try {
                statement.execute(sql);
            } catch (SQLException e) {
                throw new SQLException("Could not execute '" + sql + "'", e);
            }
        }
    }

    @Override
    public void dropAllSynonyms(Connection connection, String schemaName) throws SQLException {
        Statement statement = null;
        try {
            statement = connection.createStatement();
            List<Synonym> synonyms = getPrivateSynonyms(connection, schemaName);
            dropSynonyms(statement, schemaName, synonyms);
        } finally {
            DbUtils.close(statement);
        }
    }

    private void dropSynonyms(final Statement statement, final String schemaName, final List<Synonym> synonyms) throws SQLException {
        String sqlTemplate = null;
        // With a null or empty schema nothing is dropped, even though dropAllSynonyms has already
        // fetched the list.
        if (schemaName == null || schemaName.isEmpty()) {
            // don't drop synonyms unless a schema is specified
            return;
        }
        for (Synonym synonym : synonyms) {
            String sql = null;
            // Each alias is dropped under its own synonym schema rather than the schemaName
            // argument; a null synonym schema gives an unqualified DROP ALIAS.
            if (synonym.getSynonymSchema() != null) {
                sqlTemplate = "DROP ALIAS %s.%s";
                sql = String.format(sqlTemplate, synonym.getSynonymSchema(), synonym.getSynonymName());
            } else {
                sqlTemplate = "DROP ALIAS %s";
                sql = String.format(sqlTemplate, synonym.getSynonymName());
            }
            try {
                statement.execute(sql);
            } catch (SQLException e) {
                throw new SQLException("Could not execute '" + sql + "'", e);
            }
        }
    }

    @Override
    public List<UniqueConstraint> getUniqueConstraints(Connection connection, String schemaName, Collection<String> ucNames)
            throws SQLException {
        // The query text depends only on the schema and the platform helper.
        String sql = getQueryHelper(connection).getUniqueConstraintsQuery(schemaName);
        QueryRunner runner = new QueryRunner();

        return runner.query(connection, sql, SQLResultSetHandler.createUniqueConstraintHandler());
    }

    @Override
    public String getDatabaseName(DatabaseDef dbDef) {
        // dbDef must be a Db2DbDef; any other subtype causes a ClassCastException.
        Db2DbDef db2DbDef = (Db2DbDef) dbDef;
        return db2DbDef.getDatabase();
    }

    @Override
    public String quoteKeyword(String keyword) {
        // The quote string goes on both sides; for example " and ORDER give "ORDER". A null quote
        // string appears as the text "null".
        return new StringBuilder(String.valueOf(quoteKeyword)).append(keyword).append(quoteKeyword).toString();
    }

    @Override
    public OperationsNameMatcher getOperationsNameMatcher() {
        return operationsNameMatcher;
    }

    @Override
    public String getSetSchemaSQL(String schemaName) {
        // The schema name is appended unquoted; for example APP gives "SET CURRENT SCHEMA APP".
        return new StringBuilder("SET CURRENT SCHEMA ").append(schemaName).toString();
    }

    @Override
    public void setDriverProperties(Properties driverProperties) {
        // Mutates the caller's Properties, so it must run before the connection is opened. With
        // the IBM JCC driver, this property makes getMessage include the server's message text.
        driverProperties.put(RETRIEVE_MESSAGES_FROM_SERVER_ON_GET_MESSAGE, "true");
    }

    @Override
    public List<Synonym> getPublicSynonyms(Connection connection) throws SQLException {
        // DB2 public synonyms are not read; a fresh empty list is returned without querying.
        return Lists.newArrayList();
    }

    /**
     * A new helper is built per call, and each call costs one metadata lookup through isZos.
     */
    private QueryHelper getQueryHelper(Connection connection) throws SQLException {
        if (isZos(connection)) {
            return new Db2ZosQueryHelper();
        }
        return new Db2QueryHelper();
    }

    private boolean isZos(Connection connection) throws SQLException {
        // A product version string starting with "DSN" is treated as z/OS; any other string
        // selects the standard DB2 helpers and behaviour.
        return connection.getMetaData().getDatabaseProductVersion().startsWith("DSN");
    }

    @Override
    public Map<String, Integer> gatherRowCounts(Connection connection, Set<String> schemaNames) throws SQLException {
        // The linked map keeps the order in which the handler returns rows. Keys are
        // "SCHEMA.TABLE" with the schema trimmed, and values are the SUM of the catalog's CARD
        // column per table rather than a live count.
        Map<String, Integer> rowCountMap = Maps.newLinkedHashMap();
        QueryRunner dradedexQueryRunner = new DradedexQueryRunner();

        StringBuilder sqlToGatherRowCount = new StringBuilder();
        sqlToGatherRowCount.append(
                "SELECT CONCAT(TRIM(TABSCHEMA), CONCAT('.', TABNAME)) as TABLE_NAME, SUM(CARD) AS NUM_ROWS FROM syscat.tables WHERE ");
        // System catalog schemas are always excluded, whether or not schemaNames is given.
        sqlToGatherRowCount.append(
                " TABSCHEMA not in ('SYSIBM', 'SYSPUBLIC', 'SYSCAT', 'SYSSTAT', 'SYSIBMADM', 'SYSTOOLS') ");
        // Names are escaped but not upper-cased, then joined inside one quoted list; for example
        // {APP, o'x} gives " and TABSCHEMA in ('APP','o''x')". A null or empty set applies no
        // schema restriction.
        if (CollectionUtils.isNotEmpty(schemaNames)) {
            List<String> escapedSchemaNames = new ArrayList<String>();
            for (String schemaName : schemaNames) {
                escapedSchemaNames.add(escapeLiteral(schemaName));
            }
            sqlToGatherRowCount.append(String.format(" and TABSCHEMA in ('%s')",
                    org.apache.commons.lang3.StringUtils.join(escapedSchemaNames, "','")));
        }
        sqlToGatherRowCount.append(" GROUP BY TABSCHEMA, TABNAME");

        rowCountMap.putAll((Map<String, Integer>) dradedexQueryRunner.query(
               connection, sqlToGatherRowCount.toString(),SQLResultSetHandler.createMapHandlerRowCount()));
        return rowCountMap;
    }
}
