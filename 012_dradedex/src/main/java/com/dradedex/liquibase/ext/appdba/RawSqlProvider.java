// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext.appdba;

/**
 * A change whose SQL is given as text, written as is into generated SQL files.
 */
public interface RawSqlProvider {

    String getRawSql();
}
