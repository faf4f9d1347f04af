// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * One column of a table change context, as listed by TableChangeContext.getColumns, with its name,
 * type text, primary-key flag and autoincrement flag.
 */
public class ContextColumnImpl extends ModelObjectImpl implements ContextColumn {

    public ContextColumnImpl() {
        this(ForecastModelPackage.eINSTANCE.getContextColumn());
    }

    protected ContextColumnImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * autoincrement and pk are primitive booleans read through getBoolean, and each is set
     * independently of the other.
     */
    @Override
    public boolean isAutoincrement() {
        return getBoolean("autoincrement");
    }

    @Override
    public void setAutoincrement(boolean value) {
        set("autoincrement", value);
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
    public boolean isPk() {
        return getBoolean("pk");
    }

    @Override
    public void setPk(boolean value) {
        set("pk", value);
    }

    /**
     * The column type is free-form text, not an enum, so comparisons against it depend on the
     * exact spelling stored.
     */
    @Override
    public String getType() {
        return get("type");
    }

    @Override
    public void setType(String value) {
        set("type", value);
    }
}
