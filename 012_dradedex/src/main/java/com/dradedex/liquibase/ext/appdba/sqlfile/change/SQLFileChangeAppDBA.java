// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext.appdba.sqlfile.change;

public class SQLFileChangeAppDBA extends liquibase.change.core.SQLFileChange {
}
