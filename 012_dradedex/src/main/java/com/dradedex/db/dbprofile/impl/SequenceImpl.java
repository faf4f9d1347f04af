// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

public class SequenceImpl extends ModelObjectImpl implements Sequence {

    public SequenceImpl() {
        this(DbprofilePackage.eINSTANCE.getSequence());
    }

    protected SequenceImpl(EClass eClass) {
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
