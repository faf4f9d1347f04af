/*
 * Stands for a change of a type the forecast does not recognise. Instead of computing effects, it
 * reports an impact whose message names the unknown type and logs a warning. Rows touched and
 * values deleted are zero, and both contexts are null.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

class NoOp extends AbstractChangeOp {

    /**
     * Kept as an EObject so its containing change set can be reached.
     */
    EObject change;

    public NoOp(ChangeInterrogator interrogator, Object change) {
        super(interrogator);
        // The change object passed in must be an EObject, or the cast throws ClassCastException.
        this.change = (EObject) change;
    }

    @Override
    public ChangeImpact getChangeImpact(DbModel beforeModel, DbModel afterModel, Collection<DbSimMessage> messages) {
        String changeDescription = change.toString();
        List<Impact> impacts = Collections.emptyList();
        EObject container = change.eContainer();
        if (container instanceof ChangeSetType) {
            ChangeSetType changeset = (ChangeSetType) container;
            FeatureMap changeSetChildren = changeset.getChangeSetChildren();
            if (changeSetChildren.size() > 0) {
                // The type name comes from the feature of the change set's first child entry, e.g.
                // a feature named "fooChange" gives "Unknown Change Type 'fooChange'".
                FeatureMap.Entry entry = changeSetChildren.get(0);
                changeDescription = entry.getEStructuralFeature().getName();
                String message = new StringBuilder("Unknown Change Type '").append(changeDescription).append("'").toString();
                ChangeImpact changeImpact = ChangeImpactUtil.buildChangeImpact(message, impacts);
                // The message also serves as the impact's change text, and the simulator messages
                // are converted and added to the impact.
                changeImpact.setChange(message);
                changeImpact.getMessages().addAll(buildMessages(messages));
                // Logs the same message as a warning so the unknown type is recorded outside the
                // forecast too.
                warn(message);
                return changeImpact;
            }
        }

        // Reached when the change is not inside a ChangeSetType or that change set has no child
        // entries.
        return null;
    }

    @Override
    public int getRowsTouched(DbModel db) {
        // An unknown change touches no rows in the forecast.
        return 0;
    }

    @Override
    public int getValuesDeleted(DbModel db) {
        // An unknown change deletes no values in the forecast.
        return 0;
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return null;
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        return null;
    }

}
