// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog, schema and table name of a table a change touches; catalog and schema may be null.
 */
public class TablePath {

    public final String catalog;
    public final String schema;
    public final String table;

    public TablePath(String catalog, String schema, String table) {
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
    }

    /**
     * The non-empty parts, outermost first.
     */
    public List<String> asList() {
        List<String> parts = new ArrayList<>();
        for (String part : new String[] {catalog, schema, table}) {
            if (part != null && !part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    @Override
    public String toString() {
        return String.join(".", asList());
    }
}
