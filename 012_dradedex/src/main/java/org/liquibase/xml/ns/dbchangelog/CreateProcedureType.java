// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.EObject;

/**
 * Create-procedure change; besides naming attributes it carries mixed content through getMixed and
 * a file path, encoding and dbms value as text.
 */
public interface CreateProcedureType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getComment();

    void setComment(String value);

    String getPath();

    void setPath(String value);

    String getProcedureName();

    void setProcedureName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getEncoding();

    void setEncoding(String value);

    /**
     * Nullable Boolean: null is distinct from false, so callers unboxing it must check for null
     * first; getReplaceIfExists is the same.
     */
    Boolean getRelativeToChangelogFile();

    void setRelativeToChangelogFile(Boolean value);

    String getDbms();

    void setDbms(String value);

    Boolean getReplaceIfExists();

    void setReplaceIfExists(Boolean value);

    FeatureMap getMixed();
}
