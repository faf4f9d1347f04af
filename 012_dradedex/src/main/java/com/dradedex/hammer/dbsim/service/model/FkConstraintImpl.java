/*
 * Represents a foreign-key constraint as an immutable value: its name and the schema, table and
 * column it refers to. equals and hashCode cover all four fields with null-safe comparisons, so
 * instances with equal fields collapse into one entry in hash-based collections. exists checks
 * whether a changelog element names this constraint. It reads the element's constraintName feature
 * through EMFUtil and matches it with the model's name matcher or, failing that, with a
 * case-insensitive comparison.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.ConstraintType;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.FkConstraint;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.dbsim.util.EMFUtil;

import org.apache.commons.lang3.StringUtils;

public class FkConstraintImpl implements FkConstraint {
    private final String name;
    private final String refSchemaName;
    private final String refTableName;
    private final String refColumnName;

    public FkConstraintImpl(String name, String refSchemaName, String refTableName, String refColumnName) {
        this.name = name;
        this.refSchemaName = refSchemaName;
        this.refTableName = refTableName;
        this.refColumnName = refColumnName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConstraintType getConstraintType() {
        return ConstraintType.FOREIGN_KEY_CONSTRAINT;
    }

    @Override
    public String refTableName() {
        return refTableName;
    }

    @Override
    public String refSchemaName() {
        return refSchemaName;
    }

    @Override
    public String refColumnName() {
        return refColumnName;
    }

    @Override
    public String toString() {
        return new StringBuilder("FkConstraintImpl [name=").append(name)
                .append(", refSchemaName=").append(refSchemaName)
                .append(", refTableName=").append(refTableName)
                .append(", refColumnName=").append(refColumnName)
                .append("]").toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps equal objects hashing
        // alike; a field added to one method must be added to the other. A null field contributes
        // 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((refColumnName == null) ? 0 : refColumnName.hashCode());
        result = prime * result + ((refSchemaName == null) ? 0 : refSchemaName.hashCode());
        result = prime * result + ((refTableName == null) ? 0 : refTableName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // FkConstraintImpl even when all four fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FkConstraintImpl other = (FkConstraintImpl) obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (refColumnName == null) {
            if (other.refColumnName != null) {
                return false;
            }
        } else if (!refColumnName.equals(other.refColumnName)) {
            return false;
        }
        if (refSchemaName == null) {
            if (other.refSchemaName != null) {
                return false;
            }
        } else if (!refSchemaName.equals(other.refSchemaName)) {
            return false;
        }
        if (refTableName == null) {
            if (other.refTableName != null) {
                return false;
            }
        } else if (!refTableName.equals(other.refTableName)) {
            return false;
        }
        return true;
    }

    /**
     * eObject is any changelog object; it matches only if it yields a non-null constraintName
     * value.
     */
    public boolean exists(DbModel model, Object eObject) {
        String constraintName = EMFUtil.returnFeatureValueOrNull(eObject, "constraintName");
        if (constraintName == null) {
            return false;
        }
        OperationsNameMatcher matcher = model.getOperationsNameMatcher();
        boolean matched = matcher.identifierEquals(this.name, constraintName);

        // With this fallback, "FK_A" and "fk_a" match even when the matcher treats case as
        // significant.
        if (!matched && StringUtils.equalsIgnoreCase(this.name, constraintName)) {
            matched = true;
        }
        return matched;
    }
}
