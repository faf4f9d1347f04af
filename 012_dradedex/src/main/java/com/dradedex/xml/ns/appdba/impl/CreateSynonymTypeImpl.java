// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.CreateSynonymType;
import org.eclipse.emf.ecore.EClass;

/**
 * Holds the synonym's names and the target object's names and type as strings, plus two flags as
 * booleans. All are kept by the inherited get, getBoolean and set, under keys named after each
 * property.
 */
public class CreateSynonymTypeImpl extends ModelObjectImpl implements CreateSynonymType {

    /**
     * AppdbaFactoryImpl's reflective create looks up this no-argument constructor, and
     * createCreateSynonymType calls it directly. Removing it would break that method and send the
     * reflective create to its fallback.
     */
    public CreateSynonymTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getCreateSynonymType());
    }

    protected CreateSynonymTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getObjectCatalogName() {
        return get("objectCatalogName");
    }

    @Override
    public void setObjectCatalogName(String value) {
        set("objectCatalogName", value);
    }

    @Override
    public String getObjectName() {
        return get("objectName");
    }

    @Override
    public void setObjectName(String value) {
        set("objectName", value);
    }

    @Override
    public String getObjectSchemaName() {
        return get("objectSchemaName");
    }

    @Override
    public void setObjectSchemaName(String value) {
        set("objectSchemaName", value);
    }

    @Override
    public String getObjectType() {
        return get("objectType");
    }

    @Override
    public void setObjectType(String value) {
        set("objectType", value);
    }

    @Override
    public boolean isPrivate() {
        // Booleans are read through getBoolean rather than the generic get, giving a primitive for
        // both "private" and "replaceIfExists".
        return getBoolean("private");
    }

    @Override
    public void setPrivate(boolean value) {
        set("private", value);
    }

    @Override
    public boolean isReplaceIfExists() {
        return getBoolean("replaceIfExists");
    }

    @Override
    public void setReplaceIfExists(boolean value) {
        set("replaceIfExists", value);
    }

    @Override
    public boolean isSetPrivate() {
        // Asks isSet about the "private" key, the one isPrivate and setPrivate use, instead of
        // reading its value.
        return isSet("private");
    }

    @Override
    public void setSetPrivate(boolean value) {
        set("setPrivate", value);
    }

    /**
     * The synonym's own catalog, schema and name use three keys distinct from the object keys
     * above. Each getter and setter pair must keep the same key string.
     */
    @Override
    public String getSynonymCatalogName() {
        return get("synonymCatalogName");
    }

    @Override
    public void setSynonymCatalogName(String value) {
        set("synonymCatalogName", value);
    }

    @Override
    public String getSynonymName() {
        return get("synonymName");
    }

    @Override
    public void setSynonymName(String value) {
        set("synonymName", value);
    }

    @Override
    public String getSynonymSchemaName() {
        return get("synonymSchemaName");
    }

    @Override
    public void setSynonymSchemaName(String value) {
        set("synonymSchemaName", value);
    }
}
