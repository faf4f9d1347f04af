package com.dradedex.liquibase.ext.appdba.ssispkg.change;

public abstract class SsisPkgChange extends liquibase.change.AbstractChange {
}
