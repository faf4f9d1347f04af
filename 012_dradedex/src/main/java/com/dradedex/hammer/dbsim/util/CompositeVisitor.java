/*
 * Sends a single change visit on to several visitors, which all share one message collection.
 */
package com.dradedex.hammer.dbsim.util;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.Pair;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

public class CompositeVisitor implements ChangeVisitor {

    private List<ChangeVisitor> visitors;

    public CompositeVisitor(ChangeVisitor... givenVisitors) {
        visitors = Lists.newArrayList(givenVisitors);
    }

    @Override
    public boolean visit(Pair pair, DbModel oldModel, DbModel newModel, Collection<DbSimMessage> messages) {
        for (ChangeVisitor visitor : visitors) {
            // Visitors run in constructor order. Each result is discarded and the composite always
            // reports true, so no visitor can stop the others.
            visitor.visit(pair, oldModel, newModel, messages);
        }
        return true;
    }

}
