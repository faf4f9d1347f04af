// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import com.dradedex.xml.ns.appdba.AddFileGroupType;
import com.dradedex.xml.ns.appdba.AutoPermissionForObjectsType;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.CreatePartitionFunctionType;
import com.dradedex.xml.ns.appdba.CreatePartitionSchemeType;
import com.dradedex.xml.ns.appdba.CreateSynonymType;
import com.dradedex.xml.ns.appdba.DropSynonymType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.IndexStorageOptionsType;
import com.dradedex.xml.ns.appdba.MarkUnusedType;
import com.dradedex.xml.ns.appdba.PermissionOrSynonymRuleType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.SsisPkgType;
import com.dradedex.xml.ns.appdba.SsisProjectType;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import com.dradedex.xml.ns.appdba.TableStorageOptionsType;
import com.dradedex.xml.ns.appdba.AppdbaFactory;
import com.dradedex.xml.ns.appdba.AppdbaPackage;

/**
 * Builds the model objects of this package in two ways: type-specific create methods, or the
 * generic create, which finds the implementation class by a naming convention.
 */
public class AppdbaFactoryImpl extends EFactoryImpl implements AppdbaFactory {

    /**
     * Casts the factory registered on the package. If the package holds a factory of another type,
     * the cast throws ClassCastException.
     */
    public static AppdbaFactory init() {
        return (AppdbaFactory) AppdbaPackage.eINSTANCE.getEFactoryInstance();
    }

    /**
     * Creates the implementation class named after the EClass.
     */
    @Override
    public EObject create(EClass eClass) {
        // EClasses from any other package get the standard EMF factory behaviour, so only this
        // package's classes go through the naming convention below.
        if (eClass.getEPackage() != AppdbaPackage.eINSTANCE) {
            return super.create(eClass);
        }
        try {
            // The class name is this class's package, then the EClass name, then "Impl". For
            // example, EClass "PsqlType" becomes com.dradedex.xml.ns.appdba.impl.PsqlTypeImpl,
            // built through its no-argument constructor. A new EClass therefore needs an
            // implementation class of exactly that name in this package, with an accessible
            // no-argument constructor.
            return (EObject) Class.forName(getClass().getPackage().getName() + "." + eClass.getName() + "Impl")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing or inaccessible constructor, or an exception thrown
            // inside the constructor all land here. They fall back to the standard create instead
            // of failing.
            return super.create(eClass);
        }
    }

    /**
     * Enum values are the Java enum constants, found by literal or name.
     */
    @Override
    public Object createFromString(EDataType eDataType, String value) {
        // For an enumeration, the text is looked up first as a literal and then as a name. An enum
        // literal "onMatch" named "ON_MATCH" would be found from either text.
        if (eDataType instanceof EEnum) {
            EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(value);
            if (literal == null) {
                literal = ((EEnum) eDataType).getEEnumLiteral(value);
            }
            if (literal == null) {
                // Text that matches neither a literal nor a name throws here instead of returning
                // null.
                throw new IllegalArgumentException("'" + value + "' is not a literal of " + eDataType.getName());
            }
            return literal.getInstance();
        }
        // Every non-enum data type keeps the standard EMF conversion.
        return super.createFromString(eDataType, value);
    }

    /**
     * The typed create methods construct objects directly, without the reflection in create. Each
     * no-argument constructor binds its object to the EClass taken from AppdbaPackage.eINSTANCE.
     */
    @Override
    public AddFileGroupType createAddFileGroupType() {
        return new AddFileGroupTypeImpl();
    }

    @Override
    public AutoPermissionForObjectsType createAutoPermissionForObjectsType() {
        return new AutoPermissionForObjectsTypeImpl();
    }

    @Override
    public AutoSynonymForObjectsType createAutoSynonymForObjectsType() {
        return new AutoSynonymForObjectsTypeImpl();
    }

    @Override
    public ClpPlusType createClpPlusType() {
        return new ClpPlusTypeImpl();
    }

    @Override
    public CreatePartitionFunctionType createCreatePartitionFunctionType() {
        return new CreatePartitionFunctionTypeImpl();
    }

    @Override
    public CreatePartitionSchemeType createCreatePartitionSchemeType() {
        return new CreatePartitionSchemeTypeImpl();
    }

    @Override
    public CreateSynonymType createCreateSynonymType() {
        return new CreateSynonymTypeImpl();
    }

    @Override
    public DropSynonymType createDropSynonymType() {
        return new DropSynonymTypeImpl();
    }

    @Override
    public EdbplusType createEdbplusType() {
        return new EdbplusTypeImpl();
    }

    /**
     * The interfaces for IndexStorageOptionsType and TableStorageOptionsType declare no properties
     * of their own. These methods still give each object its own EClass.
     */
    @Override
    public IndexStorageOptionsType createIndexStorageOptionsType() {
        return new IndexStorageOptionsTypeImpl();
    }

    @Override
    public MarkUnusedType createMarkUnusedType() {
        return new MarkUnusedTypeImpl();
    }

    @Override
    public PermissionOrSynonymRuleType createPermissionOrSynonymRuleType() {
        return new PermissionOrSynonymRuleTypeImpl();
    }

    @Override
    public PsqlType createPsqlType() {
        return new PsqlTypeImpl();
    }

    @Override
    public SqlCmdType createSqlCmdType() {
        return new SqlCmdTypeImpl();
    }

    @Override
    public SqlPlusType createSqlPlusType() {
        return new SqlPlusTypeImpl();
    }

    @Override
    public SsisPkgType createSsisPkgType() {
        return new SsisPkgTypeImpl();
    }

    @Override
    public SsisProjectType createSsisProjectType() {
        return new SsisProjectTypeImpl();
    }

    @Override
    public StorageOptionsType createStorageOptionsType() {
        return new StorageOptionsTypeImpl();
    }

    @Override
    public TableStorageOptionsType createTableStorageOptionsType() {
        return new TableStorageOptionsTypeImpl();
    }
}
