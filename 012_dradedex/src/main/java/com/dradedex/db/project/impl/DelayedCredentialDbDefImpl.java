// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.ProjectPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * Database definition that carries a CredentialProvider and a reference to an original definition;
 * ProjectUtil converts between it and a plain definition in both directions.
 */
public class DelayedCredentialDbDefImpl extends DatabaseDefImpl implements DelayedCredentialDbDef {

    public DelayedCredentialDbDefImpl() {
        this(ProjectPackage.eINSTANCE.getDelayedCredentialDbDef());
    }

    protected DelayedCredentialDbDefImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public CredentialProvider getCredentialProvider() {
        return get("credentialProvider");
    }

    @Override
    public void setCredentialProvider(CredentialProvider value) {
        set("credentialProvider", value);
    }

    @Override
    public DatabaseDef createDbDef() {
        // Hands this object to ProjectUtil.fromDelayedCredential, the counterpart of the
        // toDelayedCredential call in DatabaseDefImpl.
        return com.dradedex.db.project.util.ProjectUtil.fromDelayedCredential(this);
    }

    @Override
    public DatabaseDef getOriginal() {
        // The definition this one stands for, held as a plain reference key like any other
        // property.
        return get("original");
    }

    @Override
    public void setOriginal(DatabaseDef value) {
        set("original", value);
    }

    @Override
    public DelayedCredentialDbDef createDelayedCredentialDbDef() {
        // Returns this instance itself instead of the inherited ProjectUtil call, so repeated
        // conversion is a no-op.
        return this;
    }

}
