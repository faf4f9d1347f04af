// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.ProjectPackage;
import org.eclipse.emf.ecore.EClass;

public class MysqlDbDefImpl extends DatabaseDefImpl implements MysqlDbDef {

    public MysqlDbDefImpl() {
        this(ProjectPackage.eINSTANCE.getMysqlDbDef());
    }

    protected MysqlDbDefImpl(EClass eClass) {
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
