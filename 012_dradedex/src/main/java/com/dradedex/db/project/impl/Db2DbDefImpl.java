// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.PlatformType;
import com.dradedex.db.project.ProjectPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * DB2 definition: adds database and platform keys to the inherited DatabaseDef properties, using
 * the same string-keyed accessors.
 */
public class Db2DbDefImpl extends DatabaseDefImpl implements Db2DbDef {

    /**
     * Binds the instance to the Db2DbDef EClass rather than the base DatabaseDef one.
     */
    public Db2DbDefImpl() {
        this(ProjectPackage.eINSTANCE.getDb2DbDef());
    }

    protected Db2DbDefImpl(EClass eClass) {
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

    @Override
    public PlatformType getPlatform() {
        // Enum-typed, registered in ProjectPackage as the PlatformType EEnum.
        return get("platform");
    }

    @Override
    public void setPlatform(PlatformType value) {
        set("platform", value);
    }

}
