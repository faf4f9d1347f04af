// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import com.dradedex.hammer.model.emf.ModelRegistry;

/**
 * Exposes each storedlogic EClass by looking up its classifier by name in this package; init hands
 * back the shared instance from ModelRegistry instead of building one.
 */
public class StoredlogicPackageImpl extends EPackageImpl implements StoredlogicPackage {

    public static StoredlogicPackage init() {
        // Returns ModelRegistry.STOREDLOGIC as is; this method builds and registers nothing
        // itself.
        return ModelRegistry.STOREDLOGIC;
    }

    @Override
    public EClass getAddCheckConstraintType() {
        // getEClassifier returns null when no classifier has the name, so an absent name yields
        // null here, while a classifier of that name that is not an EClass makes the cast throw
        // ClassCastException; every getter below works the same way.
        return (EClass) getEClassifier("AddCheckConstraintType");
    }

    @Override
    public EClass getCreateFunctionType() {
        return (EClass) getEClassifier("CreateFunctionType");
    }

    @Override
    public EClass getCreatePackageBodyType() {
        return (EClass) getEClassifier("CreatePackageBodyType");
    }

    @Override
    public EClass getCreatePackageType() {
        return (EClass) getEClassifier("CreatePackageType");
    }

    @Override
    public EClass getCreateTriggerType() {
        return (EClass) getEClassifier("CreateTriggerType");
    }

    @Override
    public EClass getDisableCheckConstraintType() {
        return (EClass) getEClassifier("DisableCheckConstraintType");
    }

    @Override
    public EClass getDisableTriggerType() {
        return (EClass) getEClassifier("DisableTriggerType");
    }

    @Override
    public EClass getDropCheckConstraintType() {
        return (EClass) getEClassifier("DropCheckConstraintType");
    }

    @Override
    public EClass getDropFunctionType() {
        return (EClass) getEClassifier("DropFunctionType");
    }

    @Override
    public EClass getDropPackageBodyType() {
        return (EClass) getEClassifier("DropPackageBodyType");
    }

    @Override
    public EClass getDropPackageType() {
        return (EClass) getEClassifier("DropPackageType");
    }

    @Override
    public EClass getDropTriggerType() {
        // These name strings must match the EClass names exactly, because the factory's reflective
        // create appends Impl to the same name, so DropTriggerType resolves to
        // DropTriggerTypeImpl.
        return (EClass) getEClassifier("DropTriggerType");
    }

    @Override
    public EClass getEnableCheckConstraintType() {
        return (EClass) getEClassifier("EnableCheckConstraintType");
    }

    @Override
    public EClass getEnableTriggerType() {
        return (EClass) getEClassifier("EnableTriggerType");
    }

    @Override
    public EClass getPreconditionObjectExists() {
        return (EClass) getEClassifier("PreconditionObjectExists");
    }

    @Override
    public EClass getRenameTriggerType() {
        // The lookup runs on every call; nothing is cached in this class.
        return (EClass) getEClassifier("RenameTriggerType");
    }
}
