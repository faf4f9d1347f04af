// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.NotNullConstraint;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * Carries only a name and a definition; unlike ForeignKeyConstraintImpl and UniqueConstraintImpl,
 * it has no tableName key.
 */
public class NotNullConstraintImpl extends ModelObjectImpl implements NotNullConstraint {

    public NotNullConstraintImpl() {
        // Supplies the NotNullConstraint EClass from DbprofilePackage.eINSTANCE to the protected
        // constructor.
        this(DbprofilePackage.eINSTANCE.getNotNullConstraint());
    }

    protected NotNullConstraintImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * The getter and setter share the literal "definition", so renaming one without the other
     * splits them onto different keys.
     */
    @Override
    public String getDefinition() {
        return get("definition");
    }

    @Override
    public void setDefinition(String value) {
        set("definition", value);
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
