// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.TableMod;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * One table modification: schema name, table name, and counts of rows touched and values deleted.
 * All four are stored as Strings under feature names in the ModelObjectImpl base.
 */
public class TableModImpl extends ModelObjectImpl implements TableMod {

    public TableModImpl() {
        this(ForecastModelPackage.eINSTANCE.getTableMod());
    }

    protected TableModImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getRowsTouched() {
        // Unlike ImpactImpl, which reads these counts as ints through getInt, here they are
        // Strings read with the generic get.
        return get("rowsTouched");
    }

    @Override
    public void setRowsTouched(String value) {
        set("rowsTouched", value);
    }

    @Override
    public String getSchemaName() {
        // The schema and table names are separate features, and neither is combined with the other
        // here.
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }

    @Override
    public String getTableName() {
        return get("tableName");
    }

    @Override
    public void setTableName(String value) {
        set("tableName", value);
    }

    @Override
    public String getValuesDeleted() {
        return get("valuesDeleted");
    }

    @Override
    public void setValuesDeleted(String value) {
        set("valuesDeleted", value);
    }
}
