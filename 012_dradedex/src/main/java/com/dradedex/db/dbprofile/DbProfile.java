// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Describes one database profile: connection and driver details and naming settings as string
 * properties, with the schemas and synonyms it holds as live EMF lists. getSchema looks up one
 * schema by name. In DbProfileImpl that lookup ignores case, returns the first schema that
 * matches, and returns null for a null or unknown name.
 */
public interface DbProfile extends EObject  {

    String getCatalogName();

    void setCatalogName(String value);

    String getDbRef();

    void setDbRef(String value);

    String getDriverName();

    void setDriverName(String value);

    String getDriverVersion();

    void setDriverVersion(String value);

    String getEngine();

    void setEngine(String value);

    String getJdbcVersion();

    void setJdbcVersion(String value);

    String getName();

    void setName(String value);

    String getQuoteKeyword();

    void setQuoteKeyword(String value);

    EList<SchemaProfile> getSchemas();

    EList<Synonym> getSynonyms();

    String getUrl();

    void setUrl(String value);

    String getVendor();

    void setVendor(String value);

    String getVersion();

    void setVersion(String value);

    SchemaProfile getSchema(String arg0);
}
