// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * Describes a synonym with two parallel key sets. synonymName, synonymSchema and synonymCatalog
 * form one set, and objectName, objectSchema and objectCatalog, plus objectType, form the other.
 * All are stored under string keys through the inherited accessors.
 */
public class SynonymImpl extends ModelObjectImpl implements Synonym {

    public SynonymImpl() {
        // Hands the Synonym EClass from DbprofilePackage.eINSTANCE to the protected constructor.
        this(DbprofilePackage.eINSTANCE.getSynonym());
    }

    protected SynonymImpl(EClass eClass) {
        super(eClass);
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
    public String getObjectSchema() {
        return get("objectSchema");
    }

    @Override
    public void setObjectSchema(String value) {
        set("objectSchema", value);
    }

    /**
     * Read through getBoolean rather than get. The key is the string "private", which works as a
     * literal even though private is a Java keyword and could not be a field name.
     */
    @Override
    public boolean isPrivate() {
        return getBoolean("private");
    }

    /**
     * Writes under the same "private" key that isPrivate reads, so the two literals must stay
     * identical.
     */
    @Override
    public void setPrivate(boolean value) {
        set("private", value);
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
    public String getSynonymSchema() {
        return get("synonymSchema");
    }

    @Override
    public void setSynonymSchema(String value) {
        set("synonymSchema", value);
    }

    @Override
    public String getSynonymCatalog() {
        return get("synonymCatalog");
    }

    @Override
    public void setSynonymCatalog(String value) {
        set("synonymCatalog", value);
    }

    @Override
    public String getObjectCatalog() {
        return get("objectCatalog");
    }

    @Override
    public void setObjectCatalog(String value) {
        set("objectCatalog", value);
    }

    /**
     * objectType has no counterpart among the synonym-side keys.
     */
    @Override
    public String getObjectType() {
        return get("objectType");
    }

    @Override
    public void setObjectType(String value) {
        set("objectType", value);
    }
}
