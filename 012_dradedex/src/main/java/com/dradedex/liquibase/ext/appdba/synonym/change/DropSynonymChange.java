package com.dradedex.liquibase.ext.appdba.synonym.change;

public abstract class DropSynonymChange extends liquibase.change.AbstractChange {
}
