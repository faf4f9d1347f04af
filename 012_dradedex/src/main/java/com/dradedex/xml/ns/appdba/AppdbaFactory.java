// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba;

import org.eclipse.emf.ecore.EFactory;

import com.dradedex.xml.ns.appdba.impl.AppdbaFactoryImpl;

/**
 * Creates the appdba model objects, with one create method for each model type; callers reach it
 * through eINSTANCE instead of naming an implementation class.
 */
public interface AppdbaFactory extends EFactory {

    /**
     * Set once, when this interface is first initialized, from AppdbaFactoryImpl.init(), so every
     * caller shares one factory.
     */
    AppdbaFactory eINSTANCE = AppdbaFactoryImpl.init();

    AddFileGroupType createAddFileGroupType();

    AutoPermissionForObjectsType createAutoPermissionForObjectsType();

    AutoSynonymForObjectsType createAutoSynonymForObjectsType();

    ClpPlusType createClpPlusType();

    CreatePartitionFunctionType createCreatePartitionFunctionType();

    CreatePartitionSchemeType createCreatePartitionSchemeType();

    CreateSynonymType createCreateSynonymType();

    DropSynonymType createDropSynonymType();

    EdbplusType createEdbplusType();

    /**
     * The type returned here declares nothing beyond EObject.
     */
    IndexStorageOptionsType createIndexStorageOptionsType();

    MarkUnusedType createMarkUnusedType();

    PermissionOrSynonymRuleType createPermissionOrSynonymRuleType();

    PsqlType createPsqlType();

    SqlCmdType createSqlCmdType();

    /**
     * Of the script types created here, only SqlPlusType also carries a rollback-on-error flag.
     */
    SqlPlusType createSqlPlusType();

    SsisPkgType createSsisPkgType();

    SsisProjectType createSsisProjectType();

    StorageOptionsType createStorageOptionsType();

    TableStorageOptionsType createTableStorageOptionsType();
}
