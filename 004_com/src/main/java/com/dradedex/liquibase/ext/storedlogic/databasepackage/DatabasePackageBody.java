/*
 * A second StoredDatabaseLogic subtype with no members, distinct from DatabasePackage.
 */
package com.dradedex.liquibase.ext.storedlogic.databasepackage;

import liquibase.structure.core.StoredDatabaseLogic;

public class DatabasePackageBody extends StoredDatabaseLogic<DatabasePackageBody> {
}
