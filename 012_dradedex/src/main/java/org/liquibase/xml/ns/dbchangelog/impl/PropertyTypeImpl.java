// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.SubstitutionModeEnum;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

/**
 * Model object for a changelog property. It holds seven String attributes plus a
 * SubstitutionModeEnum and a Boolean, each kept under its own string key in the inherited
 * ModelObjectImpl store. Setters forward the value, null included, without checks. Getters return
 * whatever get yields for the key and apply no default.
 */
public class PropertyTypeImpl extends ModelObjectImpl implements PropertyType {

    /**
     * The no-arg constructor takes the PropertyType EClass from DbchangelogPackage.eINSTANCE; the
     * protected one below lets subclasses supply a different EClass.
     */
    public PropertyTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getPropertyType());
    }

    protected PropertyTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getContext() {
        return get("context");
    }

    @Override
    public void setContext(String value) {
        set("context", value);
    }

    @Override
    public String getDbms() {
        return get("dbms");
    }

    @Override
    public void setDbms(String value) {
        set("dbms", value);
    }

    @Override
    public String getFile() {
        return get("file");
    }

    @Override
    public void setFile(String value) {
        set("file", value);
    }

    @Override
    public String getLabels() {
        return get("labels");
    }

    @Override
    public void setLabels(String value) {
        set("labels", value);
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }

    /**
     * substitutionMode is typed by an enum from the appdba namespace rather than a String. Only
     * SubstitutionModeEnum constants or null can be passed through this setter.
     */
    @Override
    public SubstitutionModeEnum getSubstitutionMode() {
        return get("substitutionMode");
    }

    @Override
    public void setSubstitutionMode(SubstitutionModeEnum value) {
        set("substitutionMode", value);
    }

    @Override
    public String getTarget() {
        return get("target");
    }

    @Override
    public void setTarget(String value) {
        set("target", value);
    }

    @Override
    public String getValue() {
        return get("value");
    }

    @Override
    public void setValue(String value) {
        set("value", value);
    }

    /**
     * global is a Boolean wrapper and setGlobal passes null straight through, so a caller that
     * unboxes the result to boolean must allow for null.
     */
    @Override
    public Boolean getGlobal() {
        return get("global");
    }

    @Override
    public void setGlobal(Boolean value) {
        set("global", value);
    }
}
