/*
 * Represents a not-null constraint by its constraint name and the column it applies to. exists
 * tests whether a changelog element matches, using the model's name matcher with a
 * case-insensitive fallback.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.ConstraintType;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.NotNullConstraint;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.dbsim.util.EMFUtil;

import org.apache.commons.lang3.StringUtils;

public class NotNullConstraintImpl implements NotNullConstraint {
    private String name;
    private String columnName;

    public NotNullConstraintImpl(String constraintName, String columnName) {
        this.name = constraintName;
        this.columnName = columnName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConstraintType getConstraintType() {
        return ConstraintType.NOT_NULL_CONSTRAINT;
    }

    @Override
    public String getColumnName() {
        return this.columnName;
    }

    public boolean exists(DbModel model, Object eObject) {
        // Reads the element's columnName feature through EMFUtil; an element that yields no value
        // never matches.
        String columnName = EMFUtil.returnFeatureValueOrNull(eObject, "columnName");
        if (columnName == null) {
            return false;
        }

        OperationsNameMatcher matcher = model.getOperationsNameMatcher();
        boolean matched = matcher.identifierEquals(this.name, columnName);

        // The case-insensitive fallback makes the match true even where the matcher distinguishes
        // case.
        if (!matched && StringUtils.equalsIgnoreCase(this.name, columnName)) {
            matched = true;
        }
        return matched;
    }
}
