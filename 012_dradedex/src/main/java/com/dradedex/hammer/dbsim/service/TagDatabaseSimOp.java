/*
 * Wraps a database tag change for simulation, supplying only the typed change object; how it runs
 * is left to AbstractSimOp.
 */
package com.dradedex.hammer.dbsim.service;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;

public class TagDatabaseSimOp extends AbstractSimOp {

    private TagDatabaseType change;

    public TagDatabaseSimOp(Object change) {
        this.change = (TagDatabaseType) change;
    }

    @Override
    protected EObject getChange() {
        return change;
    }

}
