// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

public class CredentialProviderImpl extends ModelObjectImpl implements CredentialProvider {

    public CredentialProviderImpl() {
        this(ProjectPackage.eINSTANCE.getCredentialProvider());
    }

    protected CredentialProviderImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public boolean isCancelled() {
        return getBoolean("cancelled");
    }

    @Override
    public void setCancelled(boolean value) {
        set("cancelled", value);
    }
}
