package com.dradedex.liquibase.ext.appdba.partition.change;

public abstract class CreatePartitionFunctionChange extends liquibase.change.AbstractChange {
}
