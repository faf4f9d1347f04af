package com.dradedex.liquibase.ext.appdba.edbplus.change;

public class EdbplusChange extends liquibase.change.core.SQLFileChange {
}
