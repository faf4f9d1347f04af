package com.dradedex.liquibase.ext.appdba.sqlfile.change;

public class SQLFileChangeAppDBA extends liquibase.change.core.SQLFileChange {
}
