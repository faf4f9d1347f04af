// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.CustomPreconditionType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ParamType;

/**
 * Names a class as a string feature and holds a list of parameters, as features of an EMF model
 * object read through the inherited get and getList. The name has a getter and setter, while the
 * parameter list has no setter and is edited in place.
 */
public class CustomPreconditionTypeImpl extends ModelObjectImpl implements CustomPreconditionType {

    public CustomPreconditionTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getCustomPreconditionType());
    }

    protected CustomPreconditionTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getClassName() {
        // Unlike CustomChangeTypeImpl, which uses the key "class", this type stores its class
        // under "className", so the two keys are not interchangeable.
        return get("className");
    }

    @Override
    public void setClassName(String value) {
        set("className", value);
    }

    @Override
    public EList<ParamType> getParam() {
        // Parameters have no setter; callers change them through the returned list, in which order
        // is kept as inserted.
        return getList("param");
    }
}
