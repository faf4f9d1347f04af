/*
 * Tile query with its own origin, since tiles are not Interactable. within, walkable and
 * nearestFirst all work from the values held here, and each filter returns a copy that keeps the
 * origin.
 */
package com.raldanor.api.queries;

import com.raldanor.api.wrappers.Tile;
import com.raldanor.core.WorldPoint;

import java.util.Comparator;
import java.util.List;

public final class TileQuery extends Query<Tile, TileQuery> {
    private final WorldPoint origin;

    public TileQuery(List<Tile> values, WorldPoint origin) {
        super(values);
        // A null origin becomes WorldPoint.ZERO so distance calls always receive a point.
        this.origin = origin == null ? WorldPoint.ZERO : origin;
    }

    @Override
    protected TileQuery create(List<Tile> values) {
        return new TileQuery(values, origin);
    }

    public TileQuery within(int radius) {
        // The radius is inclusive: with radius 2, a tile at distance 2 stays and one at 3 is
        // dropped.
        return filter(value -> value.distanceTo(origin) <= radius);
    }

    public TileQuery walkable() {
        return filter(Tile::isWalkable);
    }

    public Tile nearestFirst() {
        // Ties go to the earlier tile in the list; an empty query gives null.
        return values.stream().min(Comparator.comparingInt(value -> value.distanceTo(origin))).orElse(null);
    }
}
