package com.dradedex.liquibase.ext.storedlogic.checkconstraint.change;

public abstract class DisableCheckConstraintChange extends liquibase.change.AbstractChange {
}
