// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ParamType;
import org.liquibase.xml.ns.dbchangelog.WhereParamsType;

/**
 * Two many-valued features and no setters: param is read through getList and mixed through
 * getFeatureMap.
 */
public class WhereParamsTypeImpl extends ModelObjectImpl implements WhereParamsType {

    public WhereParamsTypeImpl() {
        // Uses the WhereParamsType EClass from the package singleton.
        this(DbchangelogPackage.eINSTANCE.getWhereParamsType());
    }

    protected WhereParamsTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public EList<ParamType> getParam() {
        // Parameters are added or removed on the returned list, the only way this class offers to
        // change them.
        return getList("param");
    }

    @Override
    public FeatureMap getMixed() {
        return getFeatureMap("mixed");
    }
}
