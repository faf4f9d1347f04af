/*
 * Describes a change that runs an SQL file through the PostgreSQL psql client, naming the file
 * path inside DradedexSQL tags; it reports no table, schema or path.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.PsqlType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class PsqlInterrogator extends AbstractChangeInterrogator {
    private PsqlType change;

    public PsqlInterrogator(Object change) {
        // The cast throws ClassCastException at construction for anything but a PsqlType.
        this.change = (PsqlType) change;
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
          return String.format("Execute SQL from file <DradedexSQL>%s</DradedexSQL> using PostgreSQL psql client." ,change.getPath());
    }

    @Override
    public EObject getChange() {
          return change;
    }

}
