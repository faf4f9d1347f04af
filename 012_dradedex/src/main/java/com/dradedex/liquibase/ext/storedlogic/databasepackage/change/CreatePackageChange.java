package com.dradedex.liquibase.ext.storedlogic.databasepackage.change;

public abstract class CreatePackageChange extends liquibase.change.AbstractChange {
}
