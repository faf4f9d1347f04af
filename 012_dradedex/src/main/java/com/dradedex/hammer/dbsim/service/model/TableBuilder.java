// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.FkConstraint;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.NotNullConstraint;
import com.dradedex.dbsim.model.PkConstraint;
import com.dradedex.dbsim.model.Remarks;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.UniqueConstraint;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;

/**
 * Builds a new TableImpl, empty or copied from a template table.
 */
public class TableBuilder {

    /**
     * Plain mutable state with no validation; create passes whatever is set at that moment, nulls
     * included.
     */
    private String name;
    private String catalogName;
    private String schemaName;
    /**
     * Each collection starts as its own empty mutable list, so a table built without a setter gets
     * empty collections rather than null.
     */
    private Collection<Column> columns = Lists.newArrayList();
    private Collection<Index> indices = Lists.newArrayList();
    /**
     * A fresh builder starts with remarks whose two values are null, not with null remarks.
     */
    private Remarks remarks = new Remarks(null, null);
    private PkConstraint pk;
    private Collection<FkConstraint> fkConstraints = Lists.newArrayList();
    private Collection<CheckConstraint> checkConstraints = Lists.newArrayList();
    private Collection<UniqueConstraint> uniqueConstraints = Lists.newArrayList();
    private Collection<NotNullConstraint> notNullConstraints = Lists.newArrayList();
    /**
     * Boxed so that null can stand for a row count that was never set.
     */
    private Integer rowCount;
    private String storageOptions;

    public TableBuilder() {
    }

    /**
     * Each collection is copied into a new list, so list changes made through this builder do not
     * touch the template's collections; remarks, pk, the row count and the storage options are
     * shared as is.
     */
    public TableBuilder(Table template) {
        this.name = template.getName();
        this.catalogName = template.getCatalogName();
        this.schemaName = template.getSchemaName();
        // The elements themselves are not copied; the new list refers to the same column objects
        // as the template.
        this.columns = Lists.newArrayList(template.getColumns());
        this.indices = Lists.newArrayList(template.getIndices());
        this.remarks = template.getRemarks();
        this.pk = template.getPkConstraint();
        this.fkConstraints = Lists.newArrayList(template.getFkConstraints());
        this.checkConstraints = Lists.newArrayList(template.getCheckConstraints());
        this.uniqueConstraints = Lists.newArrayList(template.getUniqueConstraints());
        this.notNullConstraints = Lists.newArrayList(template.getNotNullConstraints());
        this.rowCount = template.getRowCount();
        this.storageOptions = template.getStorageOptions();
    }

    public TableBuilder withName(String name) {
        this.name = name;
        return this;
    }

    public TableBuilder withCatalogName(String catalogName) {
        this.catalogName = catalogName;
        return this;
    }

    public TableBuilder withSchemaName(String schemaName) {
        this.schemaName = schemaName;
        return this;
    }

    /**
     * Arrays.asList is wrapped in a new ArrayList, so the builder's list can grow and is detached
     * from the caller's array.
     */
    public TableBuilder columns(Column[] columns) {
        this.columns = Lists.newArrayList(Arrays.asList(columns));
        return this;
    }

    /**
     * Each collection setter replaces the builder's list with a fresh copy, so a table already
     * created keeps the list it was given.
     */
    public TableBuilder columns(Collection<? extends Column> columns) {
        this.columns = Lists.newArrayList(columns);
        return this;
    }

    public TableBuilder indices(Collection<? extends Index> indices) {
        this.indices = Lists.newArrayList(indices);
        return this;
    }

    public TableBuilder remarks(Remarks remarks) {
        this.remarks = remarks;
        return this;
    }

    /**
     * Builds a new Remarks from the current and old text, replacing any remarks already set or
     * copied from a template.
     */
    public TableBuilder remarks(String remarks, String oldRemarks) {
        this.remarks = new Remarks(remarks, oldRemarks);
        return this;
    }

    /**
     * Shares the given constraint object; it may be null.
     */
    public TableBuilder pk(PkConstraint pk) {
        this.pk = pk;
        return this;
    }

    public TableBuilder fkConstraints(Collection<? extends FkConstraint> fkConstraints) {
        this.fkConstraints = Lists.newArrayList(fkConstraints);
        return this;
    }

    public TableBuilder checkConstraints(Collection<? extends CheckConstraint> checkConstraints) {
        this.checkConstraints = Lists.newArrayList(checkConstraints);
        return this;
    }

    public TableBuilder uniqueConstraints(Collection<? extends UniqueConstraint> uniqueConstraints) {
        this.uniqueConstraints = Lists.newArrayList(uniqueConstraints);
        return this;
    }

    public TableBuilder notNullConstraints(Collection<? extends NotNullConstraint> notNullConstraints) {
        this.notNullConstraints = Lists.newArrayList(notNullConstraints);
        return this;
    }

    /**
     * Null clears the row count.
     */
    public TableBuilder rowCount(Integer rowCount) {
        this.rowCount = rowCount;
        return this;
    }

    public TableBuilder storageOptions(String storageOptions) {
        this.storageOptions = storageOptions;
        return this;
    }

    /**
     * The builder's current lists are passed to the new table; calling create twice without a
     * setter in between gives both tables the same list objects.
     */
    public TableImpl create() {
        return new TableImpl(name, catalogName, schemaName, columns, indices, remarks, pk, fkConstraints,
                checkConstraints, uniqueConstraints, notNullConstraints, rowCount, storageOptions);
    }
}
