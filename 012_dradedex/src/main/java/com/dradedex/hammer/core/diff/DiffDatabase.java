package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.DatabaseDef;

import java.io.FileNotFoundException;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseParseException;

/**
 * Abstracts one side of a diff, either a live database definition or a saved snapshot, behind
 * naming, opening and closing a Liquibase Database and exposing its definition.
 */
public interface DiffDatabase {
    public abstract String getName();
    public abstract Database openDatabaseConnection() throws DatabaseException, FileNotFoundException, LiquibaseParseException;
    public abstract void closeDatabaseConnection();
    public abstract DatabaseDef getDbDef();
}
