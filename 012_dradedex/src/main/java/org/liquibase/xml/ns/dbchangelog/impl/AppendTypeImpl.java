// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AppendType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class AppendTypeImpl extends ModelObjectImpl implements AppendType {

    public AppendTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getAppendType());
    }

    protected AppendTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getValue() {
        return get("value");
    }

    @Override
    public void setValue(String value) {
        set("value", value);
    }
}
