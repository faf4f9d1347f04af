package com.dradedex.liquibase.ext.appdba.synonym.change;

public abstract class CreateSynonymChange extends liquibase.change.AbstractChange {
}
