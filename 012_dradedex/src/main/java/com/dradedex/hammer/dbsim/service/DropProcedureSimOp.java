/*
 * Simulates dropping a stored procedure, found by catalog, schema and name, through
 * BuilderUtil.dropProcedure. It sets no catalog, schema or table name in the base class and
 * overrides only runOrThrow.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropProcedureType;

public class DropProcedureSimOp extends AbstractSimOp implements SimOp {

    DropProcedureType change;

    public DropProcedureSimOp(Object change) {
        this.change = (DropProcedureType) change;
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        try {
            // givenModel is replaced only on success; a DbChangeException is swallowed, returning
            // the model as passed in, only when isPresentObjectExistPrecondition(change) is true,
            // and is rethrown otherwise.
            givenModel = BuilderUtil.dropProcedure(givenModel, change.getCatalogName(), change.getSchemaName(), change.getProcedureName());
        } catch (DbChangeException dbChangeException) {
            if (!isPresentObjectExistPrecondition(change)) {
                throw dbChangeException;
            }
        }
        return givenModel;
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
