package com.dradedex.liquibase.ext.appdba.sqlcmd.change;

public class SqlcmdChange extends liquibase.change.core.SQLFileChange {
}
