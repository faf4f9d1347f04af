/*
 * Simulates the application DBA auto-permission change: runOrThrow returns the given model as is,
 * and getChange returns the stored change.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.xml.ns.appdba.AutoPermissionForObjectsType;

import org.eclipse.emf.ecore.EObject;

/**
 * Simulation for LiquiBase Application DBA AutoPermissionForObjects Change Type
 *
 */
public class AutoPermissionForObjectsSimOp extends AbstractSimOp {

    /**
     * Package-private and set only by the constructor's cast, so a wrong argument type fails with
     * ClassCastException there.
     */
    AutoPermissionForObjectsType change = null;

    public AutoPermissionForObjectsSimOp(Object change) {
        this.change = (AutoPermissionForObjectsType) change;
    }

    @Override
    public DbModel runOrThrow( DbModel model ) {
        return model;
    }

    @Override
    protected EObject getChange() {
        return this.change;
    }
}
