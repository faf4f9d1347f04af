package com.dradedex.liquibase.ext.appdba.ssisproject.change;

public abstract class SsisProjectChange extends liquibase.change.AbstractChange {
}
