/*
 * Serves as a fallback interrogator for a change of any type: it reports no table, schema, table
 * path or values and refuses rollback. Only its description says anything, naming the change's EMF
 * class and whether the change sits directly inside a changeset.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

class NoopInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator{

    EObject change;


    /**
     * Keeps the argument only when it is an EObject, so construction never throws.
     */
    public NoopInterrogator(Object change) {
        if ( change instanceof EObject ) {
            this.change = (EObject) change;
        }
    }

    @Override public String getTableName() {
        return null;
    }

    @Override public String getImpactedSchemaName() {
        return null;
    }

    @Override public TablePath getImpactedTablePath() {
        return null;
    }

    @Override public List<String> getPath() {
        return Collections.emptyList();

    }

    public String getValueBefore(DbModel db) {
        return null;
    }

    @Override public Boolean canRollback() {
        return false;
    }

    public String getValueAfter(DbModel db) {
        return null;
    }

    @Override public String getDescription() {
        String returnVal = "No description available for null change object";
        // With no stored change, the fixed null-change message is returned unchanged.
        if ( change != null ) {
            EObject container = change.eContainer();
            // A container other than ChangeSetType, or no container at all, gives "not supported";
            // a direct child of a changeset gives "not completely supported".
            if ( !( container instanceof ChangeSetType ) ) {
                returnVal = new StringBuilder().append("This change is not supported: ").append(change.eClass().getName())
                        .toString();
            }
            else {
                returnVal = new StringBuilder().append("This change is not completely supported: ").append(change.eClass().getName())
                        .toString();
            }

        }
        return returnVal;
    }

    @Override public EObject getChange() {
        return change;
    }

}
