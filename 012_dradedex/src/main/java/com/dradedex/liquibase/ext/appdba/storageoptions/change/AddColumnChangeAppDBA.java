package com.dradedex.liquibase.ext.appdba.storageoptions.change;

public class AddColumnChangeAppDBA extends liquibase.change.core.AddColumnChange {
}
