/*
 * Describes a database synonym as a Liquibase object whose fields all live in the inherited
 * attribute map under fixed keys. It holds its own name and schema, plus the schema, name and type
 * of the object it points at. Setters return this so calls can be chained.
 */
package com.dradedex.liquibase.ext.appdba.synonym;

import liquibase.structure.AbstractDatabaseObject;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Schema;

public class Synonym extends AbstractDatabaseObject {

    public Synonym() {
    }

    public Synonym(String catalogName, String schemaName, String name) {
        setSchema(new Schema(catalogName, schemaName));
        setName(name);
    }

    @Override
    public DatabaseObject[] getContainingObjects() {
        // No containing objects are reported; the schema is held only as an attribute.
        return null;
    }

    @Override
    public String getName() {
        return getAttribute("name", String.class);
    }

    @Override
    public Synonym setName(String name) {
        setAttribute("name", name);
        return this;
    }

    @Override
    public Schema getSchema() {
        return getAttribute("schema", Schema.class);
    }

    public Synonym setSchema(Schema schema) {
        setAttribute("schema", schema);
        return this;
    }

    public boolean isPrivate() {
        // Reads with TRUE as the default, so a synonym whose private flag was never set counts as
        // private.
        return getAttribute("private", Boolean.TRUE);
    }

    public Synonym setPrivate(boolean isPrivate) {
        setAttribute("private", isPrivate);
        return this;
    }

    public String getObjectName() {
        return getAttribute("objectName", String.class);
    }

    public Synonym setObjectName(String objectName) {
        setAttribute("objectName", objectName);
        return this;
    }

    public Schema getObjectSchema() {
        return getAttribute("objectSchema", Schema.class);
    }

    /**
     * Takes catalog and schema names and builds the Schema itself, unlike setSchema, which takes a
     * ready Schema.
     */
    public Synonym setObjectSchema(String catalogName, String schemaName) {
        setAttribute("objectSchema", new Schema(catalogName, schemaName));
        return this;
    }

    public String getObjectType() {
        return getAttribute("objectType", String.class);
    }

    public Synonym setObjectType(String objectType) {
        setAttribute("objectType", objectType);
        return this;
    }
}
