/*
 * Callback that takes a change Pair, two models and a message collection, and reports a boolean
 * result.
 */
package com.dradedex.hammer.dbsim.api;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;

import java.util.Collection;

/**
 * visitor example for the visitor pattern
 *
 */
public interface ChangeVisitor {
	public boolean visit(Pair pair, DbModel model, DbModel model1, Collection<DbSimMessage> databases);
}
