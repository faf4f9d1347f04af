/*
 * Snapshots DatabasePackage objects and adds them to Schema snapshots through the stored-logic
 * base. It gives that base the object type "PACKAGE" and a new DatabasePackage to fill on each
 * call.
 */
package com.dradedex.liquibase.ext.storedlogic.databasepackage;

import com.dradedex.liquibase.ext.storedlogic.AbstractStoredDatabaseLogicSnapshotGenerator;

import liquibase.database.Database;
import liquibase.database.core.DB2Database;
import liquibase.database.core.OracleDatabase;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Schema;
import liquibase.structure.core.StoredDatabaseLogic;

public class PackageSnapshotGenerator extends AbstractStoredDatabaseLogicSnapshotGenerator {

    public PackageSnapshotGenerator() {
        super(DatabasePackage.class, new Class[]{
            Schema.class
        });
    }

    @Override
    public int getPriority(Class<? extends DatabaseObject> objectType, Database database) {
        // Only Oracle and DB2 get the base priority; any other database gets PRIORITY_NONE, so
        // this generator is not chosen there.
        if ((database instanceof OracleDatabase) || (database instanceof DB2Database)) {
            return super.getPriority(objectType, database);
        }
        return PRIORITY_NONE;
    }

    @Override
    protected String getObjectType(Database database) {
        return "PACKAGE";
    }

    @Override
    protected StoredDatabaseLogic<DatabasePackage> createReturnObject() {
        return new DatabasePackage();
    }
}
