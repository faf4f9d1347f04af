// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext.appdba.view.change;

public class CreateViewChangeAppDBA extends liquibase.change.core.CreateViewChange {
}
