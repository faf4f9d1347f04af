package com.dradedex.liquibase.ext.storedlogic.checkconstraint.change;

public abstract class AddCheckConstraintChange extends liquibase.change.AbstractChange {
}
