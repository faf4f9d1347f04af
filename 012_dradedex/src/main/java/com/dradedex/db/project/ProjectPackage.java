// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

import com.dradedex.db.project.impl.ProjectPackageImpl;

/**
 * Metamodel entry point for the project model: twelve EClass getters, one per model class the
 * factory builds, and nine EEnum getters for the enum types.
 */
public interface ProjectPackage extends EPackage {

    String eNAME = "project";

    String eNS_URI = "http://www.dradedex.net/db/project";

    String eNS_PREFIX = "project";

    /**
     * Set when the interface is first used; ProjectFactoryImpl.init reads its factory instance, so
     * the package comes up before the factory can.
     */
    ProjectPackage eINSTANCE = ProjectPackageImpl.init();

    EClass getCredentialProvider();

    EClass getDatabaseDef();

    EClass getDb2DbDef();

    EClass getDelayedCredentialDbDef();

    EClass getH2DbDef();

    EClass getMysqlDbDef();

    EClass getOracleDbDef();

    EClass getPlan();

    EClass getPostgresqlDbDef();

    EClass getProject();

    EClass getSchema();

    EClass getSqlServerDbDef();

    EEnum getDbDefType();

    EEnum getDeployMode();

    EEnum getDeployThreshold();

    EEnum getEnableRowCount();

    EEnum getPlatformType();

    EEnum getPostgresDbType();

    EEnum getStorageOptionsScope();

    EEnum getStoredLogicValidityAction();

    EEnum getStoredLogicValidityCheck();
}
