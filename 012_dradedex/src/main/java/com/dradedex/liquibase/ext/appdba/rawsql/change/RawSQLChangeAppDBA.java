package com.dradedex.liquibase.ext.appdba.rawsql.change;

public class RawSQLChangeAppDBA extends liquibase.change.core.RawSQLChange {
}
