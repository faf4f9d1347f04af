/*
 * Wraps a Liquibase comment change; the table, schema and path are all null, and the description
 * is a fixed label.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CommentType;

public class CommentInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    
    private CommentType change;
    
    public CommentInterrogator(Object change) {
        this.change = (CommentType) change;
    }
    
    public String getTableName() {
        return null;
    }
    
    public String getImpactedSchemaName() {
        return null;
    }
    
    public List<String> getPath() {
        return null;
    }
    
    public String getDescription() {
        // The label is constant; the text of the comment itself is not included.
        return "Comment:";
    }
    
    @Override
    public EObject getChange() {
        return change;
    }
    
}
