package com.dradedex.liquibase.ext.storedlogic.checkconstraint.change;

public abstract class EnableCheckConstraintChange extends liquibase.change.AbstractChange {
}
