/*
 * Describes an add-check-constraint change, with table and schema taken from the change.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.storedlogic.AddCheckConstraintType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class AddCheckConstraintInterrogator extends AbstractChangeInterrogator {

    AddCheckConstraintType change;

    public AddCheckConstraintInterrogator(Object change) {
        this.change = (AddCheckConstraintType) change;
    }

    @Override
    public String getTableName() {
        return change.getTableName();
    }

    @Override
    public String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    @Override
    public List<String> getPath() {
        // No affected path is reported, so callers get an empty list.
        return Lists.newArrayList();
    }

    @Override
    public String getDescription() {
        // For constraint "ck1" on "app.t" this gives "Add check constraint
        // <DradedexSQL>ck1</DradedexSQL> to table <DradedexSQL>app.t</DradedexSQL>.".
        String template = "Add check constraint <DradedexSQL>%s</DradedexSQL> to table <DradedexSQL>%s</DradedexSQL>.";
        return String.format(template, change.getConstraintName(),  this.schemaTableMessage());
    }

    @Override
    public EObject getChange() {
        return change;
    }
}
