/*
 * Tile coordinate with a plane. distanceTo measures Chebyshev distance and returns
 * Integer.MAX_VALUE across planes or for null.
 */
package com.raldanor.core;

public record WorldPoint(int x, int y, int plane) {
    public static final WorldPoint ZERO = new WorldPoint(0, 0, 0);

    public int distanceTo(WorldPoint other) {
        if (other == null || plane != other.plane()) {
            return Integer.MAX_VALUE;
        }
        // Diagonal steps count as one: from (3,4,0) to (0,0,0) gives 4.
        return Math.max(Math.abs(x - other.x()), Math.abs(y - other.y()));
    }
}
