package com.dradedex.liquibase.ext.appdba.markunused.change;

public abstract class MarkUnsedChange extends liquibase.change.AbstractChange {
}
