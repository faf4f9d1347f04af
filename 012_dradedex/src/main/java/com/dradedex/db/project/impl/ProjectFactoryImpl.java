// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.H2DbDef;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.ProjectPackage;

/**
 * EMF factory for the project model, with one direct create method per model class and a
 * reflective create for EClass lookups; it also turns serialized text into enum constants.
 */
public class ProjectFactoryImpl extends EFactoryImpl implements ProjectFactory {

    public static ProjectFactory init() {
        // Asks the package singleton for its factory and casts it; the cast throws
        // ClassCastException if the package holds a factory of another type.
        return (ProjectFactory) ProjectPackage.eINSTANCE.getEFactoryInstance();
    }

    /**
     * Creates the implementation class named after the EClass.
     */
    @Override
    public EObject create(EClass eClass) {
        // EClasses from other packages go straight to the EFactoryImpl default.
        if (eClass.getEPackage() != ProjectPackage.eINSTANCE) {
            return super.create(eClass);
        }
        try {
            // Builds the class name from this class's package plus the EClass name plus "Impl",
            // e.g. EClass Plan becomes com.dradedex.db.project.impl.PlanImpl, and calls its
            // no-argument constructor.
            return (EObject) Class.forName(getClass().getPackage().getName() + "." + eClass.getName() + "Impl")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A class that is not found, a class without a no-argument constructor, or an
            // exception thrown inside the constructor (wrapped as InvocationTargetException) all
            // fall back to the default create.
            return super.create(eClass);
        }
    }

    /**
     * Enum values are the Java enum constants, found by literal or name.
     */
    @Override
    public Object createFromString(EDataType eDataType, String value) {
        if (eDataType instanceof EEnum) {
            // Literal first, then name: for StoredLogicValidityCheck "global" and "GLOBAL" both
            // resolve, while "Global" reaches the exception.
            EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(value);
            if (literal == null) {
                literal = ((EEnum) eDataType).getEEnumLiteral(value);
            }
            if (literal == null) {
                throw new IllegalArgumentException("'" + value + "' is not a literal of " + eDataType.getName());
            }
            return literal.getInstance();
        }
        // Non-enum data types use the EFactoryImpl conversion.
        return super.createFromString(eDataType, value);
    }

    @Override
    public CredentialProvider createCredentialProvider() {
        // The typed create methods construct implementations with new, bypassing the reflective
        // create(EClass).
        return new CredentialProviderImpl();
    }

    @Override
    public DatabaseDef createDatabaseDef() {
        return new DatabaseDefImpl();
    }

    @Override
    public Db2DbDef createDb2DbDef() {
        return new Db2DbDefImpl();
    }

    @Override
    public DelayedCredentialDbDef createDelayedCredentialDbDef() {
        return new DelayedCredentialDbDefImpl();
    }

    @Override
    public H2DbDef createH2DbDef() {
        return new H2DbDefImpl();
    }

    @Override
    public MysqlDbDef createMysqlDbDef() {
        return new MysqlDbDefImpl();
    }

    @Override
    public OracleDbDef createOracleDbDef() {
        return new OracleDbDefImpl();
    }

    @Override
    public Plan createPlan() {
        return new PlanImpl();
    }

    @Override
    public PostgresqlDbDef createPostgresqlDbDef() {
        return new PostgresqlDbDefImpl();
    }

    @Override
    public Project createProject() {
        // ProjectImpl is built directly; its no-argument constructor binds it to the Project
        // EClass.
        return new ProjectImpl();
    }

    @Override
    public Schema createSchema() {
        return new SchemaImpl();
    }

    @Override
    public SqlServerDbDef createSqlServerDbDef() {
        return new SqlServerDbDefImpl();
    }
}
