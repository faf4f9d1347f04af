/*
 * Wraps a stop change so it can take part in simulation; all run behaviour comes from
 * AbstractSimOp.
 */
package com.dradedex.hammer.dbsim.service;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.StopType;

public class StopSimOp extends AbstractSimOp {

    private StopType change;

    public StopSimOp(Object change) {
        this.change = (StopType) change;
    }

    @Override
    protected EObject getChange() {
        return change;
    }

}
