/*
 * Contract for a simulated change operation: builds its ChangeImpact from the models before and
 * after plus simulator messages, and counts rows touched and values deleted.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;

import java.util.Collection;

public interface ChangeOp {
    ChangeImpact getChangeImpact(DbModel modelBefore, DbModel modelAfter,
                                 Collection<DbSimMessage> messages);
    int getRowsTouched(DbModel dbc);
    int getValuesDeleted(DbModel afterModel);
}
