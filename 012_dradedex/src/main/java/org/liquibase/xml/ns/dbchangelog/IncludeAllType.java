// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface IncludeAllType extends EObject {

    String getPath();

    void setPath(String value);

    Boolean getErrorIfMissingOrEmpty();

    void setErrorIfMissingOrEmpty(Boolean value);

    Boolean getRelativeToChangelogFile();

    void setRelativeToChangelogFile(Boolean value);

    String getResourceComparator();

    void setResourceComparator(String value);

    String getFilter();

    void setFilter(String value);

    String getContext();

    void setContext(String value);
}
