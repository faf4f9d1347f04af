// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.DefaultValue;

import java.util.Objects;

/**
 * Immutable pair of a default-value kind and its text, compared by both.
 */
public class DefaultValueImpl implements DefaultValue {

    private final TYPE type;
    private final String value;

    public DefaultValueImpl(TYPE type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public TYPE getType() {
        return type;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Only other DefaultValueImpl instances can be equal; type uses reference comparison and value
     * uses null-safe equality.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DefaultValueImpl)) {
            return false;
        }
        DefaultValueImpl other = (DefaultValueImpl) o;
        return type == other.type && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    /**
     * Returns the raw value without the type, so it may return null.
     */
    @Override
    public String toString() {
        return value;
    }
}
