// Written for 012_dradedex from its call sites (missing from the sources). Only the members the
// library calls are here; the change itself (its SQL) is not, so the class stays abstract.
package com.dradedex.liquibase.ext.storedlogic.trigger.change;

public abstract class EnableTriggerChange extends liquibase.change.AbstractChange {
}
