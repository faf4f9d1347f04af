package com.raldanor.core;

/**
 * x, y and z are scene-local coordinates (128 units per tile); location is the derived world tile.
 */
public record GameProjectile(
        int id,
        int x,
        int y,
        int z,
        int remainingCycles,
        int startCycle,
        int endCycle,
        int slope,
        int startHeight,
        int endHeight,
        WorldPoint location
) {
    public GameProjectile {
        location = location == null ? WorldPoint.ZERO : location;
    }
}
