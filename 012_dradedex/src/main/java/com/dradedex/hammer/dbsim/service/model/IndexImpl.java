/*
 * Holds an index on one table: its name, catalog, schema, table, ordered column names and optional
 * storage options. exists decides whether a Liquibase createIndex or dropIndex element refers to
 * this index. The table names must agree under the model's matcher, and the index names must agree
 * under the matcher or, failing that, ignoring case. No other element type matches.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.DropIndexType;

public class IndexImpl implements Index {
    private String name;
    private String catalogName;
    private String schemaName;
    private String storageOptions;
    private String tableName;
    /**
     * Filled from the constructor's list; getColumns returns this list itself, so callers who edit
     * it change the index.
     */
    private List<String> columns = Lists.newArrayList();

    public IndexImpl(String indexName,
            String catalogName,
            String schemaName,
            String tableName,
            List<String> cols) {
        this.name = indexName;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.columns.addAll(cols);
        // The five-argument constructor records no storage options.
        this.storageOptions = null;
    }

    public IndexImpl(String indexName,
                    String catalogName,
                    String schemaName,
                    String tableName,
                    List<String> cols,
                    String storageOptions) {
        this.name = indexName;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.columns.addAll(cols);
        
        this.storageOptions = storageOptions;
    }

    public boolean exists(DbModel model, Object index) {
        // Rejects every other element type before any name is compared.
        if (!(index instanceof CreateIndexType || index instanceof DropIndexType)) {
            return false;
        }

        String emfIndexName = null;
        String emfTableName = null;

        if (index instanceof CreateIndexType) {
            CreateIndexType emfIndex = (CreateIndexType) index;
            emfIndexName = emfIndex.getIndexName();
            emfTableName = emfIndex.getTableName();
        } else {
            DropIndexType emfIndex = (DropIndexType) index;
            emfIndexName = emfIndex.getIndexName();
            emfTableName = emfIndex.getTableName();
        }

        OperationsNameMatcher matcher = model.getOperationsNameMatcher();
        // A table mismatch rejects the element before the index name is checked; unlike the index
        // name, the table name has no case-insensitive fallback.
        if (!matcher.identifierEquals(emfTableName, this.tableName)) {
            return false;
        }

        boolean matched = matcher.identifierEquals(emfIndexName, this.name);

        // Lets "IX_A" match "ix_a" even when the matcher treats case as significant.
        if (!matched && StringUtils.equalsIgnoreCase(this.name, emfIndexName)) {
            matched = true;
        }
        return matched;
    }

    @Override
    public String toString() {
        // Example: name "IX1", columns [A, B] and no storage options give "IX1 [[A, B]] : [null]";
        // String.valueOf prints "null" for an unset name.
        return new StringBuilder(String.valueOf(this.name)).append(" [").append(this.columns).append("] : [").append(storageOptions).append("]").toString();
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public List<String> getColumns() {
        return this.columns;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getSchemaName() {
        return this.schemaName;
    }

    @Override
    public String getCatalogName() {
        return this.catalogName;
    }

    @Override
    public String getStorageOptions()
    {
        return this.storageOptions;
    }
}
