/*
 * Classifies one auto-permission object string into a type, keeping the text as it was given.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.AutoPermissionObject;

public class AutoPermissionObjectImpl implements AutoPermissionObject {


    private static final String DELIMITER = ":";
    private static final String ALL = "all";
    private static final String TABLE = "table" + DELIMITER;

    private AutoPermissionObjectType type;
    private String value;


    public AutoPermissionObjectImpl(String autoPermissionObjectString) {
        // Checks run in order on the lower-cased text. "Table:Orders" is COLUMN because that test
        // comes before the colon rule, "ALL" is ALL, "dbo:x" is OBJECT_NAME and "view" is OBJECT.
        // The stored value keeps its case, and a null argument throws NullPointerException.
        String toLower = autoPermissionObjectString.toLowerCase();
        if (toLower.startsWith(TABLE)) {
            type = AutoPermissionObjectType.COLUMN;
        } else if (toLower.equals(ALL)) {
            type = AutoPermissionObjectType.ALL;
        } else if (toLower.contains(DELIMITER)) {
            type = AutoPermissionObjectType.OBJECT_NAME;
        } else {
            type = AutoPermissionObjectType.OBJECT;
        }
        value = autoPermissionObjectString;
    }

    public AutoPermissionObjectType getAutoPermissionObjectType() {
        return type;
    }

    public String getValue() {
        return value;
    }

}
