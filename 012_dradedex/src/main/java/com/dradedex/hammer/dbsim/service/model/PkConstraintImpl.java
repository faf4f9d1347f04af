/*
 * Represents a primary-key constraint by its name, table, column names and an associated Index.
 * The constructor takes one column and wraps it in a new mutable list, which getColumnNames
 * returns directly, so callers see and change that same list.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.ConstraintType;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.PkConstraint;
import com.google.common.collect.Lists;

import java.util.List;

public class PkConstraintImpl implements PkConstraint {
    private String name;
    private String tableName;
    private List<String> columnNames;
    private Index index;

    public PkConstraintImpl(String name,
            String tableName,
            String columnName,
            Index index) {
        this.name = name;
        this.tableName = tableName;
        // Builds a one-element list from the single column name.
        this.columnNames = Lists.newArrayList(columnName);
        this.index = index;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConstraintType getConstraintType() {
        return ConstraintType.PRIMARY_KEY_CONSTRAINT;
    }

    @Override
    public List<String> getColumnNames() {
        return this.columnNames;
    }

    @Override
    public Index getIndex() {
        return this.index;
    }

    public String getTableName() {
        return tableName;
    }
}
