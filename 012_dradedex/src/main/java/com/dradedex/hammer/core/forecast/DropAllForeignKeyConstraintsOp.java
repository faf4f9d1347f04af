/*
 * Wraps a drop-all-foreign-keys change for the forecast. The constructor casts the interrogator's
 * change to DropAllForeignKeyConstraintsType. Each context method builds a fresh
 * RelationshipChangeContext from ForecastModelFactory, so the before and after contexts are never
 * the same object, and the database model passed in is not read.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.DropAllForeignKeyConstraintsType;

public class DropAllForeignKeyConstraintsOp extends AbstractChangeOp implements ChangeOp {
    DropAllForeignKeyConstraintsType change;

    public DropAllForeignKeyConstraintsOp(ChangeInterrogator interrogator) {
        super(interrogator);
        // Throws ClassCastException if the interrogator holds a different change type.
        change = (DropAllForeignKeyConstraintsType) interrogator.getChange();
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        // A new context is created on every call.
        RelationshipChangeContext ctx = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
        // TODO implement context constraints
        return ctx;
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        RelationshipChangeContext ctx = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
        // TODO implement context constraints
        return ctx;
    }
}
