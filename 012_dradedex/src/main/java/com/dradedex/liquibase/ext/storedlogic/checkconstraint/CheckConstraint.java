package com.dradedex.liquibase.ext.storedlogic.checkconstraint;

public interface CheckConstraint {
}
