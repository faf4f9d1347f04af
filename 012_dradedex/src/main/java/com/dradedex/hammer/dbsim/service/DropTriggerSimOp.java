/*
 * Simulates dropping a trigger by catalog, schema and trigger name through
 * BuilderUtil.dropTrigger. A failed drop is tolerated when isPresentObjectExistPrecondition
 * reports that precondition on the change, and in that case the model passed in is returned.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.DropTriggerType;

import org.eclipse.emf.ecore.EObject;

public class DropTriggerSimOp extends AbstractSimOp implements SimOp {

    DropTriggerType change;

    public DropTriggerSimOp(Object change) {
        this.change = (DropTriggerType) change;
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        try {
            givenModel = BuilderUtil.dropTrigger(givenModel, getImpactedCatalogName(), getImpactedSchemaName(), change.getTriggerName());
        }catch(DbChangeException dbChangeException) {
            // The exception is rethrown unless the change carries the precondition. When it does,
            // givenModel still holds the input reference, because the failed assignment never took
            // place.
            if (!isPresentObjectExistPrecondition(change))
                throw dbChangeException;            
        }
        
        return givenModel;
    }

    private String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    private String getImpactedCatalogName() {
        return change.getCatalogName();
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
