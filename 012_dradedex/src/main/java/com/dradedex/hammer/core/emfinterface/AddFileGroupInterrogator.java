/*
 * Describes an add-file-group change that touches no table, so the table name and path come back
 * null and the schema name is empty; only the description, naming the file group, carries
 * information.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.AddFileGroupType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class AddFileGroupInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    private AddFileGroupType change;

    public AddFileGroupInterrogator(Object change) {
        this.change = (AddFileGroupType) change;
    }

    @Override
    public EObject getChange() {
        return change;
    }

    @Override
    public String getTableName() {
        return null;
    }

    @Override
    public String getImpactedSchemaName() {
        // An empty string here, unlike the null table name and path, so callers testing for null
        // see the two differently.
        return "";
    }

    @Override
    public List<String> getPath() {
        return null;
    }

    @Override
    public String getDescription() {
        String template = "Add file group <DradedexSQL>%s</DradedexSQL>";
        String result = String.format(template, change.getFileGroupName());
        return result;
    }

}
