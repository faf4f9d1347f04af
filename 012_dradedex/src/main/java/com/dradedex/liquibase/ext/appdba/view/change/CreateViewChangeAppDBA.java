package com.dradedex.liquibase.ext.appdba.view.change;

public class CreateViewChangeAppDBA extends liquibase.change.core.CreateViewChange {
}
