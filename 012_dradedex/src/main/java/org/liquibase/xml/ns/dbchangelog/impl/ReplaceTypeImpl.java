// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ReplaceType;

/**
 * Same shape as the regular-expression variant: a replace String and a with String under the keys
 * "replace" and "with". Both are passed to the inherited get and set unchanged, so any text, null
 * included, is stored as given.
 */
public class ReplaceTypeImpl extends ModelObjectImpl implements ReplaceType {

    /**
     * Takes ReplaceType from DbchangelogPackage.eINSTANCE.
     */
    public ReplaceTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getReplaceType());
    }

    protected ReplaceTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getReplace() {
        return get("replace");
    }

    @Override
    public void setReplace(String value) {
        set("replace", value);
    }

    @Override
    public String getWith() {
        return get("with");
    }

    @Override
    public void setWith(String value) {
        set("with", value);
    }
}
