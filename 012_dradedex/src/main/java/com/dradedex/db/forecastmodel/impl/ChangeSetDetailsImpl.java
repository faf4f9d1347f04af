// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Descriptive record of one changeset: identity (id, author, path, checksum), selection filters
 * (contexts, labels, dbms), run options (runAlways, runOnChange, failOnError, onValidationFail)
 * and result. Each is kept under a key string equal to the property name.
 */
public class ChangeSetDetailsImpl extends ModelObjectImpl implements ChangeSetDetails {

    public ChangeSetDetailsImpl() {
        this(ForecastModelPackage.eINSTANCE.getChangeSetDetails());
    }

    protected ChangeSetDetailsImpl(EClass eClass) {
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

    @Override
    public String getChecksum() {
        return get("checksum");
    }

    @Override
    public void setChecksum(String value) {
        set("checksum", value);
    }

    /**
     * contexts is a single String here while labels is a list of strings, so the two filters are
     * handled differently by callers.
     */
    @Override
    public String getContexts() {
        return get("contexts");
    }

    @Override
    public void setContexts(String value) {
        set("contexts", value);
    }

    /**
     * dbms is typed Object, so its form is whatever the caller stored, and reading it needs a
     * cast.
     */
    @Override
    public Object getDbms() {
        return get("dbms");
    }

    @Override
    public void setDbms(Object value) {
        set("dbms", value);
    }

    @Override
    public boolean isFailOnError() {
        return getBoolean("failOnError");
    }

    @Override
    public void setFailOnError(boolean value) {
        set("failOnError", value);
    }

    @Override
    public String getId() {
        return get("id");
    }

    @Override
    public void setId(String value) {
        set("id", value);
    }

    /**
     * labels has no setter; the list is only reached through getList.
     */
    @Override
    public EList<String> getLabels() {
        return getList("labels");
    }

    @Override
    public String getOnValidationFail() {
        return get("onValidationFail");
    }

    @Override
    public void setOnValidationFail(String value) {
        set("onValidationFail", value);
    }

    @Override
    public String getPath() {
        return get("path");
    }

    @Override
    public void setPath(String value) {
        set("path", value);
    }

    /**
     * The Result return type is a reference and allows null, so code that switches on it must
     * check for null first.
     */
    @Override
    public Result getResult() {
        return get("result");
    }

    @Override
    public void setResult(Result value) {
        set("result", value);
    }

    /**
     * runAlways, runOnChange and failOnError are primitive booleans read through getBoolean, and
     * onValidationFail stays a free-form String.
     */
    @Override
    public boolean isRunAlways() {
        return getBoolean("runAlways");
    }

    @Override
    public void setRunAlways(boolean value) {
        set("runAlways", value);
    }

    @Override
    public boolean isRunOnChange() {
        return getBoolean("runOnChange");
    }

    @Override
    public void setRunOnChange(boolean value) {
        set("runOnChange", value);
    }
}
