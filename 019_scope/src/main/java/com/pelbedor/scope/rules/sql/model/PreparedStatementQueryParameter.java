package com.pelbedor.scope.rules.sql.model;

/**
 * One bound parameter: its SQL type, its Java class name and its value as SQL text.
 */
public class PreparedStatementQueryParameter {
    private final String type;
    private final String className;
    private final String value;

    public PreparedStatementQueryParameter(String type, String className, String value) {
        this.type = type;
        this.className = className;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }

    public String getValue() {
        return value;
    }
}
