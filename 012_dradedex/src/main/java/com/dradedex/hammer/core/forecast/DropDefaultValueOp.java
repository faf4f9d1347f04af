/*
 * Wraps a drop-default-value change for the forecast. The constructor casts the interrogator's
 * change to DropDefaultValueType, and both context methods return null, so no before or after
 * context is built.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.DropDefaultValueType;

public class DropDefaultValueOp extends AbstractChangeOp {
    DropDefaultValueType change;

    public DropDefaultValueOp(ChangeInterrogator interrogator) {
        super(interrogator);
        // Throws ClassCastException if the interrogator holds a different change type.
        change = (DropDefaultValueType) interrogator.getChange();
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return null;
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        return null;
    }

}
