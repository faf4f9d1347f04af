// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

/** The loaded scene: tiles indexed [plane][sceneX][sceneY]; only plane 0 is filled. */
public final class Scene {
    public static final int SIZE = 32;
    private final Tile[][][] tiles = new Tile[4][][];

    Scene(int baseX, int baseY) {
        tiles[0] = new Tile[SIZE][SIZE];
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                tiles[0][x][y] = new Tile(new WorldPoint(baseX + x, baseY + y, 0));
            }
        }
    }

    public Tile[][][] getTiles() { return tiles; }
}
