package com.dradedex.liquibase.ext.storedlogic.databasepackage.change;

public abstract class DropPackageBodyChange extends liquibase.change.AbstractChange {
}
