// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * A table change context holding a table name, a list of context columns and a list of header
 * names. Each value is stored under its feature name in the ModelObjectImpl base.
 */
public class TableChangeContextImpl extends ModelObjectImpl implements TableChangeContext {

    public TableChangeContextImpl() {
        // Binds to the TableChangeContext EClass of the package singleton.
        this(ForecastModelPackage.eINSTANCE.getTableChangeContext());
    }

    protected TableChangeContextImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public EList<ContextColumn> getColumns() {
        // The columns have no setter; they are reached only through the list that getList returns.
        return getList("columns");
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }

    @Override
    public EList<String> getHeaderNames() {
        // Header names are a separate String list from the columns. RelationshipChangeContextImpl
        // uses the same feature name for its own header names.
        return getList("headerNames");
    }
}
