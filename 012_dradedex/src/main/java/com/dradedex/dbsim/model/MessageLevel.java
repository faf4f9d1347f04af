package com.dradedex.dbsim.model;

public enum MessageLevel {

    FAIL, INFO, NOT_FORECAST, WARN;
}
