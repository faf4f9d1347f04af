// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.ProjectPackage;
import org.eclipse.emf.ecore.EClass;

public class PostgresqlDbDefImpl extends DatabaseDefImpl implements PostgresqlDbDef {

    public PostgresqlDbDefImpl() {
        this(ProjectPackage.eINSTANCE.getPostgresqlDbDef());
    }

    protected PostgresqlDbDefImpl(EClass eClass) {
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
