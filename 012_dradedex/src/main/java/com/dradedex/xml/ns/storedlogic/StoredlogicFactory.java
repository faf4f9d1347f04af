// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic;

import org.eclipse.emf.ecore.EFactory;

import com.dradedex.xml.ns.storedlogic.impl.StoredlogicFactoryImpl;

/**
 * Declares one creation method for each of the sixteen storedlogic model types, matching the
 * sixteen EClass getters of StoredlogicPackage in the same order.
 */
public interface StoredlogicFactory extends EFactory {

    /**
     * Set from StoredlogicFactoryImpl.init() when the interface is first initialized, so the first
     * touch of eINSTANCE runs that call and later reads share its result.
     */
    StoredlogicFactory eINSTANCE = StoredlogicFactoryImpl.init();

    /**
     * AddCheckConstraintType carries a mixed FeatureMap besides its names.
     */
    AddCheckConstraintType createAddCheckConstraintType();

    CreateFunctionType createCreateFunctionType();

    CreatePackageBodyType createCreatePackageBodyType();

    CreatePackageType createCreatePackageType();

    CreateTriggerType createCreateTriggerType();

    DisableCheckConstraintType createDisableCheckConstraintType();

    DisableTriggerType createDisableTriggerType();

    DropCheckConstraintType createDropCheckConstraintType();

    DropFunctionType createDropFunctionType();

    DropPackageBodyType createDropPackageBodyType();

    DropPackageType createDropPackageType();

    DropTriggerType createDropTriggerType();

    EnableCheckConstraintType createEnableCheckConstraintType();

    EnableTriggerType createEnableTriggerType();

    PreconditionObjectExists createPreconditionObjectExists();

    RenameTriggerType createRenameTriggerType();
}
