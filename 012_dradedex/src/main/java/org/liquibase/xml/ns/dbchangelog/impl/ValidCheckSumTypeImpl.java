// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ValidCheckSumType;

/**
 * Only many-valued content: comment as a list from getList and mixed as a FeatureMap from
 * getFeatureMap, neither with a setter.
 */
public class ValidCheckSumTypeImpl extends ModelObjectImpl implements ValidCheckSumType {

    public ValidCheckSumTypeImpl() {
        // Takes the ValidCheckSumType EClass from the package singleton.
        this(DbchangelogPackage.eINSTANCE.getValidCheckSumType());
    }

    protected ValidCheckSumTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public EList<CommentType> getComment() {
        return getList("comment");
    }

    @Override
    public FeatureMap getMixed() {
        // FeatureMap is itself an EList of FeatureMap.Entry, so it can be iterated like the
        // comment list.
        return getFeatureMap("mixed");
    }
}
