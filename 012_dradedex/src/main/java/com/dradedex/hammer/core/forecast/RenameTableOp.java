/*
 * Forecasts a table rename from a Liquibase renameTable change, cast from the interrogator's
 * change when the op is built. Both contexts come from the same inherited
 * createContext(buildColumns(db)) call on the given model, so their columns match.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.RenameTableType;

class RenameTableOp extends AbstractChangeOp implements ChangeOp {

    private RenameTableType change;

    public RenameTableOp(ChangeInterrogator interrogator) {
        super(interrogator);
        change = (RenameTableType) interrogator.getChange();
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        TableChangeContext ctx = createContext(buildColumns(db));
        return ctx;
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        TableChangeContext ctx = createContext(buildColumns(db));
        // Only the after context is renamed; the before context keeps whatever name createContext
        // assigned.
        ctx.setName(change.getNewTableName());
        return ctx;
    }
}
