package com.dradedex.liquibase.ext.storedlogic.trigger.change;

public abstract class CreateTriggerChange extends liquibase.change.AbstractChange {
}
