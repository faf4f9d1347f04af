/*
 * Treats a data update as having no effect on the simulated schema: runOrThrow returns the model
 * it was given, unchanged, and getChange exposes the typed change.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.UpdateType;

class UpdateSimOp extends AbstractSimOp implements SimOp {

    private UpdateType change;

    public UpdateSimOp(Object change) {
        this.change = (UpdateType) change;
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public DbModel runOrThrow(DbModel model) {
        return model;
    }

}
