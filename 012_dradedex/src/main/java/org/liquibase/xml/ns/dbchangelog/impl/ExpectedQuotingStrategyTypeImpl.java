// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ExpectedQuotingStrategyType;

public class ExpectedQuotingStrategyTypeImpl extends ModelObjectImpl implements ExpectedQuotingStrategyType {

    public ExpectedQuotingStrategyTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getExpectedQuotingStrategyType());
    }

    protected ExpectedQuotingStrategyTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getStrategy() {
        return get("strategy");
    }

    @Override
    public void setStrategy(String value) {
        set("strategy", value);
    }
}
