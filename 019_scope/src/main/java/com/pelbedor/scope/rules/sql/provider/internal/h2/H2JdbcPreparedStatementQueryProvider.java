/*
 * Builds a PreparedStatementQuery from an H2 prepared statement by reading H2 internals through
 * reflection. The SQL template comes from the private sqlStatement field, and the bound values
 * come from the parameter list of the statement's command. Each parameter becomes an entry keyed
 * "?1", "?2" and so on, holding its H2 SQL type, its JDBC parameter class name and its value
 * rendered as SQL. Those values are then inlined into the SQL text. A statement that is null or
 * not an H2 statement gives PreparedStatementQuery.EMPTY.
 */
package com.pelbedor.scope.rules.sql.provider.internal.h2;

import com.pelbedor.scope.jdk.reflection.ReflectionContext;
import com.pelbedor.scope.rules.sql.model.PreparedStatementQuery;
import com.pelbedor.scope.rules.sql.model.PreparedStatementQueryParameter;
import com.pelbedor.scope.rules.sql.provider.PreparedStatementQueryProvider;
import com.pelbedor.scope.rules.sql.provider.internal.PreparedStatementQueryUtils;

import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.reflect.MethodUtils;

public enum H2JdbcPreparedStatementQueryProvider implements PreparedStatementQueryProvider {

    /**
     * Instance
     */
    INSTANCE;

    /**
     * Matched by name against the class loaded through the statement's loader, so this code holds
     * no compile-time H2 reference.
     */
    public static final String JDBC_PREPARED_STATEMENT_CLASS_NAME = "org.h2.jdbc.JdbcPreparedStatement";

    @Override
    public PreparedStatementQuery create(final PreparedStatement preparedStatement) {
        final PreparedStatementQuery preparedStatementQuery;

        // The H2 class is resolved through the statement's own class loader
        if (preparedStatement != null &&
                ReflectionContext.INSTANCE.getScopeClass(JDBC_PREPARED_STATEMENT_CLASS_NAME,
                        preparedStatement.getClass().getClassLoader()).isInstance(preparedStatement)) {
            try {
                final ParameterMetaData parameterMetaData = preparedStatement.getParameterMetaData();
                // These field reads force access to private members; the SQL method is the first
                // word of this template.
                final String sqlPreparedStatement = (String) FieldUtils.readField(preparedStatement, "sqlStatement", true);
                final String sqlMethod = PreparedStatementQueryUtils.INSTANCE.extractSqlMethod(sqlPreparedStatement);

                final Object command = FieldUtils.readField(preparedStatement, "command", true);
                // The list is read from the statement's internal command object, and its position
                // order sets the keys below.
                final List parametersList = (List) MethodUtils.invokeMethod(command, "getParameters");

                final Map<String, PreparedStatementQueryParameter> parametersMap = new LinkedHashMap<String, PreparedStatementQueryParameter>();

                for (int i = 0; i < parametersList.size(); i++) {
                    final Object paramValue = MethodUtils.invokeMethod(parametersList.get(i), "getParamValue");
                    final Object paramType = MethodUtils.invokeMethod(paramValue, "getType");

                    // JDBC parameter indexes start at 1, so list position 0 becomes key "?1" and
                    // metadata index 1.
                    final int paramIndex = i + 1;
                    final String paramKey = PreparedStatementQueryUtils.INSTANCE.generateParamKey(paramIndex);
                    // A TypeInfo type is rendered by its getSQL method, which takes a
                    // StringBuilder; any other type object is turned into text with
                    // String.valueOf.
                    final String paramTypeSQL = paramType.getClass().getName().equalsIgnoreCase("org.h2.value.TypeInfo")
                            ? MethodUtils.invokeMethod(paramType, "getSQL", new StringBuilder()).toString() : String.valueOf(paramType);
                    final String paramValueSQL = (String) MethodUtils.invokeMethod(paramValue, "getSQL");
                    final PreparedStatementQueryParameter param = new PreparedStatementQueryParameter(paramTypeSQL,
                            parameterMetaData.getParameterClassName(paramIndex), paramValueSQL);

                    parametersMap.put(paramKey, param);
                }

                final PreparedStatementQuery.Builder builder = PreparedStatementQuery.newBuilder();
                builder.withSqlStatement(PreparedStatementQueryUtils.INSTANCE.buildSql(sqlPreparedStatement, parametersMap));
                builder.withSqlMethod(sqlMethod);
                // With no parameters, the template and map stay null and only the SQL text is
                // kept, which buildSql returns unchanged.
                builder.withSqlPreparedStatement(parametersMap.isEmpty() ? null : sqlPreparedStatement);
                builder.withSqlParameterMap(parametersMap.isEmpty() ? null : parametersMap);

                preparedStatementQuery = builder.build();
            } catch (Exception e) {
                // Any reflection or JDBC failure is rethrown unchecked rather than producing
                // EMPTY.
                throw new RuntimeException(e);
            }
        } else {
            preparedStatementQuery = PreparedStatementQuery.EMPTY;
        }

        return preparedStatementQuery;
    }

}
