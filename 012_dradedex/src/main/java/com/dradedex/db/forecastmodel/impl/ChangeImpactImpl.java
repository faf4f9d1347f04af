// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Forecast result for one change. It holds the change text and object, its changeset key, SQL,
 * impacts, messages, rule responses, timing and flags, each stored under a string key through
 * ModelObjectImpl. Only getKeyString computes anything.
 */
public class ChangeImpactImpl extends ModelObjectImpl implements ChangeImpact {

    public ChangeImpactImpl() {
        this(ForecastModelPackage.eINSTANCE.getChangeImpact());
    }

    protected ChangeImpactImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getAuthor() {
        return get("author");
    }

    @Override
    public void setAuthor(String value) {
        set("author", value);
    }

    /**
     * canRollback, notForecast and skipped are separate primitive booleans read through
     * getBoolean, and nothing in this class keeps them consistent with one another.
     */
    @Override
    public boolean isCanRollback() {
        return getBoolean("canRollback");
    }

    @Override
    public void setCanRollback(boolean value) {
        set("canRollback", value);
    }

    @Override
    public String getChange() {
        return get("change");
    }

    @Override
    public void setChange(String value) {
        set("change", value);
    }

    /**
     * changeObject is typed Object, so any value can be stored, and callers must cast it back
     * themselves.
     */
    @Override
    public Object getChangeObject() {
        return get("changeObject");
    }

    @Override
    public void setChangeObject(Object value) {
        set("changeObject", value);
    }

    /**
     * The changeset key is a reference that may be absent; getKeyString below handles that case.
     */
    @Override
    public ChangesetKey getChangesetKey() {
        return get("changesetKey");
    }

    @Override
    public void setChangesetKey(ChangesetKey value) {
        set("changesetKey", value);
    }

    @Override
    public String getCommandOutput() {
        return get("commandOutput");
    }

    @Override
    public void setCommandOutput(String value) {
        set("commandOutput", value);
    }

    @Override
    public String getCommandOutputFilename() {
        return get("commandOutputFilename");
    }

    @Override
    public void setCommandOutputFilename(String value) {
        set("commandOutputFilename", value);
    }

    /**
     * durationMS is a boxed Long, unlike the primitive insertOrder, so the type allows null.
     */
    @Override
    public Long getDurationMS() {
        return get("durationMS");
    }

    @Override
    public void setDurationMS(Long value) {
        set("durationMS", value);
    }

    @Override
    public String getFailureMessage() {
        return get("failureMessage");
    }

    @Override
    public void setFailureMessage(String value) {
        set("failureMessage", value);
    }

    /**
     * impacts, messages, ruleResponses and sql are lists that have getters but no setters.
     */
    @Override
    public EList<Impact> getImpacts() {
        return getList("impacts");
    }

    @Override
    public int getInsertOrder() {
        return getInt("insertOrder");
    }

    @Override
    public void setInsertOrder(int value) {
        set("insertOrder", value);
    }

    /**
     * Builds a composite identifier from the changeset key and the change text, joined with "::".
     */
    @Override
    public String getKeyString() {
        ChangesetKey key = getChangesetKey();
        // For example, changeId "c1", author "a" and change "create" give "c1::a::create". With no
        // key the result is "::create". Null parts print as "null", as in "null::a::create".
        return (key == null ? "" : key.getChangeId() + "::" + key.getAuthor()) + "::" + getChange();
    }

    @Override
    public EList<Message> getMessages() {
        return getList("messages");
    }

    /**
     * notForecast is a flag on the change itself, independent of the NOT_FORECAST constant in
     * Level.
     */
    @Override
    public boolean isNotForecast() {
        return getBoolean("notForecast");
    }

    @Override
    public void setNotForecast(boolean value) {
        set("notForecast", value);
    }

    @Override
    public EList<RuleResponse> getRuleResponses() {
        return getList("ruleResponses");
    }

    @Override
    public String getSchema() {
        return get("schema");
    }

    @Override
    public void setSchema(String value) {
        set("schema", value);
    }

    @Override
    public boolean isSkipped() {
        return getBoolean("skipped");
    }

    @Override
    public void setSkipped(boolean value) {
        set("skipped", value);
    }

    /**
     * The SQL is kept as a list of strings, so a change with several statements holds one entry
     * per element as callers add them.
     */
    @Override
    public EList<String> getSql() {
        return getList("sql");
    }
}
