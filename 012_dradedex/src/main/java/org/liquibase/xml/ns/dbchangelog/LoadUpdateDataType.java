// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Describes a load-or-update entry as an EMF object: target catalog, schema and table, the file
 * and its encoding, separator and quote settings, primary key and only-update flags, column
 * mappings and mixed content.
 */
public interface LoadUpdateDataType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getFile();

    void setFile(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getTableName();

    void setTableName(String value);

    Boolean getRelativeToChangelogFile();

    void setRelativeToChangelogFile(Boolean value);

    String getEncoding();

    void setEncoding(String value);

    /**
     * These Boolean wrappers may hold null, which differs from an explicit false.
     */
    Boolean getPrimaryKey();

    void setPrimaryKey(Boolean value);

    Boolean getOnlyUpdate();

    void setOnlyUpdate(Boolean value);

    String getSeparator();

    void setSeparator(String value);

    String getQuotchar();

    void setQuotchar(String value);

    EList<ColumnType> getColumn();

    FeatureMap getMixed();
}
