/*
 * Forecasts a data type change on an existing table's column. The before context is the table as
 * modelled, and the after context is a fresh copy of that context with the named column's type
 * replaced.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ModifyDataTypeType;

public class ModifyDatatypeOp extends AbstractChangeOp {

    private ModifyDataTypeType change;

    public ModifyDatatypeOp(ChangeInterrogator interrogator) {
        super(interrogator);
        this.change = (ModifyDataTypeType) interrogator.getChange();
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        // Built fresh from the model on each call, so the change made for the after context never
        // reaches this one.
        return buildContextForExistingTable(db);
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        // The context's column list is changed in place before the context is returned.
        TableChangeContext ctx = buildContextForExistingTable(db);
        EList<ContextColumn> cols = ctx.getColumns();
        modify(cols);
        return ctx;
    }

    /**
     * Names must match exactly and case-sensitively, e.g. "price" does not match "PRICE". Every
     * matching column gets the new type, and a column with a null name throws
     * NullPointerException.
     */
    private void modify(EList<ContextColumn> cols) {
        for (ContextColumn col : cols) {
            if (col.getName().equals(change.getColumnName())) {
                col.setType(change.getNewDataType());
            }
        }
    }
}
