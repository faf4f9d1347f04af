/*
 * Holds a LoadUpdateDataType change and exposes it through getChange. Since no simulation step is
 * overridden, inherited AbstractSimOp behaviour applies.
 */
package com.dradedex.hammer.dbsim.service;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.LoadUpdateDataType;

public class LoadUpdateSimOp extends AbstractSimOp implements SimOp {

    private LoadUpdateDataType change;

    public LoadUpdateSimOp(Object change) {
        this.change = (LoadUpdateDataType) change;
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
