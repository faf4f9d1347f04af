// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.H2DbDef;
import com.dradedex.db.project.ProjectPackage;
import org.eclipse.emf.ecore.EClass;

public class H2DbDefImpl extends DatabaseDefImpl implements H2DbDef {

    public H2DbDefImpl() {
        this(ProjectPackage.eINSTANCE.getH2DbDef());
    }

    protected H2DbDefImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getDatabase() {
        return get("database");
    }

    @Override
    public void setDatabase(String value) {
        set("database", value);
    }

}
