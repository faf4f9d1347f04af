/*
 * Describes a change that runs SQL from a file through DB2 CLPPlus. It names no table, schema or
 * path, so those return null, and only the description, built from the file path, carries
 * information.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.ClpPlusType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class ClpPlusInterrogator extends AbstractChangeInterrogator {
    
    private ClpPlusType change;
    
    public ClpPlusInterrogator(Object change) {
        this.change = (ClpPlusType) change;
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
        return String.format("Execute SQL from file <DradedexSQL>%s</DradedexSQL> using DB2 CLPPlus.", change.getPath());
    }
    
    @Override
    public EObject getChange() {
        return change;
    }
    
}
