// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface RuleResponse extends EObject  {

    String getChangeSetId();

    void setChangeSetId(String value);

    String getLabels();

    void setLabels(String value);

    Level getLevel();

    void setLevel(Level value);

    String getRuleName();

    void setRuleName(String value);

    Result getRuleResult();

    void setRuleResult(Result value);
}
