// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.ConstraintsType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Describes a column as features of an EMF model object: name and type, a nested constraints
 * object, a value in several forms, a default in several forms, auto-increment and sequence
 * settings, remarks, encoding and a mixed-content feature map. Every getter and setter pair reads
 * and writes one feature through the inherited get and set under a shared string key, and the
 * class keeps no fields of its own. The numeric, date and boolean forms of value and defaultValue
 * are held as strings and are not parsed here. Setting one form does nothing in this class to
 * clear the others.
 */
public class ColumnTypeImpl extends ModelObjectImpl implements ColumnType {

    public ColumnTypeImpl() {
        // Takes this type's EClass from DbchangelogPackage.eINSTANCE; subclasses supply their own
        // through the protected constructor.
        this(DbchangelogPackage.eINSTANCE.getColumnType());
    }

    protected ColumnTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public Object getComputed() {
        // computed is typed Object, so setComputed accepts any Object at compile time and the
        // getter returns it without a cast; callers must test its type themselves.
        return get("computed");
    }

    @Override
    public void setComputed(Object value) {
        set("computed", value);
    }

    @Override
    public ConstraintsType getConstraints() {
        // The value is cast to ConstraintsType on return, so anything else stored under this key
        // throws ClassCastException here.
        return get("constraints");
    }

    @Override
    public void setConstraints(ConstraintsType value) {
        set("constraints", value);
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
    public String getType() {
        return get("type");
    }

    @Override
    public void setType(String value) {
        set("type", value);
    }

    @Override
    public String getValue() {
        return get("value");
    }

    @Override
    public void setValue(String value) {
        set("value", value);
    }

    @Override
    public String getValueBlobFile() {
        return get("valueBlobFile");
    }

    @Override
    public void setValueBlobFile(String value) {
        set("valueBlobFile", value);
    }

    @Override
    public String getValueBoolean() {
        // valueBoolean is text, for example "true", and is not parsed into a Boolean here.
        return get("valueBoolean");
    }

    @Override
    public void setValueBoolean(String value) {
        set("valueBoolean", value);
    }

    @Override
    public String getValueClobFile() {
        return get("valueClobFile");
    }

    @Override
    public void setValueClobFile(String value) {
        set("valueClobFile", value);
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

    @Override
    public String getValueNumeric() {
        // valueNumeric is kept as text, so "3.14" and "abc" are both held as given; this class
        // does no parsing or range check.
        return get("valueNumeric");
    }

    @Override
    public void setValueNumeric(String value) {
        set("valueNumeric", value);
    }

    @Override
    public Boolean getDescending() {
        // descending is a Boolean wrapper; if it is null, unboxing it into a boolean throws
        // NullPointerException, so callers test for null first.
        return get("descending");
    }

    @Override
    public void setDescending(Boolean value) {
        set("descending", value);
    }

    @Override
    public String getValueSequenceCurrent() {
        // Like the other value forms, the current and next sequence values are plain strings with
        // no check in this class.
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

    @Override
    public String getDefaultValue() {
        // The default forms mirror the value forms: each is its own string feature, and setting
        // one leaves the others as they are in this class.
        return get("defaultValue");
    }

    @Override
    public void setDefaultValue(String value) {
        set("defaultValue", value);
    }

    @Override
    public String getDefaultValueNumeric() {
        return get("defaultValueNumeric");
    }

    @Override
    public void setDefaultValueNumeric(String value) {
        set("defaultValueNumeric", value);
    }

    @Override
    public String getDefaultValueDate() {
        return get("defaultValueDate");
    }

    @Override
    public void setDefaultValueDate(String value) {
        set("defaultValueDate", value);
    }

    @Override
    public String getDefaultValueBoolean() {
        return get("defaultValueBoolean");
    }

    @Override
    public void setDefaultValueBoolean(String value) {
        set("defaultValueBoolean", value);
    }

    @Override
    public String getDefaultValueComputed() {
        return get("defaultValueComputed");
    }

    @Override
    public void setDefaultValueComputed(String value) {
        set("defaultValueComputed", value);
    }

    @Override
    public String getDefaultValueSequenceCurrent() {
        return get("defaultValueSequenceCurrent");
    }

    @Override
    public void setDefaultValueSequenceCurrent(String value) {
        set("defaultValueSequenceCurrent", value);
    }

    @Override
    public String getDefaultValueSequenceNext() {
        return get("defaultValueSequenceNext");
    }

    @Override
    public void setDefaultValueSequenceNext(String value) {
        set("defaultValueSequenceNext", value);
    }

    @Override
    public String getDefaultValueConstraintName() {
        return get("defaultValueConstraintName");
    }

    @Override
    public void setDefaultValueConstraintName(String value) {
        set("defaultValueConstraintName", value);
    }

    @Override
    public Boolean getAutoIncrement() {
        // autoIncrement is a Boolean wrapper and may be null; startWith and incrementBy are
        // separate features and are not tied to it here.
        return get("autoIncrement");
    }

    @Override
    public void setAutoIncrement(Boolean value) {
        set("autoIncrement", value);
    }

    @Override
    public String getStartWith() {
        // startWith is text, for example "1000", and is neither parsed nor checked against
        // incrementBy in this class.
        return get("startWith");
    }

    @Override
    public void setStartWith(String value) {
        set("startWith", value);
    }

    @Override
    public String getIncrementBy() {
        return get("incrementBy");
    }

    @Override
    public void setIncrementBy(String value) {
        set("incrementBy", value);
    }

    @Override
    public String getGenerationType() {
        // generationType is a free string; this class does not restrict it to any set of values.
        return get("generationType");
    }

    @Override
    public void setGenerationType(String value) {
        set("generationType", value);
    }

    @Override
    public Boolean getDefaultOnNull() {
        // defaultOnNull is a Boolean wrapper; unboxing a null result into a boolean throws
        // NullPointerException.
        return get("defaultOnNull");
    }

    @Override
    public void setDefaultOnNull(Boolean value) {
        set("defaultOnNull", value);
    }

    @Override
    public String getRemarks() {
        return get("remarks");
    }

    @Override
    public void setRemarks(String value) {
        set("remarks", value);
    }

    @Override
    public String getEncoding() {
        return get("encoding");
    }

    @Override
    public void setEncoding(String value) {
        set("encoding", value);
    }

    @Override
    public FeatureMap getMixed() {
        // The mixed feature map is fetched through getFeatureMap and has no setter in this class,
        // so mixed content is changed through the returned map.
        return getFeatureMap("mixed");
    }
}
