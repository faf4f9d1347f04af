// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.ConstraintType;
import com.dradedex.dbsim.model.UniqueConstraint;

import java.util.ArrayList;
import java.util.List;

public class UniqueConstraintImpl implements UniqueConstraint {

    private final String tableName;
    private final String name;
    /**
     * The list is filled once, in the constructor, from the comma-separated text. The getter
     * returns this same list.
     */
    private final List<String> columnNames = new ArrayList<>();
    private final String forIndexName;
    private final String forIndexSchemaName;

    /**
     * @param columnNames comma separated column names
     */
    public UniqueConstraintImpl(String tableName, String name, String columnNames, String forIndexName,
                                String forIndexSchemaName) {
        this.tableName = tableName;
        this.name = name;
        // A null column string leaves the constraint with an empty column list.
        if (columnNames != null) {
            // Each piece is trimmed and blank pieces are dropped, so " a, ,b " gives ["a", "b"] in
            // written order.
            for (String c : columnNames.split(",")) {
                if (!c.trim().isEmpty()) {
                    this.columnNames.add(c.trim());
                }
            }
        }
        this.forIndexName = forIndexName;
        this.forIndexSchemaName = forIndexSchemaName;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConstraintType getConstraintType() {
        // Every instance reports the unique-constraint type, whatever its columns.
        return ConstraintType.UNIQUE_CONSTRAINT;
    }

    @Override
    public String getForIndexName() {
        return forIndexName;
    }

    /**
     * This getter is declared only on this class and is not an override.
     */
    public String getForIndexSchemaName() {
        return forIndexSchemaName;
    }

    @Override
    public List<String> getColumnNames() {
        return columnNames;
    }

    @Override
    public String toString() {
        return "UniqueConstraintImpl [tableName=" + tableName + ", name=" + name + ", columns=" + columnNames + "]";
    }
}
