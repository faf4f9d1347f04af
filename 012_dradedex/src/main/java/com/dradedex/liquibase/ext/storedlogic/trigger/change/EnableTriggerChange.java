package com.dradedex.liquibase.ext.storedlogic.trigger.change;

public abstract class EnableTriggerChange extends liquibase.change.AbstractChange {
}
