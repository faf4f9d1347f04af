// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.Schema;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

public class SchemaImpl extends ModelObjectImpl implements Schema {

    public SchemaImpl() {
        this(ProjectPackage.eINSTANCE.getSchema());
    }

    protected SchemaImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }
}
