package com.dradedex.liquibase.ext.appdba.partition.change;

public abstract class CreatePartitionSchemeChange extends liquibase.change.AbstractChange {
}
