// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class CommentTypeImpl extends ModelObjectImpl implements CommentType {

    public CommentTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getCommentType());
    }

    protected CommentTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public FeatureMap getMixed() {
        return getFeatureMap("mixed");
    }
}
