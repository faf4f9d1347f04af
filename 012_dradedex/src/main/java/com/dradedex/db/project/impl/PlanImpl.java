// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Named plan holding a list of database definitions, stored through the inherited string-keyed
 * accessors.
 */
public class PlanImpl extends ModelObjectImpl implements Plan {

    public PlanImpl() {
        this(ProjectPackage.eINSTANCE.getPlan());
    }

    protected PlanImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public EList<DatabaseDef> getDatabaseDefs() {
        // No setter: members are added to or removed from the returned EList; nothing here checks
        // that those entries are also in Project.getDbDefs.
        return getList("databaseDefs");
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }
}
