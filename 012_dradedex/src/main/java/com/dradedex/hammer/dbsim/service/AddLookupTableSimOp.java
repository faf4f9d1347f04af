/*
 * Simulates adding a lookup table derived from an existing table's column. run passes the existing
 * and new table names, the new column's data type and the constraint name to
 * BuilderUtil.addLookupTable in one call, with no validation beforehand. A DbChangeException from
 * that call becomes a FAIL result on the given model.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddLookupTableType;

public class AddLookupTableSimOp extends AbstractSimOp implements SimOp {

    /**
     * The lookup-table change, holding both the existing and the new table's names.
     */
    private AddLookupTableType change;

    public AddLookupTableSimOp(Object change) {
        this.change = (AddLookupTableType) change;
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel givenModel) {
        try {
            DbModel model = BuilderUtil.addLookupTable(
                givenModel,
                change.getExistingTableCatalogName(),
                change.getExistingTableSchemaName(),
                change.getExistingTableName(),
                change.getExistingColumnName(),
                change.getNewTableCatalogName(),
                change.getNewTableSchemaName(),
                change.getNewTableName(),
                change.getNewColumnName(),
                change.getNewColumnDataType(),
                change.getConstraintName()
            );
            return Result.newResult(model);
        } catch (DbChangeException ex) {
            // Only DbChangeException is caught; any other exception from the builder leaves run.
            return Result.newResult(givenModel, new MessageImpl(ex.getMessage(), MessageLevel.FAIL));
        }
    }
}
