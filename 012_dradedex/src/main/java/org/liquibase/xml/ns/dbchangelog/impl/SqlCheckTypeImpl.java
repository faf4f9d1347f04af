// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.SqlCheckType;

/**
 * Every accessor here goes through the inherited name-keyed get, set and getFeatureMap, so the
 * string names carry the mapping to the model's features.
 */
public class SqlCheckTypeImpl extends ModelObjectImpl implements SqlCheckType {

    public SqlCheckTypeImpl() {
        // Binds the instance to the EClass that the package singleton hands out for this type.
        this(DbchangelogPackage.eINSTANCE.getSqlCheckType());
    }

    /**
     * Subclasses pass their own EClass here and keep these accessors.
     */
    protected SqlCheckTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getExpectedResult() {
        return get("expectedResult");
    }

    @Override
    public void setExpectedResult(String value) {
        set("expectedResult", value);
    }

    @Override
    public FeatureMap getMixed() {
        return getFeatureMap("mixed");
    }
}
