package com.dradedex.liquibase.ext.appdba.storageoptions.change;

public class CreateTableChangeAppDBA extends liquibase.change.core.CreateTableChange {
}
