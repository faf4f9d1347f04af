// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

public record WorldPoint(int x, int y, int plane) {
    public int getX() { return x; }
    public int getY() { return y; }
    public int getPlane() { return plane; }
}
