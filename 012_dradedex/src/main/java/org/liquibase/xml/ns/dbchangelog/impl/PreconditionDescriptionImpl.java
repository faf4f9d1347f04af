// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.PreconditionDescription;

public class PreconditionDescriptionImpl extends ModelObjectImpl implements PreconditionDescription {

    public PreconditionDescriptionImpl() {
        this(DbchangelogPackage.eINSTANCE.getPreconditionDescription());
    }

    protected PreconditionDescriptionImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getDescription() {
        return get("description");
    }

    @Override
    public void setDescription(String value) {
        set("description", value);
    }
}
