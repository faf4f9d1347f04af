// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.NotNullConstraint;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.dbprofile.View;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.DbprofilePackage;

/**
 * Builds the objects of the database profile model in two ways: named create methods that call
 * each constructor directly, and the generic create(EClass), which finds the class by name. It
 * also turns strings into enum values for any enum data type. EClasses from another package and
 * non-enum data types are passed to the EFactoryImpl behaviour.
 */
public class DbprofileFactoryImpl extends EFactoryImpl implements DbprofileFactory {

    /**
     * Returns the factory the package hands out, cast to this interface, so the factory's
     * eINSTANCE is tied to the package's.
     */
    public static DbprofileFactory init() {
        return (DbprofileFactory) DbprofilePackage.eINSTANCE.getEFactoryInstance();
    }

    /**
     * Creates the implementation class named after the EClass.
     */
    @Override
    public EObject create(EClass eClass) {
        // EClasses of another package are left to the default factory.
        if (eClass.getEPackage() != DbprofilePackage.eINSTANCE) {
            return super.create(eClass);
        }
        try {
            // The class name is this class's package, then the EClass name, then "Impl". For
            // example, Table becomes com.dradedex.db.dbprofile.impl.TableImpl, which must have a
            // public no-argument constructor.
            return (EObject) Class.forName(getClass().getPackage().getName() + "." + eClass.getName() + "Impl")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing class or a constructor that fails falls back to the default create.
            return super.create(eClass);
        }
    }

    /**
     * Enum values are the Java enum constants, found by literal or name.
     */
    @Override
    public Object createFromString(EDataType eDataType, String value) {
        if (eDataType instanceof EEnum) {
            // The literal string is tried first and the constant's name second, so either spelling
            // of a value is accepted.
            EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(value);
            if (literal == null) {
                literal = ((EEnum) eDataType).getEEnumLiteral(value);
            }
            if (literal == null) {
                // Unlike the no-match case, which raises this exception, a value that matches
                // either way returns the Java enum constant behind the literal.
                throw new IllegalArgumentException("'" + value + "' is not a literal of " + eDataType.getName());
            }
            return literal.getInstance();
        }
        // Non-enum data types keep the default conversion.
        return super.createFromString(eDataType, value);
    }

    @Override
    public CheckConstraint createCheckConstraint() {
        // Direct construction that skips the name lookup in create. Each create method below
        // follows the same pattern.
        return new CheckConstraintImpl();
    }

    @Override
    public Column createColumn() {
        return new ColumnImpl();
    }

    @Override
    public DbProfile createDbProfile() {
        return new DbProfileImpl();
    }

    @Override
    public ForeignKeyConstraint createForeignKeyConstraint() {
        return new ForeignKeyConstraintImpl();
    }

    @Override
    public Index createIndex() {
        return new IndexImpl();
    }

    @Override
    public MaterializedView createMaterializedView() {
        return new MaterializedViewImpl();
    }

    @Override
    public NotNullConstraint createNotNullConstraint() {
        return new NotNullConstraintImpl();
    }

    @Override
    public PrimaryKey createPrimaryKey() {
        return new PrimaryKeyImpl();
    }

    @Override
    public SchemaProfile createSchemaProfile() {
        return new SchemaProfileImpl();
    }

    @Override
    public Sequence createSequence() {
        return new SequenceImpl();
    }

    @Override
    public Synonym createSynonym() {
        return new SynonymImpl();
    }

    @Override
    public Table createTable() {
        return new TableImpl();
    }

    @Override
    public Trigger createTrigger() {
        return new TriggerImpl();
    }

    @Override
    public UniqueConstraint createUniqueConstraint() {
        return new UniqueConstraintImpl();
    }

    @Override
    public View createView() {
        return new ViewImpl();
    }
}
