/*
 * A StoredDatabaseLogic subtype describing a trigger entirely through the inherited attribute map:
 * catalog, disabled flag, action type, WHEN clause, referencing names, column, table name, table
 * schema, base object type, triggering event and trigger type. Each setter stores its value under
 * a fixed key and returns this so calls chain, and a getter gives null for an attribute never set.
 */
package com.dradedex.liquibase.ext.storedlogic.trigger;

import liquibase.structure.core.Catalog;
import liquibase.structure.core.Schema;
import liquibase.structure.core.StoredDatabaseLogic;

public class Trigger extends StoredDatabaseLogic<Trigger> {

    /**
     * The catalog is held as an object reference, not as a name string like tableName.
     */
    public Catalog getCatalog() {
        return getAttribute("catalog", Catalog.class);
    }

    public Trigger setCatalog(Catalog catalog) {
        setAttribute("catalog", catalog);
        return this;
    }

    /**
     * A boxed Boolean: null means the state was never set, which is distinct from false, so
     * unboxing it directly would throw.
     */
    public Boolean isDisabled() {
        return getAttribute("disabled", Boolean.class);
    }

    public Trigger setDisabled(Boolean disabled) {
        setAttribute("disabled", disabled);
        return this;
    }

    public String getActionType() {
        return getAttribute("actionType", String.class);
    }

    public Trigger setActionType(String actionType) {
        setAttribute("actionType", actionType);
        return this;
    }

    public String getWhenClause() {
        return getAttribute("whenClause", String.class);
    }

    public Trigger setWhenClause(String whenClause) {
        setAttribute("whenClause", whenClause);
        return this;
    }

    public String getReferencingNames() {
        return getAttribute("referencingNames", String.class);
    }

    public Trigger setReferencingNames(String referencingNames) {
        setAttribute("referencingNames", referencingNames);
        return this;
    }

    public String getColumnName() {
        return getAttribute("columnName", String.class);
    }

    public Trigger setColumnName(String columnName) {
        setAttribute("columnName", columnName);
        return this;
    }

    /**
     * The table is named by a plain string here, with its schema held apart as a Schema object
     * under tableSchema.
     */
    public String getTableName() {
        return getAttribute("tableName", String.class);
    }

    public Trigger setTableName(String tableName) {
        setAttribute("tableName", tableName);
        return this;
    }

    public String getBaseObjectType() {
        return getAttribute("baseObjectType", String.class);
    }

    public Trigger setBaseObjectType(String baseObjectType) {
        setAttribute("baseObjectType", baseObjectType);
        return this;
    }

    public Schema getTableSchema() {
        return getAttribute("tableSchema", Schema.class);
    }

    public Trigger setTableSchema(Schema tableSchema) {
        setAttribute("tableSchema", tableSchema);
        return this;
    }

    /**
     * triggeringEvent and triggerType are free strings; no set of allowed values is checked.
     */
    public String getTriggeringEvent() {
        return getAttribute("triggeringEvent", String.class);
    }

    public Trigger setTriggeringEvent(String triggeringEvent) {
        setAttribute("triggeringEvent", triggeringEvent);
        return this;
    }

    public String getTriggerType() {
        return getAttribute("triggerType", String.class);
    }

    public Trigger setTriggerType(String triggerType) {
        setAttribute("triggerType", triggerType);
        return this;
    }
}
