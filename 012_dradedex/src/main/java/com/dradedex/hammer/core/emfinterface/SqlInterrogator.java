/*
 * Describes an inline SQL change by delegating to a description object that
 * SqlTypeDescriptionFactory picks for the change when the interrogator is built; it reports no
 * table, schema or path.
 */
package com.dradedex.hammer.core.emfinterface;

import core.src.main.java.com.dradedex.hammer.core.SqlTypeDescription;
import core.src.main.java.com.dradedex.hammer.core.SqlTypeDescriptionFactory;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.SqlType;

public class SqlInterrogator extends AbstractChangeInterrogator {
    private SqlType change;
    private SqlTypeDescription changeDescription;

    public SqlInterrogator(Object change) {
        this.change = (SqlType) change;
        // The description object is fixed here at construction, and getDescription only forwards
        // to it.
        this.changeDescription = SqlTypeDescriptionFactory.getDescriptionForSqlType(this.change);

    }

    @Override public String getTableName() {
        return null;
    }

    @Override public String getImpactedSchemaName() {
        return null;
    }

    @Override public List<String> getPath() {
        return null;
    }

    @Override
    public String getDescription() {
        return changeDescription.getDescription();
    }

    @Override
    public EObject getChange() {
          return change;
    }
}
