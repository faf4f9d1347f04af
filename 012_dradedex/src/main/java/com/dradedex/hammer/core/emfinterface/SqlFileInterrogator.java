/*
 * Describes a change that executes an SQL file, naming only the file path inside DradedexSQL tags;
 * table, schema and path are all reported as null.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;

public class SqlFileInterrogator extends AbstractChangeInterrogator {
    private SqlFileType change;

    public SqlFileInterrogator(Object change) {
        this.change = (SqlFileType) change;
    }

    @Override
    public String getTableName() {
        return null;
    }

    @Override
    public String getImpactedSchemaName() {
        return null;
    }

    @Override
    public List<String> getPath() {
        return null;

    }

    @Override
    public String getDescription() {
        // The path is formatted as given, so an unset path appears as the text null.
        return String.format("Execute SQL from file <DradedexSQL>%s</DradedexSQL>.", change.getPath());
    }

    @Override
    public EObject getChange() {
        return change;
    }

}
