package com.dradedex.liquibase.ext.license;

import liquibase.database.Database;
import liquibase.license.LicenseServiceUtils;
import liquibase.snapshot.jvm.JdbcSnapshotGenerator;
import liquibase.structure.DatabaseObject;

/**
 * Base of the snapshot generators that only take part when a valid Pro licence is present.
 */
public abstract class LicenseCheckingSnapshotGenerator extends JdbcSnapshotGenerator {

    protected LicenseCheckingSnapshotGenerator(Class<? extends DatabaseObject> defaultFor, Class<? extends DatabaseObject>[] addsTo) {
        super(defaultFor, addsTo);
    }

    @Override
    public int getPriority(Class<? extends DatabaseObject> objectType, Database database) {
        if (!LicenseServiceUtils.isProLicenseValid()) {
            return PRIORITY_NONE;
        }
        return super.getPriority(objectType, database);
    }
}
