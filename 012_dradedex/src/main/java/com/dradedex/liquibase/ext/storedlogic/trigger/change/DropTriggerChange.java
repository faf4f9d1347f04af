package com.dradedex.liquibase.ext.storedlogic.trigger.change;

public abstract class DropTriggerChange extends liquibase.change.AbstractChange {
}
