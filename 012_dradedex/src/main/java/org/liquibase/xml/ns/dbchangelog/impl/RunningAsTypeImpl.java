// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.RunningAsType;

public class RunningAsTypeImpl extends ModelObjectImpl implements RunningAsType {

    public RunningAsTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getRunningAsType());
    }

    protected RunningAsTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getUsername() {
        return get("username");
    }

    @Override
    public void setUsername(String value) {
        set("username", value);
    }
}
