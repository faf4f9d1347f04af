/*
 * Simulates dropping a package body, found by catalog, schema and name, through
 * BuilderUtil.dropPackageBody. It sets no catalog, schema or table name in the base class and
 * overrides only runOrThrow.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.DropPackageBodyType;

import org.eclipse.emf.ecore.EObject;

public class DropPackageBodySimOp extends AbstractSimOp implements SimOp {

    DropPackageBodyType change;

    public DropPackageBodySimOp(Object change) {
        this.change = (DropPackageBodyType) change;
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        try {
            // givenModel is replaced only on success; a thrown DbChangeException is swallowed,
            // returning the model as passed in, only when isPresentObjectExistPrecondition(change)
            // is true.
            givenModel = BuilderUtil.dropPackageBody(givenModel, change.getCatalogName(), change.getSchemaName(),
                    change.getPackageBodyName());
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
