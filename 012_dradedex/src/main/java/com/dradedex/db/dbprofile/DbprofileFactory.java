// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import org.eclipse.emf.ecore.EFactory;

import com.dradedex.db.dbprofile.impl.DbprofileFactoryImpl;

/**
 * Creates the objects of the database profile model, one create method per model type, and each
 * one returns a new implementation object. eINSTANCE comes from DbprofileFactoryImpl.init, which
 * returns the factory that the package's eINSTANCE hands out, so callers and the package share one
 * factory.
 */
public interface DbprofileFactory extends EFactory {

    DbprofileFactory eINSTANCE = DbprofileFactoryImpl.init();

    CheckConstraint createCheckConstraint();

    Column createColumn();

    DbProfile createDbProfile();

    ForeignKeyConstraint createForeignKeyConstraint();

    Index createIndex();

    MaterializedView createMaterializedView();

    NotNullConstraint createNotNullConstraint();

    PrimaryKey createPrimaryKey();

    SchemaProfile createSchemaProfile();

    Sequence createSequence();

    Synonym createSynonym();

    Table createTable();

    Trigger createTrigger();

    UniqueConstraint createUniqueConstraint();

    View createView();
}
