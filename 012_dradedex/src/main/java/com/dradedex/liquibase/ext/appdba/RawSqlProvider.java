package com.dradedex.liquibase.ext.appdba;

public class RawSqlProvider {

    public String getRawSql() {
        throw new UnsupportedOperationException("getRawSql");
    }
}
