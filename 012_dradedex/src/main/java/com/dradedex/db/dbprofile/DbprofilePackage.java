// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

import com.dradedex.db.dbprofile.impl.DbprofilePackageImpl;

/**
 * Describes the database profile model to EMF: the package name, namespace URI and prefix as
 * constants, and one EClass getter per model type. Each implementation class passes its EClass
 * from eINSTANCE to its superclass, and DbprofileFactoryImpl.create compares an EClass's package
 * with eINSTANCE to decide whether it builds the object itself.
 */
public interface DbprofilePackage extends EPackage {

    String eNAME = "dbprofile";

    String eNS_URI = "http://www.dradedex.net/db/dbprofile";

    String eNS_PREFIX = "dbprofile";

    DbprofilePackage eINSTANCE = DbprofilePackageImpl.init();

    EClass getCheckConstraint();

    EClass getColumn();

    EClass getDbProfile();

    EClass getForeignKeyConstraint();

    EClass getIndex();

    EClass getMaterializedView();

    EClass getNotNullConstraint();

    EClass getPrimaryKey();

    EClass getSchemaProfile();

    EClass getSequence();

    EClass getSynonym();

    EClass getTable();

    EClass getTrigger();

    EClass getUniqueConstraint();

    EClass getView();
}
