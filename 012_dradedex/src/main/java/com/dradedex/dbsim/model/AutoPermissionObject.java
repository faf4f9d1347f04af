package com.dradedex.dbsim.model;

public interface AutoPermissionObject {

    public enum AutoPermissionObjectType {
        COLUMN, ALL, OBJECT_NAME, OBJECT
    }
}
