// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

/**
 * Drop-sequence change that names the sequence by catalog, schema and sequence name, and also
 * carries the same sequence settings as CreateSequenceType.
 */
public interface DropSequenceType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getSequenceName();

    void setSequenceName(String value);

    /**
     * Every setting is text, so a start value such as "1" or a cycle flag such as "true" has to be
     * parsed by the caller.
     */
    String getStartValue();

    void setStartValue(String value);

    String getIncrementBy();

    void setIncrementBy(String value);

    String getMaxValue();

    void setMaxValue(String value);

    String getMinValue();

    void setMinValue(String value);

    String getOrdered();

    void setOrdered(String value);

    String getCacheSize();

    void setCacheSize(String value);

    String getDataType();

    void setDataType(String value);

    String getCycle();

    void setCycle(String value);
}
