/*
 * Simulates an insert by calling BuilderUtil.incrementRow for the target table, and the inserted
 * values are never read. getDescription builds a readable summary with names wrapped in
 * DradedexSQL tags. run turns any DbChangeException into a FAIL message on the unchanged model.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.ColumnUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.InsertType;

class InsertSimOp extends AbstractSimOp implements SimOp {

    private InsertType change;

    public InsertSimOp(Object change) {
        this.change = (InsertType) change;
    }

    @Override
    public String getDescription() {
        // The column list comes from ColumnUtil.extractNamesCsv over the change's columns. It is
        // the only use of the columns in this class.
        return String.format("Insert values into fields <DradedexSQL>%s</DradedexSQL> of table <DradedexSQL>%s</DradedexSQL>.",
                ColumnUtil.extractNamesCsv(change.getColumn()), change.getTableName());
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel model) {
        try {
            // On success the model returned by incrementRow is used, and the input model is not
            // used.
            DbModel newModel = BuilderUtil.incrementRow(model, change.getCatalogName(), change.getSchemaName(), change.getTableName());
            return Result.newResult(newModel);
        } catch (DbChangeException e) {
            return Result.newResult(model, new MessageImpl(e.getMessage(), MessageLevel.FAIL));
        }
    }

}
