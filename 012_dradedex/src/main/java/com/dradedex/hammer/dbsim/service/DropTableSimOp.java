/*
 * Simulates dropping a table. runOrThrow reads the change's catalog, schema and table name through
 * small private getters and hands them to BuilderUtil.dropTable, returning the model it produces.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropTableType;

class DropTableSimOp extends AbstractSimOp implements SimOp {

    DropTableType change;

    public DropTableSimOp(Object change) {
        this.change = (DropTableType) change;
    }

    private String getTableName() {
        return change.getTableName();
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

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        // This method does no lookup of its own, and a DbChangeException from dropTable is not
        // caught here, so it reaches the caller.
        return BuilderUtil.dropTable(givenModel, getImpactedCatalogName(), getImpactedSchemaName(), getTableName());
    }
}
