// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import com.dradedex.db.project.ProjectPackage;
import com.dradedex.hammer.model.emf.ModelRegistry;

/**
 * Looks up each classifier of the project model by its exact name through the inherited
 * getEClassifier, casting to EClass for model classes and to EEnum for enumerations. No classifier
 * is built or cached here: each getter searches the package contents again on every call, so the
 * result depends only on what the package already holds. init does not create a package either; it
 * hands back the value of ModelRegistry.PROJECT.
 */
public class ProjectPackageImpl extends EPackageImpl implements ProjectPackage {

    /**
     * Returns whatever ModelRegistry.PROJECT holds at the time of the call, so repeated calls
     * build no new package.
     */
    public static ProjectPackage init() {
        return ModelRegistry.PROJECT;
    }

    @Override
    public EClass getCredentialProvider() {
        // When the package has no classifier with this name the result is null, and a classifier
        // of another kind fails the cast with a ClassCastException.
        return (EClass) getEClassifier("CredentialProvider");
    }

    @Override
    public EClass getDatabaseDef() {
        return (EClass) getEClassifier("DatabaseDef");
    }

    @Override
    public EClass getDb2DbDef() {
        return (EClass) getEClassifier("Db2DbDef");
    }

    @Override
    public EClass getDelayedCredentialDbDef() {
        return (EClass) getEClassifier("DelayedCredentialDbDef");
    }

    @Override
    public EClass getH2DbDef() {
        return (EClass) getEClassifier("H2DbDef");
    }

    @Override
    public EClass getMysqlDbDef() {
        return (EClass) getEClassifier("MysqlDbDef");
    }

    @Override
    public EClass getOracleDbDef() {
        return (EClass) getEClassifier("OracleDbDef");
    }

    @Override
    public EClass getPlan() {
        return (EClass) getEClassifier("Plan");
    }

    @Override
    public EClass getPostgresqlDbDef() {
        return (EClass) getEClassifier("PostgresqlDbDef");
    }

    @Override
    public EClass getProject() {
        return (EClass) getEClassifier("Project");
    }

    @Override
    public EClass getSchema() {
        return (EClass) getEClassifier("Schema");
    }

    @Override
    public EClass getSqlServerDbDef() {
        return (EClass) getEClassifier("SqlServerDbDef");
    }

    @Override
    public EEnum getDbDefType() {
        // Enumerations follow the same rule, cast to EEnum instead: a missing name gives null and
        // a non-enum classifier fails the cast.
        return (EEnum) getEClassifier("DbDefType");
    }

    @Override
    public EEnum getDeployMode() {
        return (EEnum) getEClassifier("DeployMode");
    }

    @Override
    public EEnum getDeployThreshold() {
        return (EEnum) getEClassifier("DeployThreshold");
    }

    @Override
    public EEnum getEnableRowCount() {
        return (EEnum) getEClassifier("EnableRowCount");
    }

    @Override
    public EEnum getPlatformType() {
        return (EEnum) getEClassifier("PlatformType");
    }

    @Override
    public EEnum getPostgresDbType() {
        return (EEnum) getEClassifier("PostgresDbType");
    }

    @Override
    public EEnum getStorageOptionsScope() {
        return (EEnum) getEClassifier("StorageOptionsScope");
    }

    @Override
    public EEnum getStoredLogicValidityAction() {
        return (EEnum) getEClassifier("StoredLogicValidityAction");
    }

    @Override
    public EEnum getStoredLogicValidityCheck() {
        return (EEnum) getEClassifier("StoredLogicValidityCheck");
    }
}
