/*
 * Simulates dropping a package, found by catalog, schema and name, through
 * BuilderUtil.dropPackage. It sets no catalog, schema or table name in the base class and
 * overrides only runOrThrow.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.DropPackageType;

import org.eclipse.emf.ecore.EObject;

public class DropPackageSimOp extends AbstractSimOp implements SimOp {

    DropPackageType change;

    public DropPackageSimOp(Object change) {
        this.change = (DropPackageType) change;
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        try {
            // givenModel is replaced only on success; a failed drop is swallowed, returning the
            // model as passed in, only when isPresentObjectExistPrecondition(change) is true, and
            // is rethrown otherwise.
            givenModel = BuilderUtil.dropPackage(givenModel, change.getCatalogName(), change.getSchemaName(), change.getPackageName());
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
