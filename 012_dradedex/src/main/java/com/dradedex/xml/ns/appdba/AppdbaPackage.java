// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

import com.dradedex.xml.ns.appdba.impl.AppdbaPackageImpl;

/**
 * Metadata of the appdba model: its name, namespace URI and prefix, an EClass accessor for each
 * model type, and one EEnum.
 */
public interface AppdbaPackage extends EPackage {

    String eNAME = "appdba";

    /**
     * EMF finds packages by this URI, so it has to match the namespace used in the XML documents.
     */
    String eNS_URI = "http://www.dradedex.net/xml/ns/appdba";

    String eNS_PREFIX = "appdba";

    /**
     * The no-arg constructors of the Impl classes take their EClass from this instance, so it must
     * be initialized before any model object is created.
     */
    AppdbaPackage eINSTANCE = AppdbaPackageImpl.init();

    EClass getAddFileGroupType();

    EClass getAutoPermissionForObjectsType();

    EClass getAutoSynonymForObjectsType();

    EClass getClpPlusType();

    EClass getCreatePartitionFunctionType();

    EClass getCreatePartitionSchemeType();

    EClass getCreateSynonymType();

    EClass getDropSynonymType();

    EClass getEdbplusType();

    EClass getIndexStorageOptionsType();

    EClass getMarkUnusedType();

    EClass getPermissionOrSynonymRuleType();

    EClass getPsqlType();

    EClass getSqlCmdType();

    EClass getSqlPlusType();

    EClass getSsisPkgType();

    EClass getSsisProjectType();

    EClass getStorageOptionsType();

    EClass getTableStorageOptionsType();

    EEnum getSubstitutionModeEnum();
}
