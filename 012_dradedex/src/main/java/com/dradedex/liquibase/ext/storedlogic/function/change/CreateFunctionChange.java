package com.dradedex.liquibase.ext.storedlogic.function.change;

public abstract class CreateFunctionChange extends liquibase.change.AbstractChange {
}
