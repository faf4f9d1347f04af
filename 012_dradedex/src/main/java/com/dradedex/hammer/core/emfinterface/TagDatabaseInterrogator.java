/*
 * Describes a change that tags the database, showing the tag inside DradedexSQL tags; table,
 * schema and path are all null.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;

public class TagDatabaseInterrogator extends AbstractChangeInterrogator {
    
    private TagDatabaseType change;

    public TagDatabaseInterrogator(Object change) {
        this.change = (TagDatabaseType) change;
    }

    @Override
    public String getTableName() {
        return null;
    }

    @Override
    public String getImpactedSchemaName() {
        return null;
    }

    @Override
    public List<String> getPath() {
        return null;
    }

    @Override
    public String getDescription() {
        // Tag t gives "Tag database as <DradedexSQL>t</DradedexSQL>.", and an unset tag prints as
        // null.
        return String.format("Tag database as <DradedexSQL>%s</DradedexSQL>.", change.getTag());
    }

    @Override
    public EObject getChange() {
        return change;
    }
}
