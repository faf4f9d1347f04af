// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * Stores a column's name, type, default value, remarks and its three flags (auto-increment,
 * not-null, primary key) through the inherited feature store, keyed by feature name. Flags are
 * read with getBoolean and strings with get, so each getter and setter pair shares one key.
 */
public class ColumnImpl extends ModelObjectImpl implements Column {

    /**
     * Public and without arguments, so both createColumn and the factory's reflective create can
     * build it.
     */
    public ColumnImpl() {
        this(DbprofilePackage.eINSTANCE.getColumn());
    }

    /**
     * Lets a subclass supply its own EClass.
     */
    protected ColumnImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public boolean isAutoInc() {
        return getBoolean("autoInc");
    }

    @Override
    public void setAutoInc(boolean value) {
        set("autoInc", value);
    }

    @Override
    public String getDefaultValue() {
        return get("defaultValue");
    }

    @Override
    public void setDefaultValue(String value) {
        set("defaultValue", value);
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
    public boolean isNotNullConstraint() {
        return getBoolean("notNullConstraint");
    }

    @Override
    public void setNotNullConstraint(boolean value) {
        set("notNullConstraint", value);
    }

    @Override
    public boolean isPrimaryKey() {
        // This flag is separate from a table's PrimaryKey object; nothing here keeps the two in
        // step.
        return getBoolean("primaryKey");
    }

    @Override
    public void setPrimaryKey(boolean value) {
        set("primaryKey", value);
    }

    @Override
    public String getRemarks() {
        return get("remarks");
    }

    @Override
    public void setRemarks(String value) {
        set("remarks", value);
    }

    @Override
    public String getType() {
        return get("type");
    }

    @Override
    public void setType(String value) {
        set("type", value);
    }
}
