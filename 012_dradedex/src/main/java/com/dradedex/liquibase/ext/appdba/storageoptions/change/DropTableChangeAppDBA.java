package com.dradedex.liquibase.ext.appdba.storageoptions.change;

public class DropTableChangeAppDBA extends liquibase.change.core.DropTableChange {
}
