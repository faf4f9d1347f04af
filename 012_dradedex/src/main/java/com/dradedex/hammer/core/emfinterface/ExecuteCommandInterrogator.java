/*
 * Adapts an execute-command change to the interrogator methods, reporting no table, schema or path
 * and describing the command line built from the executable and its arguments.
 */
package com.dradedex.hammer.core.emfinterface;

import com.google.common.base.Joiner;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ExecuteCommandType;

public class ExecuteCommandInterrogator extends AbstractChangeInterrogator{

    private ExecuteCommandType change;

    public ExecuteCommandInterrogator(Object change) {
        this.change = (ExecuteCommandType) change;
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
        // Null here, unlike the empty lists the other interrogators return, so callers must check
        // before iterating.
        return null;
    }

    @Override
    public String getDescription() {
        // Arguments are joined with a bare comma and no space, so executable "tool" with args
        // ["-a", "b"] yields "tool -a,b".
        String argString = Joiner.on(",").join(this.change.getArg());
        return String.format("Execute command: <DradedexSQL>%s %s</DradedexSQL>", change.getExecutable(), argString);
    }

    @Override
    public EObject getChange() {
        return this.change;
    }

}
