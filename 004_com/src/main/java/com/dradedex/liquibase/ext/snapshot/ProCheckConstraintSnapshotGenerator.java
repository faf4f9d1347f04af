package com.dradedex.liquibase.ext.snapshot;

import com.dradedex.liquibase.ext.storedlogic.checkconstraint.CheckConstraint;
import com.dradedex.liquibase.ext.storedlogic.checkconstraint.CheckConstraintService;
import com.dradedex.liquibase.ext.storedlogic.checkconstraint.CheckConstraintServiceFactory;
import com.dradedex.liquibase.ext.storedlogic.checkconstraint.CheckConstraintSnapshotGenerator;

import java.util.HashSet;

import liquibase.Scope;
import liquibase.database.Database;
import liquibase.database.core.OracleDatabase;
import liquibase.exception.DatabaseException;
import liquibase.license.LicenseServiceUtils;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.snapshot.InvalidExampleException;
import liquibase.snapshot.SnapshotGenerator;
import liquibase.snapshot.SnapshotGeneratorChain;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Schema;

/**
 * Pro-only snapshot generator for {@link CheckConstraint} objects that uses Oracle bulk optimization.
 * <p>
 * Only active when a Pro license is detected. On Oracle, raises the inherited priority by one.
 * </p>
 */
public class ProCheckConstraintSnapshotGenerator extends CheckConstraintSnapshotGenerator {

    /**
     * Declared as replacing the base generator so the chain does not run both for the same object
     * type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Class<? extends SnapshotGenerator>[] replaces() {
        return new Class[]{CheckConstraintSnapshotGenerator.class};
    }

    @Override
    public int getPriority(Class<? extends DatabaseObject> objectType, liquibase.database.Database database) {
        // Without a valid Pro license this generator opts out entirely and the base generator
        // handles the request.
        if (!LicenseServiceUtils.isProLicenseValid()) {
            return PRIORITY_NONE;
        }
        int base = super.getPriority(objectType, database);
        // The bump of one applies only on Oracle and only when the base generator already claims
        // the type, so an unsupported type stays at PRIORITY_NONE.
        if (database instanceof OracleDatabase && base != PRIORITY_NONE) {
            return base + 1;
        }
        return base;
    }

    @Override
    public DatabaseObject snapshot(DatabaseObject example, DatabaseSnapshot snapshot,
            SnapshotGeneratorChain chain) throws DatabaseException, InvalidExampleException {
        if (example == null) {
            return null;
        }

        // Pass through direct CheckConstraint requests to parent
        if (CheckConstraint.class.isAssignableFrom(example.getClass())) {
            return super.snapshot(example, snapshot, chain);
        }

        // For container types (e.g., Schema), call chain to get the already-existing object,
        // then add check constraints using addTo()
        DatabaseObject response = chain.snapshot(example, snapshot);
        // Constraints are attached to the object the chain returned, falling back to the example
        // when the chain found nothing, yet the chain's own result is what gets returned.
        DatabaseObject foundObject = response != null ? response : example;

        // If the example is a type we add to, add the check constraints to the found object
        if (shouldAddTo(example.getClass(), snapshot) && addsTo() != null) {
            for (Class<? extends DatabaseObject> clazz : addsTo()) {
                if (clazz.isAssignableFrom(example.getClass())) {
                    addTo(foundObject, snapshot);
                    return response;
                }
            }
        }
        return response;
    }

    @Override
    protected void addTo(DatabaseObject foundObject, DatabaseSnapshot snapshot)
            throws DatabaseException {
        // Only an Oracle Schema takes the bulk path; tables and every other database go through
        // the inherited per-object logic.
        if (snapshot.getDatabase() instanceof OracleDatabase && foundObject instanceof Schema schema) {
            // Container bulk path (Schema): fetch all constraints for the schema at once
            if (!snapshot.getSnapshotControl().shouldInclude(CheckConstraint.class)) {
                return; // Respect snapshot control: don't fetch all constraints if excluded
            }
            // Clear cache between snapshot runs but preserve within a single run
            if (lastSnapshot != null && snapshot != lastSnapshot) {
                constraintsByTableName = null;
                bulkLoadedSchemaKeys = new HashSet<>();
            }
            lastSnapshot = snapshot;

            Scope.getCurrentScope().getLog(getClass()).info(
                    "ProCheckConstraintSnapshotGenerator: processing Oracle schema with streaming bulk optimization");

            // Invalidate cached data for the given schema
            invalidateSchemaCache(schema, snapshot.getDatabase());

            // A null result means no service exists for this database; the schema is then left
            // without constraints and is not marked as bulk loaded.
            CheckConstraintService.CheckConstraintSchemaResult result = fetchConstraintsForSchema(schema,
                    snapshot);
            if (result == null) {
                return;
            }

            // Add user-defined CheckConstraints to the Schema
            for (CheckConstraint constraint : result.constraints()) {
                // Constraints that fail the user-defined check are fetched but never attached to
                // the schema.
                if (isUserDefinedConstraint(constraint)) {
                    schema.addDatabaseObject(constraint);
                }
            }

            // This flag is set only after a successful bulk load, so an early return above leaves
            // it unchanged.
            foundAllCheckConstraints = true;
            // Remember we have bulk loaded this schema within this fetch run.
            bulkLoadedSchemaKeys.add(computeSchemaKey(schema, snapshot.getDatabase()));
        } else {
            super.addTo(foundObject, snapshot);
        }
    }

    protected CheckConstraintService.CheckConstraintSchemaResult fetchConstraintsForSchema(Schema schema, DatabaseSnapshot snapshot) throws DatabaseException {
        CheckConstraintService service = Scope.getCurrentScope()
                .getSingleton(CheckConstraintServiceFactory.class)
                .getService(snapshot.getDatabase());

        // if we don't have a service to pull schema constraints, return nothing
        if (service == null) {
            return null;
        }

        return service.getCheckConstraintsForSchema(schema, snapshot.getDatabase(), snapshot);
    }
}
