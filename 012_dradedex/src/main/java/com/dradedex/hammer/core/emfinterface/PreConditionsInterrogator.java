/*
 * Turns a preconditions element into a multi-line description: a header with its onFail and
 * onError settings, then one indented line for each precondition that carries its own description.
 * Construction rejects anything that is not a PreConditionsType. The interrogator reports no
 * table, schema or path and never allows rollback.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.OnChangeSetPreconditionErrorOrFail;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.PreconditionDescription;

class PreConditionsInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

    PreConditionsType change;

    public PreConditionsInterrogator(Object change) {
        // Throws IllegalArgumentException on null or on a value of the wrong type, putting that
        // value in the message.
        if ( change == null || !( change instanceof PreConditionsType ) ) {
            throw new IllegalArgumentException(String.format("The change given to create the PreConditionsInterrogator is not of the correct type! %s", change));
        }
        this.change=(PreConditionsType) change;
    }

    @Override
    public String getTableName() {
        return null;
    }

    @Override public String getImpactedSchemaName() {
        return null;
    }

    @Override
    public List<String> getPath() {
        return null;
    }

    @Override public Boolean canRollback() {
        return false;
    }

    @Override
    public String getDescription() {

        StringBuilder description = new StringBuilder();
        description.append("Precondition: ");

        // A null onFail or onError setting is formatted as the text null.
        final OnChangeSetPreconditionErrorOrFail onFail = this.change.getOnFail();
        description.append(String.format("onFail='%s' ", onFail));

        final OnChangeSetPreconditionErrorOrFail onError = this.change.getOnError();
        description.append(String.format("onError='%s'\n", onError));

        final FeatureMap preconditions = this.change.getGroup();
        // Walks the group feature map in its stored order, so the lines follow the order in which
        // the preconditions appear.
        for (FeatureMap.Entry entry : preconditions) {

            final Object value = entry.getValue();

            if (value instanceof PreconditionDescription) {
                PreconditionDescription precondition = (PreconditionDescription) value;
                description.append(new StringBuilder().append("  ").append(precondition.getDescription()).append("\n").toString());
            }
            else {
                // Entries without their own description contribute only their feature name, with
                // no indent or newline, so features a then b produce "ab".
                final EStructuralFeature feature = entry.getEStructuralFeature();
                final String featureName = feature.getName();
                description.append(featureName);
            }

        }

        return description.toString(); 
    }


    @Override
    public EObject getChange() {
        return change;
    }

}
