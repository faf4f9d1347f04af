/*
 * supports lets a caller pick the implementation for a database. The readers then fetch all check
 * constraints of a schema, those of one table, or the one matching an example, with the schema
 * result wrapped in a record.
 */
package com.dradedex.liquibase.ext.storedlogic.checkconstraint;

import java.util.List;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.structure.core.Schema;
import liquibase.structure.core.Table;

/**
 * Reads check constraints from one kind of database.
 */
public interface CheckConstraintService {

    boolean supports(Database database);

    CheckConstraintSchemaResult getCheckConstraintsForSchema(Schema schema, Database database, DatabaseSnapshot snapshot) throws DatabaseException;

    List<CheckConstraint> getCheckConstraintsForTable(Table table, Database database) throws DatabaseException;

    CheckConstraint snapshotCheckConstraint(CheckConstraint example, Database database) throws DatabaseException;

    record CheckConstraintSchemaResult(List<CheckConstraint> constraints) {
    }
}
