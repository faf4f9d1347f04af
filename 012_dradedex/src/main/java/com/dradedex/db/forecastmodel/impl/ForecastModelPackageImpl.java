// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.hammer.model.emf.ModelRegistry;

/**
 * Exposes the classifiers of the forecast model by looking each one up by name in this package and
 * casting it to EClass or EEnum. init never builds a package; it returns the instance held in
 * ModelRegistry.FORECASTMODEL. Every getter depends on a classifier being registered under exactly
 * the string it passes. A name that is not found yields null, and a classifier of the other kind
 * makes the cast throw ClassCastException.
 */
public class ForecastModelPackageImpl extends EPackageImpl implements ForecastModelPackage {

    /**
     * Every init call returns the same registry field, so package state is shared through
     * ModelRegistry rather than created here.
     */
    public static ForecastModelPackage init() {
        return ModelRegistry.FORECASTMODEL;
    }

    /**
     * Every EClass getter performs the same lookup. Names are matched exactly, case included, so
     * "ChangesetKey" and "ChangeSetDetails" must keep their differing capitalisation.
     */
    @Override
    public EClass getAuditDbReturn() {
        return (EClass) getEClassifier("AuditDbReturn");
    }

    @Override
    public EClass getChangeContext() {
        return (EClass) getEClassifier("ChangeContext");
    }

    @Override
    public EClass getChangeImpact() {
        return (EClass) getEClassifier("ChangeImpact");
    }

    @Override
    public EClass getChangeSetDetails() {
        return (EClass) getEClassifier("ChangeSetDetails");
    }

    @Override
    public EClass getChangesetKey() {
        return (EClass) getEClassifier("ChangesetKey");
    }

    @Override
    public EClass getClientDetails() {
        return (EClass) getEClassifier("ClientDetails");
    }

    @Override
    public EClass getContextColumn() {
        return (EClass) getEClassifier("ContextColumn");
    }

    @Override
    public EClass getForecast() {
        return (EClass) getEClassifier("Forecast");
    }

    @Override
    public EClass getImpact() {
        return (EClass) getEClassifier("Impact");
    }

    @Override
    public EClass getMessage() {
        return (EClass) getEClassifier("Message");
    }

    @Override
    public EClass getOpDatabase() {
        return (EClass) getEClassifier("OpDatabase");
    }

    @Override
    public EClass getRelationship() {
        return (EClass) getEClassifier("Relationship");
    }

    @Override
    public EClass getRelationshipChangeContext() {
        return (EClass) getEClassifier("RelationshipChangeContext");
    }

    @Override
    public EClass getRuleResponse() {
        return (EClass) getEClassifier("RuleResponse");
    }

    @Override
    public EClass getStoredLogicValidityStateChange() {
        return (EClass) getEClassifier("StoredLogicValidityStateChange");
    }

    @Override
    public EClass getTableChangeContext() {
        return (EClass) getEClassifier("TableChangeContext");
    }

    @Override
    public EClass getTableMod() {
        return (EClass) getEClassifier("TableMod");
    }

    /**
     * Each enum getter casts to EEnum. The factory's createFromString resolves text values against
     * these classifiers.
     */
    @Override
    public EEnum getActionType() {
        return (EEnum) getEClassifier("ActionType");
    }

    @Override
    public EEnum getClientType() {
        return (EEnum) getEClassifier("ClientType");
    }

    /**
     * The string is "DBType" with both leading letters upper case, matching the getter's name.
     */
    @Override
    public EEnum getDBType() {
        return (EEnum) getEClassifier("DBType");
    }

    @Override
    public EEnum getLevel() {
        return (EEnum) getEClassifier("Level");
    }

    @Override
    public EEnum getResult() {
        return (EEnum) getEClassifier("Result");
    }

    @Override
    public EEnum getValidity() {
        return (EEnum) getEClassifier("Validity");
    }
}
