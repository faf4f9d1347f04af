/*
 * Query over wrapped ground items with the name, id, option and distance filters of
 * LocatableQuery; create passes the origin along, so every filtered copy measures from the same
 * point.
 */
package com.raldanor.api.queries;

import com.raldanor.api.wrappers.GroundItem;
import com.raldanor.core.WorldPoint;

import java.util.List;

public final class GroundItemQuery extends LocatableQuery<GroundItem, GroundItemQuery> {
    public GroundItemQuery(List<GroundItem> values, WorldPoint origin) {
        super(values, origin);
    }

    @Override
    protected GroundItemQuery create(List<GroundItem> values) {
        return new GroundItemQuery(values, origin);
    }
}
