// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.ColumnAddColumnType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Holds a column's name, its type and five variants of its default value (plain, boolean,
 * computed, date and numeric) as string features of an EMF model object. Each getter and setter
 * pair reads and writes one feature through the inherited get and set under the same string key,
 * so a value stored by a setter is read back by its matching getter. The class keeps no fields of
 * its own; all state lives in the inherited object.
 */
public class ColumnAddColumnTypeImpl extends ModelObjectImpl implements ColumnAddColumnType {

    public ColumnAddColumnTypeImpl() {
        // Reads this type's EClass from DbchangelogPackage.eINSTANCE, so the package must be
        // usable when the object is created.
        this(DbchangelogPackage.eINSTANCE.getColumnAddColumnType());
    }

    protected ColumnAddColumnTypeImpl(EClass eClass) {
        // Subclasses pass their own EClass here instead of this type's, and it is handed straight
        // to the base object.
        super(eClass);
    }

    @Override
    public String getDefaultValue() {
        // The inherited get is generic in its return type, so the stored value is cast to String
        // on return; anything else stored under this key throws ClassCastException here.
        return get("defaultValue");
    }

    @Override
    public void setDefaultValue(String value) {
        set("defaultValue", value);
    }

    @Override
    public String getDefaultValueBoolean() {
        // The boolean default is kept as text, such as "true", and this getter does not parse it.
        return get("defaultValueBoolean");
    }

    @Override
    public void setDefaultValueBoolean(String value) {
        set("defaultValueBoolean", value);
    }

    @Override
    public String getDefaultValueComputed() {
        return get("defaultValueComputed");
    }

    @Override
    public void setDefaultValueComputed(String value) {
        set("defaultValueComputed", value);
    }

    @Override
    public String getDefaultValueDate() {
        return get("defaultValueDate");
    }

    @Override
    public void setDefaultValueDate(String value) {
        set("defaultValueDate", value);
    }

    @Override
    public String getDefaultValueNumeric() {
        return get("defaultValueNumeric");
    }

    @Override
    public void setDefaultValueNumeric(String value) {
        set("defaultValueNumeric", value);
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
    public String getType() {
        return get("type");
    }

    @Override
    public void setType(String value) {
        set("type", value);
    }
}
