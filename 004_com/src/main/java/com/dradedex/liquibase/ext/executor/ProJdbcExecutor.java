/*
 * Runs Oracle queries for the sqlplus extension. One helper streams the rows of a parameterized
 * query straight from the JDBC connection. The other scans SQL text for created stored objects and
 * reads their ALL_ERRORS entries through Liquibase's jdbc executor. That check turns matching
 * entries into readable messages and leaves it to the caller to act on them.
 */
package com.dradedex.liquibase.ext.executor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dradedex.liquibase.ext.config.SqlplusConfiguration;

import liquibase.Scope;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.executor.ExecutorService;
import liquibase.statement.core.RawParameterizedSqlStatement;

public class ProJdbcExecutor {

    /**
     * Matches CREATE, optional OR REPLACE, optional EDITIONABLE or NONEDITIONABLE, then the object
     * kind and a name that may be owner-qualified and quoted. PACKAGE BODY and TYPE BODY come
     * before PACKAGE and TYPE so the longer kind wins.
     */
    private static final Pattern CREATED_OBJECT = Pattern.compile(
            "(?i)CREATE\\s+(?:OR\\s+REPLACE\\s+)?(?:(?:NON)?EDITIONABLE\\s+)?(PACKAGE\\s+BODY|TYPE\\s+BODY|PROCEDURE|FUNCTION|PACKAGE|TRIGGER|TYPE|VIEW)\\s+(?:\"?(\\w+)\"?\\.)?\"?(\\w+)\"?");

    private ProJdbcExecutor() {
    }

    /**
     * Runs the statement on the database's JDBC connection and hands each row to the consumer as
     * it is read.
     */
    public static void query(Database database, RawParameterizedSqlStatement statement, Consumer<ResultSet> rowConsumer) throws DatabaseException {
        // Works only when the Liquibase connection is a JdbcConnection; the cast fails for any
        // other connection type.
        Connection connection = ((JdbcConnection) database.getConnection()).getUnderlyingConnection();
        try (PreparedStatement stmt = connection.prepareStatement(statement.getSql())) {
            List<Object> parameters = statement.getParameters();
            // JDBC parameter indexes start at 1, so list entry i binds to placeholder i + 1.
            for (int i = 0; i < parameters.size(); i++) {
                stmt.setObject(i + 1, parameters.get(i));
            }
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    // The consumer gets the same ResultSet, positioned on the current row, so it
                    // must read its values during the call; the set is closed once the loop ends.
                    rowConsumer.accept(rs);
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Lists the ALL_ERRORS entries of the stored objects the SQL creates that fail the run under the
     * given fail options: ERRORS takes errors, WARNINGS takes warnings, ALL takes both, NONE none.
     */
    public static List<String> checkOracleSqlErrorsForFailure(String sql, Database database, SqlplusConfiguration.SqlplusFailOptions failOptions) throws DatabaseException {
        List<String> failures = new ArrayList<>();
        if (sql == null || failOptions == null || failOptions == SqlplusConfiguration.SqlplusFailOptions.NONE) {
            return failures;
        }
        Matcher matcher = CREATED_OBJECT.matcher(sql);
        while (matcher.find()) {
            // Uppercasing and collapsing spaces turn 'package   body' into 'PACKAGE BODY', the
            // form compared with the TYPE column.
            String type = matcher.group(1).toUpperCase().replaceAll("\\s+", " ");
            // An unqualified name falls back to the default schema, and the owner is uppercased
            // before it is bound.
            String owner = matcher.group(2) != null ? matcher.group(2) : database.getDefaultSchemaName();
            String name = database.correctObjectName(matcher.group(3), liquibase.structure.core.Table.class);
            List<Map<String, ?>> rows = Scope.getCurrentScope().getSingleton(ExecutorService.class).getExecutor("jdbc", database)
                    .queryForList(new RawParameterizedSqlStatement(
                            "select ATTRIBUTE, LINE, POSITION, TEXT from ALL_ERRORS where OWNER = ? and NAME = ? and TYPE = ? order by SEQUENCE",
                            owner == null ? null : owner.toUpperCase(), name, type));
            for (Map<String, ?> row : rows) {
                String attribute = String.valueOf(row.get("ATTRIBUTE"));
                // Any attribute other than ERROR, in any case, counts as a warning here.
                boolean isError = "ERROR".equalsIgnoreCase(attribute);
                if (failOptions == SqlplusConfiguration.SqlplusFailOptions.ALL
                        || (isError && failOptions == SqlplusConfiguration.SqlplusFailOptions.ERRORS)
                        || (!isError && failOptions == SqlplusConfiguration.SqlplusFailOptions.WARNINGS)) {
                    failures.add(String.format("%s %s %s at line %s, position %s: %s", type, name, attribute,
                            row.get("LINE"), row.get("POSITION"), row.get("TEXT")));
                }
            }
        }
        return failures;
    }
}
