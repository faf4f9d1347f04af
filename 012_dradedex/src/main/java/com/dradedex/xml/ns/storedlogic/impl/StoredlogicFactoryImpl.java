// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import com.dradedex.xml.ns.storedlogic.AddCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
import com.dradedex.xml.ns.storedlogic.DisableCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.DisableTriggerType;
import com.dradedex.xml.ns.storedlogic.DropCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.DropFunctionType;
import com.dradedex.xml.ns.storedlogic.DropPackageBodyType;
import com.dradedex.xml.ns.storedlogic.DropPackageType;
import com.dradedex.xml.ns.storedlogic.DropTriggerType;
import com.dradedex.xml.ns.storedlogic.EnableCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.EnableTriggerType;
import com.dradedex.xml.ns.storedlogic.PreconditionObjectExists;
import com.dradedex.xml.ns.storedlogic.RenameTriggerType;
import com.dradedex.xml.ns.storedlogic.StoredlogicFactory;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;

/**
 * Builds the storedlogic model objects in two ways: the typed create methods call each constructor
 * directly, while create(EClass) finds the class by name through reflection; createFromString adds
 * enum parsing by literal or by name.
 */
public class StoredlogicFactoryImpl extends EFactoryImpl implements StoredlogicFactory {

    /**
     * Returns whatever factory the package instance holds, cast to StoredlogicFactory; the cast
     * throws ClassCastException if the registered factory is of another type.
     */
    public static StoredlogicFactory init() {
        return (StoredlogicFactory) StoredlogicPackage.eINSTANCE.getEFactoryInstance();
    }

    /**
     * Creates the implementation class named after the EClass.
     */
    @Override
    public EObject create(EClass eClass) {
        // Classes from other packages get EFactoryImpl's own handling; the identity test means
        // only the exact eINSTANCE object counts.
        if (eClass.getEPackage() != StoredlogicPackage.eINSTANCE) {
            return super.create(eClass);
        }
        try {
            // Builds the name from the runtime class's package, so for the EClass DropTriggerType
            // it loads com.dradedex.xml.ns.storedlogic.impl.DropTriggerTypeImpl and calls its
            // no-arg constructor; the new object takes its EClass from that constructor, not from
            // the argument, and a subclass of this factory in another package would search its own
            // package.
            return (EObject) Class.forName(getClass().getPackage().getName() + "." + eClass.getName() + "Impl")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing or inaccessible constructor, or an exception inside the
            // constructor (wrapped as InvocationTargetException) lands here and falls back to
            // EFactoryImpl; a loaded class that is not an EObject fails at the cast, and that
            // failure is not caught.
            return super.create(eClass);
        }
    }

    /**
     * Enum values are the Java enum constants, found by literal or name.
     */
    @Override
    public Object createFromString(EDataType eDataType, String value) {
        if (eDataType instanceof EEnum) {
            // Tries the literal text first, then the literal's name, so a value matching either
            // form resolves; if one literal's text equals another's name, the literal match wins.
            EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(value);
            if (literal == null) {
                literal = ((EEnum) eDataType).getEEnumLiteral(value);
            }
            if (literal == null) {
                // When neither form matches, this raises IllegalArgumentException naming the value
                // and the enum rather than returning null.
                throw new IllegalArgumentException("'" + value + "' is not a literal of " + eDataType.getName());
            }
            // Returns the Enumerator rather than the EEnumLiteral wrapper.
            return literal.getInstance();
        }
        // Every non-enum data type keeps EFactoryImpl's conversion.
        return super.createFromString(eDataType, value);
    }

    /**
     * This method and the create methods after it bypass reflection and call each constructor
     * directly, so they keep working even if a class name no longer matches its EClass name.
     */
    @Override
    public AddCheckConstraintType createAddCheckConstraintType() {
        return new AddCheckConstraintTypeImpl();
    }

    @Override
    public CreateFunctionType createCreateFunctionType() {
        return new CreateFunctionTypeImpl();
    }

    @Override
    public CreatePackageBodyType createCreatePackageBodyType() {
        return new CreatePackageBodyTypeImpl();
    }

    @Override
    public CreatePackageType createCreatePackageType() {
        return new CreatePackageTypeImpl();
    }

    @Override
    public CreateTriggerType createCreateTriggerType() {
        return new CreateTriggerTypeImpl();
    }

    @Override
    public DisableCheckConstraintType createDisableCheckConstraintType() {
        return new DisableCheckConstraintTypeImpl();
    }

    @Override
    public DisableTriggerType createDisableTriggerType() {
        return new DisableTriggerTypeImpl();
    }

    @Override
    public DropCheckConstraintType createDropCheckConstraintType() {
        return new DropCheckConstraintTypeImpl();
    }

    @Override
    public DropFunctionType createDropFunctionType() {
        return new DropFunctionTypeImpl();
    }

    @Override
    public DropPackageBodyType createDropPackageBodyType() {
        return new DropPackageBodyTypeImpl();
    }

    @Override
    public DropPackageType createDropPackageType() {
        return new DropPackageTypeImpl();
    }

    @Override
    public DropTriggerType createDropTriggerType() {
        return new DropTriggerTypeImpl();
    }

    @Override
    public EnableCheckConstraintType createEnableCheckConstraintType() {
        return new EnableCheckConstraintTypeImpl();
    }

    @Override
    public EnableTriggerType createEnableTriggerType() {
        return new EnableTriggerTypeImpl();
    }

    @Override
    public PreconditionObjectExists createPreconditionObjectExists() {
        return new PreconditionObjectExistsImpl();
    }

    @Override
    public RenameTriggerType createRenameTriggerType() {
        return new RenameTriggerTypeImpl();
    }
}
