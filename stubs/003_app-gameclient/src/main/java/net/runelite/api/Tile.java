// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

public final class Tile {
    private final WorldPoint location;
    GameObject[] gameObjects = new GameObject[0];

    Tile(WorldPoint location) { this.location = location; }

    public WorldPoint getWorldLocation() { return location; }
    public GameObject[] getGameObjects() { return gameObjects.clone(); }
}
