// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext.storedlogic.precondition;

public class ObjectExistsPrecondition {

    public enum ObjectType {
        PROCEDURE, FUNCTION, PACKAGE, PACKAGE_BODY, TRIGGER, VIEW;
    }
}
