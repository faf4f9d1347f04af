// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext.storedlogic.checkconstraint;

public interface CheckConstraint {
}
