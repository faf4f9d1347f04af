// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;

import java.util.Collection;

public class TableUtil {

    /**
     * A copy of the table with the given check constraints in place of its own.
     */
    public static Table newTableWithCheckConstraints(Table table, Collection<? extends CheckConstraint> checkConstraints) {
        return new TableBuilder(table).checkConstraints(checkConstraints).create();
    }

    /**
     * A copy of the table with the given columns in place of its own.
     */
    public static Table newTableWithColumns(Table table, Column[] columns) {
        return new TableBuilder(table).columns(columns).create();
    }

    public static Table returnTableOrNull(DbModel model, String catalogName, String schemaName, String tableName) {
        Schema schema = model.getSchema(catalogName, schemaName);
        if (schema == null) {
            return null;
        }
        return BuilderUtil.findTableByNameOrNull(schema, tableName, model.getOperationsNameMatcher());
    }
}
