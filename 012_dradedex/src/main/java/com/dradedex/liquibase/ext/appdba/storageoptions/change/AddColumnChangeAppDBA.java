// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext.appdba.storageoptions.change;

public class AddColumnChangeAppDBA extends liquibase.change.core.AddColumnChange {
}
