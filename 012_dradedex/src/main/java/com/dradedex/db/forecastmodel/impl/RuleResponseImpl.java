// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * Holds one rule outcome: a change set id, labels, a level, a rule name and a Result. Each value
 * is stored under its feature name in the ModelObjectImpl base, and each accessor passes that name
 * to get or set.
 */
public class RuleResponseImpl extends ModelObjectImpl implements RuleResponse {

    public RuleResponseImpl() {
        this(ForecastModelPackage.eINSTANCE.getRuleResponse());
    }

    protected RuleResponseImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getChangeSetId() {
        return get("changeSetId");
    }

    @Override
    public void setChangeSetId(String value) {
        set("changeSetId", value);
    }

    @Override
    public String getLabels() {
        // Labels are kept as one String, not as a list.
        return get("labels");
    }

    @Override
    public void setLabels(String value) {
        set("labels", value);
    }

    @Override
    public Level getLevel() {
        // This uses the same Level enum type as MessageImpl.
        return get("level");
    }

    @Override
    public void setLevel(Level value) {
        set("level", value);
    }

    @Override
    public String getRuleName() {
        return get("ruleName");
    }

    @Override
    public void setRuleName(String value) {
        set("ruleName", value);
    }

    @Override
    public Result getRuleResult() {
        // The outcome is typed by the Result enum, which the factory's createFromString can
        // produce from text.
        return get("ruleResult");
    }

    @Override
    public void setRuleResult(Result value) {
        set("ruleResult", value);
    }
}
