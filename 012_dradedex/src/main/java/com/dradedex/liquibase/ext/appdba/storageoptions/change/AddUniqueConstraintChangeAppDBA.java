package com.dradedex.liquibase.ext.appdba.storageoptions.change;

public class AddUniqueConstraintChangeAppDBA extends liquibase.change.core.AddUniqueConstraintChange {
}
