/*
 * Describes a change that automatically manages the permissions of grantees on the objects of one
 * schema; it has no table or path, so both return null.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.AutoPermissionForObjectsType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class AutoPermissionForObjectsInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    
    /**
     * Package-private rather than private, so other classes in this package can reach the wrapped
     * change directly.
     */
    AutoPermissionForObjectsType change;
    
    public AutoPermissionForObjectsInterrogator(Object autoPermissionForObjectsChange) {
        this.change = (AutoPermissionForObjectsType) autoPermissionForObjectsChange;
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
    
    @Override
    public String getDescription() {
        StringBuilder template = new StringBuilder("Automatically managing permissions of <DradedexSQL>%s</DradedexSQL> (grantee) to objects in <DradedexSQL>%s</DradedexSQL>.");
        // Grantees are printed as the single stored value, and the schema shown is the same one
        // getImpactedSchemaName returns.
        return String.format(template.toString(), change.getGrantees(), change.getSchemaName());
    }
    
    @Override
    public EObject getChange() {
        return change;
    }
    
}
