// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.SqlServerDbDef;
import org.eclipse.emf.ecore.EClass;

/**
 * Adds the SQL Server application, database and instance names to a database definition, each
 * stored as a string feature read and written by name through the inherited get and set.
 */
public class SqlServerDbDefImpl extends DatabaseDefImpl implements SqlServerDbDef {

    public SqlServerDbDefImpl() {
        // Takes its EClass from ProjectPackage.eINSTANCE, so the package must be available before
        // the first instance is made.
        this(ProjectPackage.eINSTANCE.getSqlServerDbDef());
    }

    protected SqlServerDbDefImpl(EClass eClass) {
        // Subclasses pass their own EClass here.
        super(eClass);
    }

    @Override
    public String getApplicationName() {
        // The feature name string must match the model attribute's name exactly.
        return get("applicationName");
    }

    @Override
    public void setApplicationName(String value) {
        set("applicationName", value);
    }

    @Override
    public String getDatabaseName() {
        return get("databaseName");
    }

    @Override
    public void setDatabaseName(String value) {
        set("databaseName", value);
    }

    @Override
    public String getInstanceName() {
        return get("instanceName");
    }

    @Override
    public void setInstanceName(String value) {
        set("instanceName", value);
    }

}
