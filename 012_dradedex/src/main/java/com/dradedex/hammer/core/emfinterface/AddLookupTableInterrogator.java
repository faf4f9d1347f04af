/*
 * Describes an add-lookup-table change, which derives a new table from a column of an existing
 * table. The table name comes from the existing table, but the impacted schema and the path come
 * from the new table, and the description names both. It also builds forecast-model relationship
 * contexts: an empty one before the change and, after it, one relationship from the existing table
 * to the new one.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;
import com.dradedex.dbsim.model.DbModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddLookupTableType;

public class AddLookupTableInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    
    private AddLookupTableType change;
    
    public AddLookupTableInterrogator(Object makeDimensionChange) {
        this.change = (AddLookupTableType) makeDimensionChange;
    }

    @Override
    public String getTableName() {
        return change.getExistingTableName();
    }

    @Override
    public String getImpactedSchemaName() {
        return change.getNewTableSchemaName();
    }
    
    /**
     * Uses the three-part catalog.schema.table form when the inherited getImpactedCatalogName is
     * non-blank, printing the new table's catalog. Otherwise it gives schema.table when the new
     * schema is non-empty, and the bare new table name when it is not.
     */
    private String newSchemaTableMessage() {
        String lookupSchemaName = change.getNewTableSchemaName();
        if (StringUtils.isNotBlank(getImpactedCatalogName())) {
            return new StringBuilder(String.valueOf(change.getNewTableCatalogName())).append(".").append(lookupSchemaName).append(".").append(change.getNewTableName()).toString();
        }
        
        if (!StringUtils.isEmpty(lookupSchemaName)) {
            return new StringBuilder(lookupSchemaName).append(".").append(change.getNewTableName()).toString();
        }
        return change.getNewTableName();
    }
    
    @Override
    public List<String> getPath() {
        // Only two entries, the new table's catalog and schema; no table name is added.
        List<String> path = new ArrayList<String>();
        path.add(change.getNewTableCatalogName());
        path.add(change.getNewTableSchemaName());
        return path;
    }
    
    public String getDescription() {
        return String.format("Create a lookup table <DradedexSQL>%s</DradedexSQL> from <DradedexSQL>%s %s</DradedexSQL>.", newSchemaTableMessage(), schemaTableMessage(), change.getExistingColumnName());
    }
    
    /**
     * The db model is not read; before the change the context holds no relationships.
     */
    public ChangeContext getRelationshipContextBefore(DbModel db) {
        ChangeContext context = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
        return context;
    }
    
    /**
     * Records one relationship by table name only, from the existing table to the new lookup
     * table, for example ORDERS to ORDER_STATUS.
     */
    public ChangeContext getRelationshipContextAfter(DbModel db) {
        RelationshipChangeContext context = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
        Relationship relationship = ForecastModelFactory.eINSTANCE.createRelationship();
        relationship.setRfrom(change.getExistingTableName());
        relationship.setRto(change.getNewTableName());
        context.getRelations().add(relationship);
        return context;
    }
    
    @Override
    public EObject getChange() {
        return change;
    }
    
}
