/*
 * Wraps an EdbplusType change and exposes it through getChange. It overrides no simulation step,
 * so the base-class defaults apply.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.xml.ns.appdba.EdbplusType;

import org.eclipse.emf.ecore.EObject;

public class EdbplusSimOp extends AbstractSimOp {

    private EdbplusType change;

    public EdbplusSimOp(Object change) {
        this.change = (EdbplusType) change;
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
