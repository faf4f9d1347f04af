// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext.appdba.storageoptions.change;

public class CreateTableChangeAppDBA extends liquibase.change.core.CreateTableChange {
}
