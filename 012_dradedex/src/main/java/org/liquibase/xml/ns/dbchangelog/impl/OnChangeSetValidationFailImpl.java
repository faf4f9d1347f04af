// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.OnChangeSetValidationFail;

public class OnChangeSetValidationFailImpl extends ModelObjectImpl implements OnChangeSetValidationFail {

    public OnChangeSetValidationFailImpl() {
        this(DbchangelogPackage.eINSTANCE.getOnChangeSetValidationFail());
    }

    protected OnChangeSetValidationFailImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getLiteral() {
        return get("literal");
    }

    @Override
    public void setLiteral(String value) {
        set("literal", value);
    }
}
