package com.dradedex.liquibase.ext.storedlogic.databasepackage.change;

public abstract class DropPackageChange extends liquibase.change.AbstractChange {
}
