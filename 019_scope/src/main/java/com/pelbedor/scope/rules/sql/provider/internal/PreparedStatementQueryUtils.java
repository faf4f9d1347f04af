/*
 * Stateless helpers used by the driver-specific providers. They name parameters by position, read
 * the SQL verb, serialize the parameter map and inline parameter values into the SQL text. Each
 * helper returns null or its input unchanged when given null or empty input, and serialization
 * rethrows its failures unchecked.
 */
package com.pelbedor.scope.rules.sql.provider.internal;

import com.pelbedor.scope.rules.sql.model.PreparedStatementQueryParameter;
import com.pelbedor.scope.sender.internal.serializers.ObjectMapperFactory;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

public enum PreparedStatementQueryUtils {

    /**
     * Instance
     */
    INSTANCE;

    /**
     * Index 3 gives "?3"; callers pass 1-based JDBC indexes.
     */
    public String generateParamKey(final int sqlParamIndex) {
        return "?".concat(String.valueOf(sqlParamIndex));
    }

    public String extractSqlMethod(final String sqlStatement) {
        if (StringUtils.isEmpty(sqlStatement)) {
            return null;
        }

        // A limit of 2 splits only at the first space, so "SELECT * FROM t" yields "SELECT", while
        // a leading space would yield an empty string.
        final String[] chuncks = sqlStatement.split(" ", 2);
        return chuncks.length > 0 ? chuncks[0] : null;
    }

    public String generateSqlParamsAsString(final Map<String, PreparedStatementQueryParameter> map) {
        if (map != null && !map.isEmpty()) {
            try {
                return ObjectMapperFactory.newConfiguredObjectMapper().writeValueAsString(map);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            return null;
        }
    }

    public String buildSql(final String sqlStatement, final Map<String, PreparedStatementQueryParameter> parametersMap) {
        if (StringUtils.isEmpty(sqlStatement)) {
            return null;
        } else {
            if (parametersMap != null && !parametersMap.isEmpty()) {
                String sql = sqlStatement;

                // Each parameter value replaces the next '?' placeholder in order
                for (final PreparedStatementQueryParameter sqlParam : parametersMap.values()) {
                    // quoteReplacement keeps any $ or backslash in a value as literal text rather
                    // than reading it as a group reference.
                    sql = sql.replaceFirst("\\?", Matcher.quoteReplacement(sqlParam.getValue()));
                }

                return sql;
            } else {
                return sqlStatement;
            }
        }
    }

}
