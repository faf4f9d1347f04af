/*
 * Holds a LoadDataType change and exposes it through getChange. With no simulation step
 * overridden, inherited AbstractSimOp behaviour applies.
 */
package com.dradedex.hammer.dbsim.service;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.LoadDataType;

class LoadDataSimOp extends AbstractSimOp implements SimOp {

    private LoadDataType change;

    public LoadDataSimOp(Object change) {
        this.change = (LoadDataType) change;
    }


    @Override
    protected EObject getChange() {
        return change;
    }

}
