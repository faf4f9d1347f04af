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

import java.util.Collection;

/**
 * A simulated table. Constraint collections are live: callers add and remove in place.
 */
public class TableImpl extends RelationImpl implements Table {

    /**
     * The catalog is kept here because the superclass constructor is given only the name and the
     * schema.
     */
    private final String catalogName;
    /**
     * This is the only constraint slot that can be replaced after construction. The four lists
     * below stay the same objects and are changed in place.
     */
    private PkConstraint pkConstraint;
    /**
     * Each constraint list is created here and owned by the table. The constructor copies into it,
     * and the getters hand out this same list, so additions and removals by callers are seen by
     * every later reader. Order and duplicates are kept.
     */
    private final Collection<FkConstraint> fkConstraints = Lists.newArrayList();
    private final Collection<CheckConstraint> checkConstraints = Lists.newArrayList();
    private final Collection<UniqueConstraint> uniqueConstraints = Lists.newArrayList();
    private final Collection<NotNullConstraint> notNullConstraints = Lists.newArrayList();
    /**
     * This may be null. incrementRowCount treats null as zero.
     */
    private Integer rowCount;
    private final String storageOptions;

    public TableImpl(String name, String catalogName, String schemaName, Collection<? extends Column> columns,
                     Collection<Index> indices, Remarks remarks, PkConstraint pkConstraint,
                     Collection<? extends FkConstraint> fkConstraints,
                     Collection<? extends CheckConstraint> checkConstraints,
                     Collection<? extends UniqueConstraint> uniqueConstraints,
                     Collection<? extends NotNullConstraint> notNullConstraints,
                     Integer rowCount, String storageOptions) {
        // Columns, indices and remarks go to the shared relation base. Only table-specific state
        // is set below.
        super(name, schemaName, columns, indices, remarks);
        this.catalogName = catalogName;
        this.pkConstraint = pkConstraint;
        // Elements are copied, so later changes to the caller's collection are not seen here. A
        // null collection makes ArrayList.addAll throw NullPointerException.
        this.fkConstraints.addAll(fkConstraints);
        this.checkConstraints.addAll(checkConstraints);
        this.uniqueConstraints.addAll(uniqueConstraints);
        this.notNullConstraints.addAll(notNullConstraints);
        this.rowCount = rowCount;
        this.storageOptions = storageOptions;
    }

    @Override
    public String getTypeName() {
        // ViewImpl returns "view" from this method on the same relation base.
        return "table";
    }

    @Override
    public String getCatalogName() {
        return catalogName;
    }

    @Override
    public PkConstraint getPkConstraint() {
        return pkConstraint;
    }

    public void setPkConstraint(PkConstraint pkConstraint) {
        this.pkConstraint = pkConstraint;
    }

    @Override
    public Collection<FkConstraint> getFkConstraints() {
        // This is the live list, not a copy. Callers add or remove constraints directly through
        // it.
        return fkConstraints;
    }

    @Override
    public Collection<CheckConstraint> getCheckConstraints() {
        return checkConstraints;
    }

    @Override
    public Collection<UniqueConstraint> getUniqueConstraints() {
        return uniqueConstraints;
    }

    @Override
    public Collection<NotNullConstraint> getNotNullConstraints() {
        return notNullConstraints;
    }

    @Override
    public Integer getRowCount() {
        return rowCount;
    }

    public void incrementRowCount() {
        // A table with no count becomes 1. Otherwise the count goes up by one, for example 41
        // becomes 42.
        rowCount = rowCount == null ? 1 : rowCount + 1;
    }

    @Override
    public String getStorageOptions() {
        return storageOptions;
    }

    @Override
    public String toString() {
        // Constraints, catalog and row count are left out of this text.
        return "TableImpl [schemaName=" + schemaName + ", name=" + name + ", columns=" + columns + "]";
    }
}
