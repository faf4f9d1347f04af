/*
 * A check constraint as a snapshot object, keeping its name, owning table and condition text in
 * the inherited attribute map under "name", "table" and "body". Its schema comes from the table,
 * which is also its one containing object.
 */
package com.dradedex.liquibase.ext.storedlogic.checkconstraint;

import liquibase.structure.AbstractDatabaseObject;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Schema;
import liquibase.structure.core.Table;

public class CheckConstraint extends AbstractDatabaseObject {

    public CheckConstraint() {
    }

    public CheckConstraint(Table table, String name, String body) {
        setTable(table);
        setName(name);
        setBody(body);
    }

    @Override
    public DatabaseObject[] getContainingObjects() {
        // Still returns a one-element array when no table is set, holding null.
        return new DatabaseObject[]{getTable()};
    }

    @Override
    public String getName() {
        return getAttribute("name", String.class);
    }

    @Override
    public CheckConstraint setName(String name) {
        setAttribute("name", name);
        return this;
    }

    @Override
    public Schema getSchema() {
        Table table = getTable();
        return table == null ? null : table.getSchema();
    }

    public Table getTable() {
        return getAttribute("table", Table.class);
    }

    public CheckConstraint setTable(Table table) {
        setAttribute("table", table);
        return this;
    }

    public String getBody() {
        return getAttribute("body", String.class);
    }

    public CheckConstraint setBody(String body) {
        setAttribute("body", body);
        return this;
    }

    @Override
    public String toString() {
        Table table = getTable();
        // Table ORDERS, name CK_QTY and body "qty > 0" give "ORDERS.CK_QTY CHECK qty > 0"; without
        // a table the prefix is dropped.
        return (table == null ? "" : table.getName() + ".") + getName() + " CHECK " + getBody();
    }
}
