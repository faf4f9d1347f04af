/*
 * Holds an ExecuteCommandType change and exposes it through getChange. No simulation step is
 * overridden, so only inherited AbstractSimOp behaviour handles it.
 */
package com.dradedex.hammer.dbsim.service;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ExecuteCommandType;

public class ExecuteCommandSimOp extends AbstractSimOp {

    private ExecuteCommandType change;

    public ExecuteCommandSimOp(Object change) {
        this.change = (ExecuteCommandType) change;
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
