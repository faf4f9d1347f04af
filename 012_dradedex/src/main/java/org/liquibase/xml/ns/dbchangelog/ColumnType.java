// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.EObject;

/**
 * Column element shared by several changes: every literal value and default is unparsed text, and
 * related constraints hang off it as a separate ConstraintsType.
 */
public interface ColumnType extends EObject     {

    /**
     * Returns Object, unlike getValueComputed, so test the runtime type before casting.
     */
    Object getComputed();

    void setComputed(Object value);

    ConstraintsType getConstraints();

    void setConstraints(ConstraintsType value);

    String getName();

    void setName(String value);

    String getType();

    void setType(String value);

    /**
     * Each kind of value has its own attribute from here to getValueSequenceNext, and the defaults
     * below repeat the pattern, so reading a column means checking several getters; numbers and
     * dates arrive as text such as "42".
     */
    String getValue();

    void setValue(String value);

    String getValueBlobFile();

    void setValueBlobFile(String value);

    String getValueBoolean();

    void setValueBoolean(String value);

    String getValueClobFile();

    void setValueClobFile(String value);

    String getValueComputed();

    void setValueComputed(String value);

    String getValueDate();

    void setValueDate(String value);

    String getValueNumeric();

    void setValueNumeric(String value);


    /**
     * Nullable Boolean: unboxing a null result throws NullPointerException, so compare with
     * Boolean.TRUE; getAutoIncrement and getDefaultOnNull are the same.
     */
    Boolean getDescending();

    void setDescending(Boolean value);

    String getValueSequenceCurrent();

    void setValueSequenceCurrent(String value);

    String getValueSequenceNext();

    void setValueSequenceNext(String value);

    String getDefaultValue();

    void setDefaultValue(String value);

    String getDefaultValueNumeric();

    void setDefaultValueNumeric(String value);

    String getDefaultValueDate();

    void setDefaultValueDate(String value);

    String getDefaultValueBoolean();

    void setDefaultValueBoolean(String value);

    String getDefaultValueComputed();

    void setDefaultValueComputed(String value);

    String getDefaultValueSequenceCurrent();

    void setDefaultValueSequenceCurrent(String value);

    String getDefaultValueSequenceNext();

    void setDefaultValueSequenceNext(String value);

    String getDefaultValueConstraintName();

    void setDefaultValueConstraintName(String value);

    Boolean getAutoIncrement();

    void setAutoIncrement(Boolean value);

    /**
     * Start and step are text as well, for example "1", and must be parsed by the caller.
     */
    String getStartWith();

    void setStartWith(String value);

    String getIncrementBy();

    void setIncrementBy(String value);

    String getGenerationType();

    void setGenerationType(String value);

    Boolean getDefaultOnNull();

    void setDefaultOnNull(Boolean value);

    String getRemarks();

    void setRemarks(String value);

    String getEncoding();

    void setEncoding(String value);

    /**
     * Mixed content has no setter and keeps text and child elements in one ordered sequence.
     */
    FeatureMap getMixed();
}
