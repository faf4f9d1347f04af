// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.dbsim.model;

public enum MessageLevel {

    FAIL, INFO, NOT_FORECAST, WARN;
}
