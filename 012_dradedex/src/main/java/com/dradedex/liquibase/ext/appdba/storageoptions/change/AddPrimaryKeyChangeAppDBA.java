package com.dradedex.liquibase.ext.appdba.storageoptions.change;

public class AddPrimaryKeyChangeAppDBA extends liquibase.change.core.AddPrimaryKeyChange {
}
