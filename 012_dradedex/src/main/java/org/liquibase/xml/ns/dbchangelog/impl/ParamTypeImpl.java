// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ParamType;

/**
 * Models a named parameter whose value can be given in several forms: a plain value plus boolean,
 * computed, date, numeric, sequence-current and sequence-next variants. All eight attributes are
 * strings passed through the inherited key-based get and set. Nothing here enforces that only one
 * value form is filled, or converts between forms.
 */
public class ParamTypeImpl extends ModelObjectImpl implements ParamType {

    public ParamTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getParamType());
    }

    protected ParamTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }

    @Override
    public String getValue() {
        return get("value");
    }

    @Override
    public void setValue(String value) {
        set("value", value);
    }

    /**
     * valueBoolean is a String, not a Boolean like the flags in LoadDataTypeImpl, so text such as
     * true is kept as text and parsing is left to the reader.
     */
    @Override
    public String getValueBoolean() {
        return get("valueBoolean");
    }

    @Override
    public void setValueBoolean(String value) {
        set("valueBoolean", value);
    }

    @Override
    public String getValueComputed() {
        return get("valueComputed");
    }

    @Override
    public void setValueComputed(String value) {
        set("valueComputed", value);
    }

    @Override
    public String getValueDate() {
        return get("valueDate");
    }

    @Override
    public void setValueDate(String value) {
        set("valueDate", value);
    }

    /**
     * valueNumeric is likewise text, so a number written as 12.50 keeps that exact form.
     */
    @Override
    public String getValueNumeric() {
        return get("valueNumeric");
    }

    @Override
    public void setValueNumeric(String value) {
        set("valueNumeric", value);
    }

    @Override
    public String getValueSequenceCurrent() {
        return get("valueSequenceCurrent");
    }

    @Override
    public void setValueSequenceCurrent(String value) {
        set("valueSequenceCurrent", value);
    }

    @Override
    public String getValueSequenceNext() {
        return get("valueSequenceNext");
    }

    @Override
    public void setValueSequenceNext(String value) {
        set("valueSequenceNext", value);
    }
}
