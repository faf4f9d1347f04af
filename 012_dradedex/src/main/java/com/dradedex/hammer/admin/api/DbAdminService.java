/*
 * Entry point for creating a schema from a database definition.
 */
package com.dradedex.hammer.admin.api;

import com.dradedex.db.project.DatabaseDef;

public interface DbAdminService {

    CreateSchemaResult createSchema(DatabaseDef dbDef, String schemaName, Object... args);

}
