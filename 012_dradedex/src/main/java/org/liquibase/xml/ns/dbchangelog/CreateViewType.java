// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.EObject;

/**
 * Create-view change that carries mixed content through getMixed alongside naming attributes, a
 * file path and its encoding.
 */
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

    /**
     * The three Boolean attributes here can be null, which is neither true nor false; check before
     * unboxing.
     */
    Boolean getReplaceIfExists();

    void setReplaceIfExists(Boolean value);

    Boolean getFullDefinition();

    void setFullDefinition(Boolean value);

    String getEncoding();

    void setEncoding(String value);

    Boolean getRelativeToChangelogFile();

    void setRelativeToChangelogFile(Boolean value);

    FeatureMap getMixed();
}
