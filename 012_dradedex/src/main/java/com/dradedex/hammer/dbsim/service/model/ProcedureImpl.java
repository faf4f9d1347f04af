// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.Procedure;

import java.util.Objects;

/**
 * Immutable identity of a procedure by name, catalog and schema, all of them possibly null.
 */
public class ProcedureImpl implements Procedure {

    private final String name;
    private final String catalogName;
    private final String schemaName;

    public ProcedureImpl(String name, String catalogName, String schemaName) {
        this.name = name;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSchemaName() {
        return schemaName;
    }

    @Override
    public String getCatalogName() {
        return catalogName;
    }

    /**
     * Any of the three differing, null counting as a value, makes two procedures unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProcedureImpl)) {
            return false;
        }
        ProcedureImpl other = (ProcedureImpl) o;
        return Objects.equals(name, other.name) && Objects.equals(catalogName, other.catalogName)
                && Objects.equals(schemaName, other.schemaName);
    }

    /**
     * Uses exactly the equals fields, so equal procedures hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, catalogName, schemaName);
    }

    /**
     * Prints schema and name only, leaving catalog out.
     */
    @Override
    public String toString() {
        return "ProcedureImpl [schemaName=" + schemaName + ", name=" + name + "]";
    }
}
