// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.ChangeLogPropertyDefinedType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Condition object with two text attributes, property and value, both stored in the
 * ModelObjectImpl base under their own keys.
 */
public class ChangeLogPropertyDefinedTypeImpl extends ModelObjectImpl implements ChangeLogPropertyDefinedType {

    /**
     * Binds the instance to the EClass the package singleton reports for this type.
     */
    public ChangeLogPropertyDefinedTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getChangeLogPropertyDefinedType());
    }

    protected ChangeLogPropertyDefinedTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getProperty() {
        // Returns whatever was stored under property, typed by inference from the return type.
        return get("property");
    }

    @Override
    public void setProperty(String value) {
        set("property", value);
    }

    /**
     * value is kept as text, so any comparison of it against a resolved property is up to the
     * caller.
     */
    @Override
    public String getValue() {
        return get("value");
    }

    @Override
    public void setValue(String value) {
        set("value", value);
    }
}
