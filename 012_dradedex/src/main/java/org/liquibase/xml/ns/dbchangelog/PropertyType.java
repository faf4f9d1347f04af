// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import com.dradedex.xml.ns.appdba.SubstitutionModeEnum;
import org.eclipse.emf.ecore.EObject;

public interface PropertyType extends EObject     {

    String getContext();

    void setContext(String value);

    String getDbms();

    void setDbms(String value);

    String getFile();

    void setFile(String value);

    String getLabels();

    void setLabels(String value);

    String getName();

    void setName(String value);

    SubstitutionModeEnum getSubstitutionMode();

    void setSubstitutionMode(SubstitutionModeEnum value);

    String getTarget();

    void setTarget(String value);

    String getValue();

    void setValue(String value);

    Boolean getGlobal();

    void setGlobal(Boolean value);
}
