/*
 * Describes a change that runs an SQL file through the MSSQL sqlcmd tool, naming the file path in
 * DradedexSQL tags; it reports no table, schema or path.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.SqlCmdType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class SqlCmdInterrogator extends AbstractChangeInterrogator {
    private SqlCmdType change;

    public SqlCmdInterrogator(Object change) {
        this.change = (SqlCmdType) change;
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
        // The description ends in a newline, unlike the plain SQL file description.
        return String.format("Execute SQL from file <DradedexSQL>%s</DradedexSQL> using MSSQL sqlcmd.\n", change.getPath());
    }

    @Override
    public EObject getChange() {
        return change;
    }
}
