// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.CustomChangeType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ParamType;

/**
 * Names a class as a string feature and holds a list of parameters, as features of an EMF model
 * object read through the inherited get and getList. The name has a getter and setter under the
 * key "class", while the parameter list has no setter and is edited in place.
 */
public class CustomChangeTypeImpl extends ModelObjectImpl implements CustomChangeType {

    public CustomChangeTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getCustomChangeType());
    }

    protected CustomChangeTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getClass_() {
        // Named getClass_ because Object.getClass() is final and cannot be overridden, while the
        // feature key stays "class".
        return get("class");
    }

    @Override
    public void setClass_(String value) {
        set("class", value);
    }

    @Override
    public EList<ParamType> getParam() {
        // Parameters have no setter; callers add or remove them through the returned list, and
        // their order is the list's order.
        return getList("param");
    }
}
