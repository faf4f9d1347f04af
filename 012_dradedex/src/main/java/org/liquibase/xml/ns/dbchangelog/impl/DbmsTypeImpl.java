// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DbmsType;

public class DbmsTypeImpl extends ModelObjectImpl implements DbmsType {

    public DbmsTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getDbmsType());
    }

    protected DbmsTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getType() {
        return get("type");
    }

    @Override
    public void setType(String value) {
        set("type", value);
    }
}
