/*
 * Describes a table creation as two column tables under Column Name and Type headers. The before
 * view is whatever the inherited buildContextForExistingTable finds in the model, and the after
 * view lists the columns declared in the change.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.CreateTableType;

class CreateTableOp extends AbstractChangeOp implements ChangeOp {

    /**
     * Cast once in the constructor, so an interrogator whose change is not a CreateTableType fails
     * at construction with ClassCastException.
     */
    CreateTableType change;

    public CreateTableOp(ChangeInterrogator interrogator) {
        super(interrogator);
        this.change = (CreateTableType) interrogator.getChange();
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        ChangeContext changeContext = buildContextForExistingTable(db);
        changeContext.getHeaderNames().add("Column Name");
        changeContext.getHeaderNames().add("Type ");
        return changeContext;
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        TableChangeContext createTableChangeContext = ForecastModelFactory.eINSTANCE.createTableChangeContext();
        // Built from the change's declared columns, not from db, so this view does not depend on
        // what the model currently holds.
        createTableChangeContext.getColumns().addAll(ContextColumnUtil.buildContextCols(change.getColumn()));
        createTableChangeContext.setName(interrogator.getTableName());
        createTableChangeContext.getHeaderNames().add("Column Name");
        createTableChangeContext.getHeaderNames().add("Type ");
        return createTableChangeContext;
    }

}
