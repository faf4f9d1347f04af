/*
 * Turns a schema request into a call on the Admin that DbAdaptors picks for the definition's type.
 */
package com.dradedex.hammer.admin.service;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.admin.api.CreateSchemaResult;
import com.dradedex.hammer.admin.api.DbAdminService;

import java.util.List;

public class DatabaseAdminServiceImpl implements DbAdminService {

    DbAdaptors adaptors = new DbAdaptors();

    @Override
    public CreateSchemaResult createSchema(DatabaseDef dbDef, String schemaName, Object... args) {
        CreateSchemaResult result = new CreateSchemaResult();
        List<String> messages = result.getMessages();
        // Failures from adapting or creating are caught here, kept on the result and their message
        // appended, so callers get a result back rather than a thrown exception.
        try {
            Admin admin = adaptors.adapt(dbDef);
            admin.createSchema(result, schemaName, args);
        } catch (Exception e) {
            result.setException(e);
            messages.add(e.getMessage());
        }
        return result;
    }

}
