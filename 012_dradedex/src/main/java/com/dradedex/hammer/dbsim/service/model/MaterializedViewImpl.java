/*
 * Models a materialized view as a relation with a name, an optional schema and the text of its
 * defining query. exists accepts either a Liquibase createTable element or a plain name string, so
 * a view can be matched against table-creation changes as well as against bare names. Matching
 * uses the model's name matcher first and then a case-insensitive comparison.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Remarks;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;

public class MaterializedViewImpl extends RelationImpl implements MaterializedView {

    private String materializedViewDef;
    private Collection<Index> indexes = Lists.newArrayList();

    /**
     * Starts with no columns and a Remarks object built from two nulls.
     */
    public MaterializedViewImpl(String viewName, String schemaName, String materializedViewDef) {
        this(viewName, schemaName, materializedViewDef, new ArrayList<Column>(), new Remarks(null, null));
    }

    public MaterializedViewImpl(String viewName, String schemaName, String materializedViewDef, Collection<? extends Column> columns, Remarks remarks) {
        
        super(viewName, schemaName, columns, new ArrayList<Index>(), remarks);

        this.materializedViewDef = materializedViewDef;
    }

    @Override
    public String getTypeName() {
        return "materialized view";
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSchemaName() {
        // Only an empty string becomes null; a whitespace-only schema name is returned as it is.
        return StringUtils.isEmpty(this.schemaName) ? null : this.schemaName;
    }

    public String getSchemaAndObjectName() {
        // Example: schema "S" and name "MV1" give "S.MV1"; an empty or null schema gives just
        // "MV1".
        String schemaName = StringUtils.isEmpty(this.schemaName) ? "" : this.schemaName + ".";
        return schemaName + this.name;
    }

    public Collection<Index> getIndexes() {
        return this.indexes;
    }

    public String getDef() {
        return this.materializedViewDef;
    }

    @Override
    public List<Column> getColumns() {
        return Collections.emptyList();
    }
    
    @Override
    public Remarks getRemarks() {
        return null;
    }

    public boolean exists(DbModel model, Object materializedViewOrTableOrName) {
        // Every other argument type returns false.
        if (!(materializedViewOrTableOrName instanceof CreateTableType || materializedViewOrTableOrName instanceof String)) {
            return false;
        }

        String emfName;
        if (materializedViewOrTableOrName instanceof CreateTableType) {
            CreateTableType emfTable = (CreateTableType) materializedViewOrTableOrName;
            emfName = emfTable.getTableName();
        } else {
            // A string argument is used as the name as it is.
            emfName = (String) materializedViewOrTableOrName;
        }

        OperationsNameMatcher matcher = model.getOperationsNameMatcher();
        boolean matched = matcher.identifierEquals(emfName, this.name);

        // Returns true on a case-insensitive match even when the matcher rejected the names.
        if (!matched && StringUtils.equalsIgnoreCase(emfName, this.name)) {
            return true;
        }
        return matched;
    }

    @Override
    public String toString() {
        return new StringBuilder("MaterializedViewImpl [schemaName=").append(name).append(", materializedViewDef=")
                .append(materializedViewDef).append("]").toString();
    }
}
