// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

import com.dradedex.xml.ns.storedlogic.impl.StoredlogicPackageImpl;

/**
 * Exposes one EClass getter per storedlogic model type, in the same order as the factory's create
 * methods; the Impl classes' no-argument constructors use them.
 */
public interface StoredlogicPackage extends EPackage {

    String eNAME = "storedlogic";

    /**
     * Namespace URI under which EMF registries identify this package.
     */
    String eNS_URI = "http://www.dradedex.net/xml/ns/storedlogic";

    String eNS_PREFIX = "storedlogic";

    /**
     * Assigned from StoredlogicPackageImpl.init() on first use of the interface; each storedlogic
     * Impl constructor reads it, so creating any of those objects triggers that initialization if
     * it has not yet run.
     */
    StoredlogicPackage eINSTANCE = StoredlogicPackageImpl.init();

    EClass getAddCheckConstraintType();

    EClass getCreateFunctionType();

    EClass getCreatePackageBodyType();

    EClass getCreatePackageType();

    EClass getCreateTriggerType();

    EClass getDisableCheckConstraintType();

    EClass getDisableTriggerType();

    EClass getDropCheckConstraintType();

    EClass getDropFunctionType();

    EClass getDropPackageBodyType();

    EClass getDropPackageType();

    EClass getDropTriggerType();

    EClass getEnableCheckConstraintType();

    EClass getEnableTriggerType();

    EClass getPreconditionObjectExists();

    EClass getRenameTriggerType();
}
