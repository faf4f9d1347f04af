/*
 * Simulates dropping a synonym by picking either the private or the public removal in BuilderUtil.
 * runOrThrow takes the private path, keyed by catalog, schema and name, when the change explicitly
 * sets private to true or when the model's dbms is mssql. In every other case only the synonym
 * name goes to the public drop.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.appdba.DropSynonymType;

import org.eclipse.emf.ecore.EObject;

class DropSynonymSimOp extends AbstractSimOp implements SimOp {

    DropSynonymType change;

    public DropSynonymSimOp(Object change) {
        this.change = (DropSynonymType) change;
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        // isSetPrivate is checked first, so a change with no private attribute falls through to
        // the dbms check instead of counting as private.
        if (change.isSetPrivate() && change.isPrivate()) {   
            return BuilderUtil.dropPrivateSynonym(givenModel, change.getSynonymCatalogName(), change.getSynonymSchemaName(), change.getSynonymName());
        }else {         
            String dbms = givenModel.getDbms();
            // A null dbms skips this branch. The match ignores case, so values such as MSSQL also
            // drop by catalog, schema and name.
            if (dbms != null && dbms.equalsIgnoreCase("mssql")) {
                return BuilderUtil.dropPrivateSynonym(givenModel, change.getSynonymCatalogName(), change.getSynonymSchemaName(), change.getSynonymName());
            }
            return BuilderUtil.dropPublicSynonym(givenModel, change.getSynonymName());
        }
    }
}
