/*
 * Adapts a ForecastListener to the ChangeVisitor interface, passing each visited change pair to
 * the listener and ignoring the models and messages.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.Pair;

import java.util.Collection;

public class ForecastListenerVisitor implements ChangeVisitor {

    private ForecastListener listener;
    public ForecastListenerVisitor(ForecastListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean visit(Pair pair, DbModel oldModel, DbModel newModel, Collection<DbSimMessage> messages) {
        // A null listener is allowed; the visit then does nothing.
        if (listener != null) {
            listener.changeForecasted(pair);
        }
        // Returns true whether or not a listener is set.
        return true;
    }

}
