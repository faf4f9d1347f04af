package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.TileQuery;
import com.raldanor.api.wrappers.Tile;
import com.raldanor.core.GameTile;
import com.raldanor.core.WorldPoint;

import java.util.List;

public final class Tiles extends ApiModule {
    public Tiles(ScriptContext context) {
        super(context);
    }

    public Tile getAt(int x, int y, int plane) {
        return getAt(new WorldPoint(x, y, plane));
    }

    /**
     * Linear scan of the state's tiles. Returns null for a null or absent point, and builds a new
     * Tile wrapper on each call.
     */
    public Tile getAt(WorldPoint point) {
        if (point == null) {
            return null;
        }
        for (GameTile tile : context.api().state().tiles()) {
            if (tile.location().equals(point)) {
                return new Tile(tile);
            }
        }
        return null;
    }

    /**
     * Tiles are copied from the state at call time.
     */
    public TileQuery query() {
        List<Tile> tiles = context.api().state().tiles().stream()
                .map(Tile::new)
                .toList();
        return new TileQuery(tiles, context.api().state().location());
    }
}
