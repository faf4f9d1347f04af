package com.raldanor.api.wrappers;

import com.raldanor.core.WorldPoint;

public interface Locatable {
    WorldPoint getWorldLocation();

    /**
     * Chebyshev tile distance; Integer.MAX_VALUE for a null point or another plane.
     */
    default int distanceTo(WorldPoint point) {
        return getWorldLocation().distanceTo(point);
    }
}
