/*
 * Query over graphics objects, which are Locatable but not Interactable, so it extends Query
 * directly and carries its own origin. It passes that origin to each filtered copy it creates.
 */
package com.raldanor.api.queries;

import com.raldanor.api.wrappers.GraphicsObject;
import com.raldanor.core.WorldPoint;

import java.util.Comparator;
import java.util.List;

public final class GraphicsObjectQuery extends Query<GraphicsObject, GraphicsObjectQuery> {
    private final WorldPoint origin;

    public GraphicsObjectQuery(List<GraphicsObject> values, WorldPoint origin) {
        super(values);
        // A null origin becomes WorldPoint.ZERO so distance calls always receive a point.
        this.origin = origin == null ? WorldPoint.ZERO : origin;
    }

    @Override
    protected GraphicsObjectQuery create(List<GraphicsObject> values) {
        return new GraphicsObjectQuery(values, origin);
    }

    public GraphicsObjectQuery within(int radius) {
        return filter(value -> value.distanceTo(origin) <= radius);
    }

    /**
     * The smallest distance wins and min keeps the earlier of equal elements, so ties go to list
     * order; an empty query gives null.
     */
    public GraphicsObject nearestFirst() {
        return values.stream().min(Comparator.comparingInt(value -> value.distanceTo(origin))).orElse(null);
    }
}
