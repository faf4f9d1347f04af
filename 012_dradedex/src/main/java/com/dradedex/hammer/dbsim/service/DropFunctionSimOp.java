/*
 * Simulates dropping a stored function, found by catalog, schema and name, through
 * BuilderUtil.dropFunction. Unlike the table ops, it sets no catalog, schema or table name in the
 * base class and overrides only runOrThrow.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.DropFunctionType;

import org.eclipse.emf.ecore.EObject;

public class DropFunctionSimOp extends AbstractSimOp implements SimOp {

    DropFunctionType change;

    public DropFunctionSimOp(Object change) {
        this.change = (DropFunctionType) change;
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        try {
            // givenModel is replaced only when the drop succeeds; if it throws and
            // isPresentObjectExistPrecondition(change) is true, the model is returned as passed in
            // instead of the exception.
            givenModel = BuilderUtil.dropFunction(givenModel, change.getCatalogName(), change.getSchemaName(), change.getFunctionName());
        } catch (DbChangeException dbChangeException) {
            if (!this.isPresentObjectExistPrecondition(change)) {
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
