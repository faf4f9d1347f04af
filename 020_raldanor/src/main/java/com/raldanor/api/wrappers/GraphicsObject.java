package com.raldanor.api.wrappers;

import com.raldanor.core.GameGraphicsObject;
import com.raldanor.core.WorldPoint;

/**
 * Read-only wrapper around a core graphics object: it exposes only an id and a location, so
 * queries over it can filter by distance but not by name or actions.
 */
public final class GraphicsObject implements Locatable {
    private final GameGraphicsObject object;

    public GraphicsObject(GameGraphicsObject object) {
        this.object = object;
    }

    public int getId() {
        return object.id();
    }

    @Override
    public WorldPoint getWorldLocation() {
        return object.location();
    }

    @Override
    public String toString() {
        return "GraphicsObject[id=" + getId() + ", " + getWorldLocation() + "]";
    }
}
