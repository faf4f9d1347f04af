// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext.appdba.storageoptions.change;

public class DropTableChangeAppDBA extends liquibase.change.core.DropTableChange {
}
