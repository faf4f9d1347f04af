/*
 * Abstract base for named relations in a schema, holding a name, schema name, columns, indices and
 * remarks. The fields are final and visible within the package, so subclasses here read them
 * directly. The constructor copies the given columns and indices into lists of its own, and the
 * getters hand out those lists rather than copies.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Remarks;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class RelationImpl implements Relation {

    final String name;
    final String schemaName;
    final List<Column> columns;
    final Collection<Index> indices = Lists.newArrayList();
    final Remarks remarks;

    public RelationImpl(String name, String schemaName,
                        Collection<? extends Column> columns,
                        Collection<Index> indices,
                        Remarks remarks) {
        this.name = name;
        this.schemaName = schemaName;
        // Fresh lists mean later changes to the caller's collections don't reach this relation.
        this.columns = Lists.newArrayList(columns);
        this.indices.addAll(indices);
        this.remarks = remarks;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSchemaName() {
        // An empty schema name reads as null here, while toString prints the raw field and so
        // shows an empty string instead.
        return StringUtils.isEmpty(this.schemaName) ? null : this.schemaName;
    }

    @Override
    public List<Column> getColumns() {
        return columns;
    }

    @Override
    public Remarks getRemarks() {
        return remarks;
    }

    public Collection<Index> getIndices() {
        return indices;
    }

    @Override
    public String toString() {
        return new StringBuilder("RelationImpl [schemaName=")
                .append(this.schemaName)
                .append(", name = ")
                .append(name)
                .append(", columns=")
                .append(columns)
                .append("]")
                .toString();
    }
}
