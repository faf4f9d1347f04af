/*
 * Database-specific schema creation that writes its output into the given result and throws on
 * failure.
 */
package com.dradedex.hammer.admin.service;

import com.dradedex.hammer.admin.api.CreateSchemaResult;

import liquibase.exception.DatabaseException;

public interface Admin {

    void createSchema(CreateSchemaResult result, String schemaName, Object... args) throws DatabaseException, CreateSchemaException;

}
