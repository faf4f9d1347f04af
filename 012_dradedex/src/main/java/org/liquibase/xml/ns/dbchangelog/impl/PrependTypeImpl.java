// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.PrependType;

public class PrependTypeImpl extends ModelObjectImpl implements PrependType {

    public PrependTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getPrependType());
    }

    protected PrependTypeImpl(EClass eClass) {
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
