// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext.appdba.rawsql.change;

public class RawSQLChangeAppDBA extends liquibase.change.core.RawSQLChange {
}
