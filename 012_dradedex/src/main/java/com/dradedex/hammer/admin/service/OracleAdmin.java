/*
 * Builds an Oracle CREATE USER statement for the requested schema, converts it with the
 * connection's nativeSQL, and records both texts as messages on the result before closing the
 * connection; the statement is recorded, not run.
 */
package com.dradedex.hammer.admin.service;

import com.dradedex.db.project.OracleDbDef;
import com.dradedex.hammer.admin.api.CreateSchemaResult;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;

import liquibase.database.DatabaseConnection;
import liquibase.exception.DatabaseException;

class OracleAdmin implements Admin {

    private OracleDbDef dbDef;

    public OracleAdmin(OracleDbDef dbDef) {
        this.dbDef = dbDef;

    }

    @Override
    public void createSchema(CreateSchemaResult result, String schemaName, Object... args)
            throws DatabaseException, CreateSchemaException {
        DatabaseConnection connection = DatabaseBuilder.buildConnection(dbDef);
        // The password must be the first extra argument; a non-String there fails the cast, and
        // with no arguments it is null.
        String password = args.length > 0 ? (String) args[0] : null;
        throwIfNull(password);
        // For schema APP and password pw this gives CREATE USER APP IDENTIFIED BY pw ;.
        String sql = String.format("CREATE USER %s IDENTIFIED BY %s ;", schemaName, password);
        String nativeSql = connection.nativeSQL(sql);
        result.getMessages().add(sql);
        result.getMessages().add(nativeSql);
        DatabaseBuilder.closeConnection(connection);
    }

    private void throwIfNull(String password) throws CreateSchemaException {
        if (password == null) {
            throw new CreateSchemaException(
                    "Oracle schemas require a new user because they are not really schemas.  You must give a password for the new user.");
        }

    }

}
