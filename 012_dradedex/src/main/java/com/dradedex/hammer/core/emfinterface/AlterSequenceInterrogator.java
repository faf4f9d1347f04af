/*
 * Describes an alter-sequence change. A sequence has no table, so the table name and path are
 * null, and only the schema and the description carry information.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.List;

import liquibase.util.StringUtils;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AlterSequenceType;

class AlterSequenceInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    
    private AlterSequenceType change;
    
    public AlterSequenceInterrogator(Object alterSequenceChange) {
        this.change = (AlterSequenceType) alterSequenceChange;
    }
    
    @Override
    public String getTableName() {
        return null;
    }
    
    @Override
    public String getImpactedSchemaName() {
        return change.getSchemaName();
    }
    
    @Override
    public List<String> getPath() {
        return null;
    }
    
    public String getDescription() {
        // When Liquibase's StringUtils counts the catalog as empty, the sequence name stands
        // alone. Otherwise the catalog prefixes it, for example cat and SEQ_ID give cat.SEQ_ID;
        // the schema is never part of this text.
        if (StringUtils.isEmpty(change.getCatalogName())) {
            return String.format("Alter sequence <DradedexSQL>%s</DradedexSQL>.", change.getSequenceName());
        }
        return String.format("Alter sequence <DradedexSQL>%s.%s</DradedexSQL>.", change.getCatalogName(), change.getSequenceName());
    }
    
    @Override
    public EObject getChange() {
        return change;
    }
    
}
