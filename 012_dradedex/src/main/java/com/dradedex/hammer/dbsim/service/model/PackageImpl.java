/*
 * Holds a package's name with the catalog and schema it belongs to and exposes each through a
 * getter; the constructor applies no checks, so any of the three may be null.
 */
package com.dradedex.hammer.dbsim.service.model;

public class PackageImpl implements com.dradedex.dbsim.model.Package {

    private String name;
    private String catalogName;
    private String schemaName;

    public PackageImpl(String name, String catalogName, String schemaName) {
        this.name = name;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSchemaName() {
        return this.schemaName;
    }

    public String getCatalogName() {
        return this.catalogName;
    }
    
}
