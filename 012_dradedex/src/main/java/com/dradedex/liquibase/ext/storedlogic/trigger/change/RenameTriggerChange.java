package com.dradedex.liquibase.ext.storedlogic.trigger.change;

public abstract class RenameTriggerChange extends liquibase.change.AbstractChange {
}
