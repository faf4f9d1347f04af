// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.hammer.model.emf.ModelRegistry;

/**
 * Each getter looks up a classifier by its exact, case-sensitive name through the inherited
 * EPackage.getEClassifier and casts the result to EClass. A name that matches nothing gives null
 * from getEClassifier, and the cast passes that null through. A name that matches an EEnum or
 * another non-class classifier makes the cast throw ClassCastException.
 */
public class DbprofilePackageImpl extends EPackageImpl implements DbprofilePackage {

    /**
     * Builds and registers nothing itself; it returns whatever ModelRegistry.DBPROFILE holds at
     * the moment of the call.
     */
    public static DbprofilePackage init() {
        return ModelRegistry.DBPROFILE;
    }

    @Override
    public EClass getCheckConstraint() {
        // The no-arg constructors of the model classes below call these getters on
        // DbprofilePackage.eINSTANCE to get their EClass. For example, TableImpl calls getTable,
        // which asks for "Table".
        return (EClass) getEClassifier("CheckConstraint");
    }

    @Override
    public EClass getColumn() {
        return (EClass) getEClassifier("Column");
    }

    @Override
    public EClass getDbProfile() {
        return (EClass) getEClassifier("DbProfile");
    }

    @Override
    public EClass getForeignKeyConstraint() {
        return (EClass) getEClassifier("ForeignKeyConstraint");
    }

    @Override
    public EClass getIndex() {
        return (EClass) getEClassifier("Index");
    }

    @Override
    public EClass getMaterializedView() {
        return (EClass) getEClassifier("MaterializedView");
    }

    @Override
    public EClass getNotNullConstraint() {
        return (EClass) getEClassifier("NotNullConstraint");
    }

    @Override
    public EClass getPrimaryKey() {
        return (EClass) getEClassifier("PrimaryKey");
    }

    @Override
    public EClass getSchemaProfile() {
        return (EClass) getEClassifier("SchemaProfile");
    }

    @Override
    public EClass getSequence() {
        return (EClass) getEClassifier("Sequence");
    }

    @Override
    public EClass getSynonym() {
        return (EClass) getEClassifier("Synonym");
    }

    @Override
    public EClass getTable() {
        return (EClass) getEClassifier("Table");
    }

    @Override
    public EClass getTrigger() {
        return (EClass) getEClassifier("Trigger");
    }

    @Override
    public EClass getUniqueConstraint() {
        return (EClass) getEClassifier("UniqueConstraint");
    }

    @Override
    public EClass getView() {
        return (EClass) getEClassifier("View");
    }
}
