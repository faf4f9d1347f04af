// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.hammer.model.emf.ModelRegistry;

/**
 * Hands out this package's classifiers by looking each one up by its simple name; nothing in this
 * class builds them.
 */
public class AppdbaPackageImpl extends EPackageImpl implements AppdbaPackage {

    /**
     * Returns the instance held in ModelRegistry.APPDBA rather than creating a new package object.
     */
    public static AppdbaPackage init() {
        return ModelRegistry.APPDBA;
    }

    @Override
    public EClass getAddFileGroupType() {
        // Each getter passes a fixed string to getEClassifier and casts the result. The string
        // must equal the simple interface name, because AppdbaFactoryImpl.create turns
        // eClass.getName() into the implementation class name: "AddFileGroupType" leads to
        // AddFileGroupTypeImpl. A name with no classifier returns null, which the cast lets
        // through. The Impl constructors would then receive a null EClass.
        return (EClass) getEClassifier("AddFileGroupType");
    }

    @Override
    public EClass getAutoPermissionForObjectsType() {
        return (EClass) getEClassifier("AutoPermissionForObjectsType");
    }

    @Override
    public EClass getAutoSynonymForObjectsType() {
        return (EClass) getEClassifier("AutoSynonymForObjectsType");
    }

    @Override
    public EClass getClpPlusType() {
        return (EClass) getEClassifier("ClpPlusType");
    }

    @Override
    public EClass getCreatePartitionFunctionType() {
        return (EClass) getEClassifier("CreatePartitionFunctionType");
    }

    @Override
    public EClass getCreatePartitionSchemeType() {
        return (EClass) getEClassifier("CreatePartitionSchemeType");
    }

    @Override
    public EClass getCreateSynonymType() {
        return (EClass) getEClassifier("CreateSynonymType");
    }

    @Override
    public EClass getDropSynonymType() {
        return (EClass) getEClassifier("DropSynonymType");
    }

    @Override
    public EClass getEdbplusType() {
        return (EClass) getEClassifier("EdbplusType");
    }

    @Override
    public EClass getIndexStorageOptionsType() {
        return (EClass) getEClassifier("IndexStorageOptionsType");
    }

    @Override
    public EClass getMarkUnusedType() {
        return (EClass) getEClassifier("MarkUnusedType");
    }

    @Override
    public EClass getPermissionOrSynonymRuleType() {
        return (EClass) getEClassifier("PermissionOrSynonymRuleType");
    }

    @Override
    public EClass getPsqlType() {
        return (EClass) getEClassifier("PsqlType");
    }

    @Override
    public EClass getSqlCmdType() {
        return (EClass) getEClassifier("SqlCmdType");
    }

    @Override
    public EClass getSqlPlusType() {
        return (EClass) getEClassifier("SqlPlusType");
    }

    @Override
    public EClass getSsisPkgType() {
        return (EClass) getEClassifier("SsisPkgType");
    }

    @Override
    public EClass getSsisProjectType() {
        return (EClass) getEClassifier("SsisProjectType");
    }

    @Override
    public EClass getStorageOptionsType() {
        return (EClass) getEClassifier("StorageOptionsType");
    }

    @Override
    public EClass getTableStorageOptionsType() {
        return (EClass) getEClassifier("TableStorageOptionsType");
    }

    /**
     * Casts to EEnum rather than EClass, so a classifier of this name that is not an enumeration
     * throws ClassCastException here. AppdbaFactoryImpl.createFromString takes its enum branch
     * only for EEnum data types.
     */
    @Override
    public EEnum getSubstitutionModeEnum() {
        return (EEnum) getEClassifier("SubstitutionModeEnum");
    }
}
