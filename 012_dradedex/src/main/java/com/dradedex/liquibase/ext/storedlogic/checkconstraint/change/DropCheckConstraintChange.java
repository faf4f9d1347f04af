package com.dradedex.liquibase.ext.storedlogic.checkconstraint.change;

public abstract class DropCheckConstraintChange extends liquibase.change.AbstractChange {
}
