// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.EObject;

public interface CreateViewType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getViewName();

    void setViewName(String value);

    String getPath();

    void setPath(String value);

    String getRemarks();

    void setRemarks(String value);

    String getReplaceIfExists();

    void setReplaceIfExists(String value);

    String getFullDefinition();

    void setFullDefinition(String value);

    String getEncoding();

    void setEncoding(String value);

    String getRelativeToChangelogFile();

    void setRelativeToChangelogFile(String value);

    FeatureMap getMixed();
}
