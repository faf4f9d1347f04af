// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface ParamType extends EObject     {

    String getName();

    void setName(String value);

    String getValue();

    void setValue(String value);

    String getValueBoolean();

    void setValueBoolean(String value);

    String getValueComputed();

    void setValueComputed(String value);

    String getValueDate();

    void setValueDate(String value);

    String getValueNumeric();

    void setValueNumeric(String value);

    String getValueSequenceCurrent();

    void setValueSequenceCurrent(String value);

    String getValueSequenceNext();

    void setValueSequenceNext(String value);
}
