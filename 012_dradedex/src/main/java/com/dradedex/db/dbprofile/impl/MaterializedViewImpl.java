// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * Holds only a name and a definition, and each is read and written under the same string key
 * through the inherited get and set.
 */
public class MaterializedViewImpl extends ModelObjectImpl implements MaterializedView {

    public MaterializedViewImpl() {
        // The no-arg form supplies the MaterializedView EClass from DbprofilePackage.eINSTANCE; a
        // subclass passes a different EClass through the protected constructor.
        this(DbprofilePackage.eINSTANCE.getMaterializedView());
    }

    protected MaterializedViewImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }

    @Override
    public String getDefinition() {
        return get("definition");
    }

    @Override
    public void setDefinition(String value) {
        set("definition", value);
    }
}
