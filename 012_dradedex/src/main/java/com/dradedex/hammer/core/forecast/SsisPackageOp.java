/*
 * Handles an SSIS package change, which is not simulated. Both context methods return null. The
 * change impact issues a warning through the inherited warn method, takes the base impact and
 * marks it as able to roll back.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.Collection;

public class SsisPackageOp extends AbstractChangeOp {

    public SsisPackageOp(ChangeInterrogator interrogator) {
        super(interrogator);
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return null;
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        return null;
    }

    @Override
    public ChangeImpact getChangeImpact(DbModel beforeModel, DbModel afterModel, Collection<DbSimMessage> messages) {
        warn("Changes in this script will not be simulated in Forecast. Custom rules will still apply");
        ChangeImpact changeImpact = super.getChangeImpact(beforeModel, afterModel, messages);
        // Rollback is reported as possible on every call, whatever the models hold.
        changeImpact.setCanRollback(true);
        return changeImpact;
    }
}
