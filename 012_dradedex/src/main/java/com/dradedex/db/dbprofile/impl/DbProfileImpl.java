// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Stores a database profile's string properties through the inherited feature store, keyed by
 * feature name. Schemas and synonyms come from getList, and getSchema searches that schema list.
 * The setters write the same keys the getters read, so a renamed key must be changed in both.
 */
public class DbProfileImpl extends ModelObjectImpl implements DbProfile {

    /**
     * Public and without arguments, so both createDbProfile and the factory's reflective create
     * can build it.
     */
    public DbProfileImpl() {
        this(DbprofilePackage.eINSTANCE.getDbProfile());
    }

    protected DbProfileImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getCatalogName() {
        return get("catalogName");
    }

    @Override
    public void setCatalogName(String value) {
        set("catalogName", value);
    }

    @Override
    public String getDbRef() {
        return get("dbRef");
    }

    @Override
    public void setDbRef(String value) {
        set("dbRef", value);
    }

    @Override
    public String getDriverName() {
        return get("driverName");
    }

    @Override
    public void setDriverName(String value) {
        set("driverName", value);
    }

    @Override
    public String getDriverVersion() {
        return get("driverVersion");
    }

    @Override
    public void setDriverVersion(String value) {
        set("driverVersion", value);
    }

    @Override
    public String getEngine() {
        return get("engine");
    }

    @Override
    public void setEngine(String value) {
        set("engine", value);
    }

    @Override
    public String getJdbcVersion() {
        return get("jdbcVersion");
    }

    @Override
    public void setJdbcVersion(String value) {
        set("jdbcVersion", value);
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }

    @Override
    public String getQuoteKeyword() {
        return get("quoteKeyword");
    }

    @Override
    public void setQuoteKeyword(String value) {
        set("quoteKeyword", value);
    }

    @Override
    public EList<SchemaProfile> getSchemas() {
        // Returns the stored list for "schemas" from getList, and getSchema iterates over this
        // same list.
        return getList("schemas");
    }

    @Override
    public EList<Synonym> getSynonyms() {
        return getList("synonyms");
    }

    @Override
    public String getUrl() {
        return get("url");
    }

    @Override
    public void setUrl(String value) {
        set("url", value);
    }

    @Override
    public String getVendor() {
        return get("vendor");
    }

    @Override
    public void setVendor(String value) {
        set("vendor", value);
    }

    @Override
    public String getVersion() {
        return get("version");
    }

    @Override
    public void setVersion(String value) {
        set("version", value);
    }

    @Override
    public SchemaProfile getSchema(String arg0) {
        // Linear search in list order, so with duplicate names the first schema wins. For example
        // "hr" matches a schema named "HR".
        for (SchemaProfile schema : getSchemas()) {
            // A null name never matches, even a schema whose name is null, because
            // equalsIgnoreCase is only called on a non-null arg0.
            if (arg0 != null && arg0.equalsIgnoreCase(schema.getSchemaName())) {
                return schema;
            }
        }
        // Also the result for an empty schema list.
        return null;
    }
}
