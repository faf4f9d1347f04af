/*
 * Simulates dropping a sequence. The constructor casts the change to DropSequenceType, and
 * runOrThrow passes its catalog, schema and sequence names to BuilderUtil.dropSequence and returns
 * the model that call produces, letting any DbChangeException reach the caller.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropSequenceType;

public class DropSequenceSimOp extends AbstractSimOp {

    DropSequenceType change;
    
    public DropSequenceSimOp(Object change) {
        this.change = (DropSequenceType) change;
    }
    
    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        return BuilderUtil.dropSequence(givenModel, change.getCatalogName(), change.getSchemaName(), change.getSequenceName());
    }
}
