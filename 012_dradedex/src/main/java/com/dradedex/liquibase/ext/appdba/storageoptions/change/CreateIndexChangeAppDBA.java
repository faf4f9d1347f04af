package com.dradedex.liquibase.ext.appdba.storageoptions.change;

public class CreateIndexChangeAppDBA extends liquibase.change.core.CreateIndexChange {
}
