/*
 * Holds a named check constraint on a table, with its condition text and a disabled flag. The flag
 * stays mutable, while the other fields are fixed at construction.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.ConstraintType;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.dbsim.util.EMFUtil;

import org.apache.commons.lang3.StringUtils;

public class CheckConstraintImpl implements CheckConstraint {
    private String name;
    private String tableName;
    private String constraint;
    private boolean disabled;

    public CheckConstraintImpl(String constraintName, String tableName, String constraint,
            boolean disabled) {
        super();
        this.name = constraintName;
        this.tableName = tableName;
        this.constraint = constraint;
        this.disabled = disabled;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConstraintType getConstraintType() {
        return ConstraintType.CHECK_CONSTRAINT;
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public void setDisabled(boolean value) {
        this.disabled = value;
    }

    @Override
    public String getConstraint() {
        return constraint;
    }

    @Override
    public String toString() {
        // Formats as name : table [condition], e.g. "CK_AGE : PERSON [age > 0]".
        return name + " : " + tableName + " [" + constraint + "]";
    }

    /**
     * Compares only the table name of the given object with this constraint's table, not the
     * constraint name. The model's name matcher decides first, and plain case-insensitive equality
     * is accepted as a fallback, so "Person" matches "PERSON" even if the matcher says no. An
     * object with no derivable table name gives false.
     */
    public boolean exists(DbModel model, Object eObject) {
        String tableName = EMFUtil.returnTableNameOrNull(eObject);
        if (tableName == null) {
            return false;
        }
        OperationsNameMatcher matcher = model.getOperationsNameMatcher();
        boolean matches = matcher.identifierEquals(this.tableName, tableName);
        if (!matches && StringUtils.equalsIgnoreCase(this.tableName, tableName)) {
            matches = true;
        }
        return matches;
    }
}
