package com.dradedex.liquibase.ext.storedlogic.databasepackage.change;

public abstract class CreatePackageBodyChange extends liquibase.change.AbstractChange {
}
