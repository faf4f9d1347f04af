/*
 * A StoredDatabaseLogic subtype adding one functionName attribute, kept in the attribute map, with
 * a setter that returns this for chaining.
 */
package com.dradedex.liquibase.ext.storedlogic.function;

import liquibase.structure.core.StoredDatabaseLogic;

public class Function extends StoredDatabaseLogic<Function> {

    public String getFunctionName() {
        return getAttribute("functionName", String.class);
    }

    public Function setFunctionName(String functionName) {
        setAttribute("functionName", functionName);
        return this;
    }
}
