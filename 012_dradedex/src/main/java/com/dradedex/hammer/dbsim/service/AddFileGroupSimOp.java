/*
 * Stands for the add-file-group change type; it holds no change, and getChange returns null.
 */
package com.dradedex.hammer.dbsim.service;

import org.eclipse.emf.ecore.EObject;

public class AddFileGroupSimOp extends AbstractSimOp {

    public AddFileGroupSimOp() {
    }
    @Override
    protected EObject getChange() {
        return null;
    }

}
