// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;

import org.eclipse.emf.ecore.EFactory;

import com.dradedex.db.project.impl.ProjectFactoryImpl;

public interface ProjectFactory extends EFactory {

    ProjectFactory eINSTANCE = ProjectFactoryImpl.init();

    CredentialProvider createCredentialProvider();

    DatabaseDef createDatabaseDef();

    Db2DbDef createDb2DbDef();

    DelayedCredentialDbDef createDelayedCredentialDbDef();

    H2DbDef createH2DbDef();

    MysqlDbDef createMysqlDbDef();

    OracleDbDef createOracleDbDef();

    Plan createPlan();

    PostgresqlDbDef createPostgresqlDbDef();

    Project createProject();

    Schema createSchema();

    SqlServerDbDef createSqlServerDbDef();
}
