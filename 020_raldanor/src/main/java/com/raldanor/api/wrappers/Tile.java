package com.raldanor.api.wrappers;

import com.raldanor.core.GameTile;
import com.raldanor.core.WorldPoint;

public final class Tile implements Locatable {
    /**
     * Collision bit marking a tile fully blocked for movement.
     */
    private static final int BLOCK_MOVEMENT_FULL = 0x200000;

    private final GameTile tile;

    public Tile(GameTile tile) {
        this.tile = tile;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return tile.location();
    }

    public int getCollisionFlags() {
        return tile.collisionFlags();
    }

    public boolean isWalkable() {
        return (tile.collisionFlags() & BLOCK_MOVEMENT_FULL) == 0;
    }

    @Override
    public String toString() {
        return "Tile[" + getWorldLocation() + ", flags=" + getCollisionFlags() + "]";
    }
}
