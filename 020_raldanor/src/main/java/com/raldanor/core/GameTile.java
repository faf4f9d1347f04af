/*
 * Tile snapshot that pairs a world location, defaulted to WorldPoint.ZERO when null, with its raw
 * collision flags.
 */
package com.raldanor.core;

public record GameTile(
        WorldPoint location,
        int collisionFlags
) {
    public GameTile {
        location = location == null ? WorldPoint.ZERO : location;
    }
}
