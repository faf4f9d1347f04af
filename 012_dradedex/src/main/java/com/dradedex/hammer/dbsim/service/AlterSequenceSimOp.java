/*
 * Simulates altering a sequence by passing only its catalog, schema and sequence name to
 * BuilderUtil.alterSequence and returning that model; a DbChangeException from the builder
 * propagates from runOrThrow.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AlterSequenceType;

class AlterSequenceSimOp extends AbstractSimOp implements SimOp {

    private AlterSequenceType change;

    public AlterSequenceSimOp(Object change) {
        this.change = (AlterSequenceType) change;
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        // None of the change's other sequence settings are passed, only its identity.
        return BuilderUtil.alterSequence(
            givenModel,
            change.getCatalogName(),
            change.getSchemaName(),
            change.getSequenceName()
        );
    }
}
