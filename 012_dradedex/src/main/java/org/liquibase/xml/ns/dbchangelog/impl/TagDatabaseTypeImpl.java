// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;

/**
 * Holds two string features, tag and rollbackScript, read and written by name through the
 * inherited get and set.
 */
public class TagDatabaseTypeImpl extends ModelObjectImpl implements TagDatabaseType {

    public TagDatabaseTypeImpl() {
        // Binds to the EClass for TagDatabaseType from the package singleton.
        this(DbchangelogPackage.eINSTANCE.getTagDatabaseType());
    }

    protected TagDatabaseTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getRollbackScript() {
        return get("rollbackScript");
    }

    @Override
    public void setRollbackScript(String value) {
        set("rollbackScript", value);
    }

    @Override
    public String getTag() {
        // Keep this key identical to the one in setTag; string keys are not checked at compile
        // time.
        return get("tag");
    }

    @Override
    public void setTag(String value) {
        set("tag", value);
    }
}
