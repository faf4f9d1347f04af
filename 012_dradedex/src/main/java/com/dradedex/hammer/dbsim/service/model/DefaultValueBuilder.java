/*
 * Turns a Liquibase addDefaultValue change into a DefaultValueImpl, typing it by the first
 * non-null field checked in the order numeric, boolean, date, with string as the fallback.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.DefaultValue;

import org.liquibase.xml.ns.dbchangelog.AddDefaultValueType;

public class DefaultValueBuilder {
    public static DefaultValueImpl buildDefaultValue(AddDefaultValueType change) {
        if (change.getDefaultValueNumeric() != null) {
            return new DefaultValueImpl(DefaultValue.TYPE.NUMERIC, change.getDefaultValueNumeric());
        }

        if (change.getDefaultValueBoolean() != null) {
            return new DefaultValueImpl(DefaultValue.TYPE.BOOLEAN, change.getDefaultValueBoolean());
        }

        if (change.getDefaultValueDate() != null) {
            return new DefaultValueImpl(DefaultValue.TYPE.DATE, change.getDefaultValueDate());
        }

        // Also reached when every typed field is null, so the value may be null with type STRING.
        return new DefaultValueImpl(DefaultValue.TYPE.STRING, change.getDefaultValue());
    }
}
