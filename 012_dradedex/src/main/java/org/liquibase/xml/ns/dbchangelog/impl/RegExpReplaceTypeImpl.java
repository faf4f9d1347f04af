// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.RegExpReplaceType;

/**
 * Holds a replace/with pair of Strings under the keys "replace" and "with". Nothing here compiles
 * or checks the replace text as a regular expression, so an invalid pattern is stored exactly as
 * given.
 */
public class RegExpReplaceTypeImpl extends ModelObjectImpl implements RegExpReplaceType {

    public RegExpReplaceTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getRegExpReplaceType());
    }

    protected RegExpReplaceTypeImpl(EClass eClass) {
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

    /**
     * getWith and setWith share the literal key "with"; changing it in only one of them would make
     * the two address different entries.
     */
    @Override
    public String getWith() {
        return get("with");
    }

    @Override
    public void setWith(String value) {
        set("with", value);
    }
}
