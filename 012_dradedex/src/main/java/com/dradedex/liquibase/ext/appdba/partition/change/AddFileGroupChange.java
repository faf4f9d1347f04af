package com.dradedex.liquibase.ext.appdba.partition.change;

public abstract class AddFileGroupChange extends liquibase.change.AbstractChange {
}
