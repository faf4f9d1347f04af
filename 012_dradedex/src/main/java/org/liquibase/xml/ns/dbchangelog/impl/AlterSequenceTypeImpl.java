// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AlterSequenceType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Model object for a sequence alteration whose attributes all live in the ModelObjectImpl base
 * under string keys. Every value is typed String, including ones that look numeric or boolean such
 * as startValue, incrementBy, cacheSize, ordered and cycle. This class does no parsing or range
 * checking; interpreting the text is left to whoever reads it.
 */
public class AlterSequenceTypeImpl extends ModelObjectImpl implements AlterSequenceType {

    /**
     * Binds the instance to the EClass the package singleton supplies for this type.
     */
    public AlterSequenceTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getAlterSequenceType());
    }

    /**
     * Lets a subclass supply a different EClass.
     */
    protected AlterSequenceTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getCatalogName() {
        return get("catalogName");
    }

    @Override
    public void setCatalogName(String value) {
        set("catalogName", value);
    }

    @Override
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }

    @Override
    public String getSequenceName() {
        return get("sequenceName");
    }

    @Override
    public void setSequenceName(String value) {
        set("sequenceName", value);
    }

    @Override
    public String getStartValue() {
        // The start value comes back as the stored text, so a caller that needs a number must
        // parse it and cope with null or non-numeric content.
        return get("startValue");
    }

    @Override
    public void setStartValue(String value) {
        set("startValue", value);
    }

    /**
     * incrementBy, maxValue, minValue and cacheSize follow the same rule: they are text in and
     * text out, with no ordering check between minValue and maxValue.
     */
    @Override
    public String getIncrementBy() {
        return get("incrementBy");
    }

    @Override
    public void setIncrementBy(String value) {
        set("incrementBy", value);
    }

    @Override
    public String getMaxValue() {
        return get("maxValue");
    }

    @Override
    public void setMaxValue(String value) {
        set("maxValue", value);
    }

    @Override
    public String getMinValue() {
        return get("minValue");
    }

    @Override
    public void setMinValue(String value) {
        set("minValue", value);
    }

    /**
     * ordered is a String rather than a Boolean, unlike the flags on AddUniqueConstraintTypeImpl,
     * so callers must interpret its text themselves.
     */
    @Override
    public String getOrdered() {
        return get("ordered");
    }

    @Override
    public void setOrdered(String value) {
        set("ordered", value);
    }

    @Override
    public String getCacheSize() {
        return get("cacheSize");
    }

    @Override
    public void setCacheSize(String value) {
        set("cacheSize", value);
    }

    @Override
    public String getDataType() {
        return get("dataType");
    }

    @Override
    public void setDataType(String value) {
        set("dataType", value);
    }

    /**
     * cycle is typed as text for the same reason as ordered.
     */
    @Override
    public String getCycle() {
        return get("cycle");
    }

    @Override
    public void setCycle(String value) {
        set("cycle", value);
    }
}
