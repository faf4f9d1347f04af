/*
 * Describes one prepared statement execution, assembled through a builder whose values the private
 * constructor copies field by field. Fields left unset stay null, so EMPTY, built from a fresh
 * builder, has every field null.
 */
package com.pelbedor.scope.rules.sql.model;

import java.util.Map;

public class PreparedStatementQuery {
    /**
     * The value that providers return for statements they do not handle.
     */
    public static final PreparedStatementQuery EMPTY = newBuilder().build();

    private final String sqlStatement;
    private final String sqlMethod;
    private final String sqlPreparedStatement;
    private final Map<String, PreparedStatementQueryParameter> sqlParameterMap;

    private PreparedStatementQuery(Builder builder) {
        this.sqlStatement = builder.sqlStatement;
        this.sqlMethod = builder.sqlMethod;
        this.sqlPreparedStatement = builder.sqlPreparedStatement;
        // The map reference is stored as given rather than copied, so later changes the caller
        // makes to that map remain visible here.
        this.sqlParameterMap = builder.sqlParameterMap;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** The statement with its parameters filled in. */
    public String getSqlStatement() {
        return sqlStatement;
    }

    public String getSqlMethod() {
        return sqlMethod;
    }

    /** The statement with its placeholders; null when it has no parameters. */
    public String getSqlPreparedStatement() {
        return sqlPreparedStatement;
    }

    public Map<String, PreparedStatementQueryParameter> getSqlParameterMap() {
        return sqlParameterMap;
    }

    public static class Builder {
        private String sqlStatement;
        private String sqlMethod;
        private String sqlPreparedStatement;
        private Map<String, PreparedStatementQueryParameter> sqlParameterMap;

        public Builder withSqlStatement(String sqlStatement) {
            this.sqlStatement = sqlStatement;
            return this;
        }

        public Builder withSqlMethod(String sqlMethod) {
            this.sqlMethod = sqlMethod;
            return this;
        }

        public Builder withSqlPreparedStatement(String sqlPreparedStatement) {
            this.sqlPreparedStatement = sqlPreparedStatement;
            return this;
        }

        public Builder withSqlParameterMap(Map<String, PreparedStatementQueryParameter> sqlParameterMap) {
            this.sqlParameterMap = sqlParameterMap;
            return this;
        }

        /**
         * A builder can be reused: each build reads the builder's current values, so two builds
         * with no change in between give equal field values.
         */
        public PreparedStatementQuery build() {
            return new PreparedStatementQuery(this);
        }
    }
}
