/*
 * Builds a query description only for statements that are Connector/J client prepared statements,
 * calling their SQL methods by reflection. Any other statement, or null, gives the empty query.
 */
package com.pelbedor.scope.rules.sql.provider.internal.mysql;

import com.pelbedor.scope.jdk.reflection.ReflectionContext;
import com.pelbedor.scope.rules.sql.model.PreparedStatementQuery;
import com.pelbedor.scope.rules.sql.provider.PreparedStatementQueryProvider;
import com.pelbedor.scope.rules.sql.provider.internal.PreparedStatementQueryUtils;
import java.sql.PreparedStatement;
import org.apache.commons.lang3.reflect.MethodUtils;

/**
 * MySQL Connector/J statements: the prepared SQL from getPreparedSql(), the SQL with bound values
 * from asSql().
 */
public enum MySQLClientPreparedStatementQueryProvider implements PreparedStatementQueryProvider {
    INSTANCE;

    public static final String CLIENT_PREPARED_STATEMENT_CLASS_NAME = "com.mysql.cj.jdbc.ClientPreparedStatement";

    @Override
    public PreparedStatementQuery create(final PreparedStatement preparedStatement) {
        // The driver class is looked up in the statement's own class loader; when it is not found
        // there, the lookup gives Void, of which no statement is an instance, so the empty query
        // is returned.
        if (preparedStatement == null ||
                !ReflectionContext.INSTANCE.getScopeClass(CLIENT_PREPARED_STATEMENT_CLASS_NAME,
                        preparedStatement.getClass().getClassLoader()).isInstance(preparedStatement)) {
            return PreparedStatementQuery.EMPTY;
        }
        try {
            final String sqlPreparedStatement = (String) MethodUtils.invokeMethod(preparedStatement, "getPreparedSql");
            final String sql = (String) MethodUtils.invokeMethod(preparedStatement, "asSql");
            // The prepared form is kept only when it contains a placeholder; for example, "select
            // 1" leaves it null while "select * from t where id = ?" keeps it.
            final boolean hasParameters = sqlPreparedStatement != null && sqlPreparedStatement.contains("?");
            return PreparedStatementQuery.newBuilder()
                    .withSqlStatement(sql)
                    .withSqlMethod(PreparedStatementQueryUtils.INSTANCE.extractSqlMethod(sqlPreparedStatement))
                    .withSqlPreparedStatement(hasParameters ? sqlPreparedStatement : null)
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
