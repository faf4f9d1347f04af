/*
 * Represents an SSIS project change in simulation without altering the model: runOrThrow hands
 * back the given model, and the description is the change object's toString text.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;

class SsisProjectSimOp extends AbstractSimOp implements SimOp {

    EObject change;

    public SsisProjectSimOp(Object change) {
        this.change = (EObject) change;
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        return givenModel;
    }

    @Override
    protected String getDescription() {
        String changeDescription = change.toString();
        return changeDescription;
    }
}
