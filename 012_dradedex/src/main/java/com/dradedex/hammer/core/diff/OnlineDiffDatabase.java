/*
 * Wraps a project database definition for diffing. It builds a live Liquibase Database through
 * DatabaseBuilder on first open and reuses it until closed.
 */
package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineDiffDatabase implements DiffDatabase {

    private DatabaseDef dbDef;
    private Database database;
    private final Logger logger = LoggerFactory.getLogger(getClass());

    public OnlineDiffDatabase(DatabaseDef dbDef) {
        this.dbDef = dbDef;
    }

    @Override
    public String getName() {
        return dbDef.getName();
    }

    @Override
    public Database openDatabaseConnection() throws DatabaseException {
        // Repeated opens return the same Database until closeDatabaseConnection clears it.
        if(database == null ) {
            database = DatabaseBuilder.buildDatabase(dbDef);
        }
        return database;
    }

    @Override
    public void closeDatabaseConnection()
    {
        try {
            DatabaseBuilder.closeDatabase(database);
        } catch (DatabaseException dbe) {
            // A failed close is only logged. The field is still cleared, so the next open builds a
            // fresh connection.
            logger.warn("Error closing database connection " + dbe.getMessage());
        }
        database = null;
    }

    @Override
    public DatabaseDef getDbDef() {
        return dbDef;
    }
}
