package com.dradedex.liquibase.ext.storedlogic.function.change;

public abstract class DropFunctionChange extends liquibase.change.AbstractChange {
}
