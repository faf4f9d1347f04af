package com.dradedex.liquibase.ext.storedlogic.trigger.change;

public abstract class DisableTriggerChange extends liquibase.change.AbstractChange {
}
