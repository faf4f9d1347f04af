// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ModifySqlType extends EObject     {

    String getDbms();

    void setDbms(String value);

    String getContext();

    void setContext(String value);

    String getLabels();

    void setLabels(String value);

    Boolean getApplyToRollback();

    void setApplyToRollback(Boolean value);

    EList<ReplaceType> getReplace();

    EList<RegExpReplaceType> getRegExpReplace();

    EList<PrependType> getPrepend();

    EList<AppendType> getAppend();
}
