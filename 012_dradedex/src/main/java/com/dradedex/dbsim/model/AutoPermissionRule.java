package com.dradedex.dbsim.model;

public interface AutoPermissionRule {
}
