// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

public record Item(int id, int quantity) {
    public int getId() { return id; }
    public int getQuantity() { return quantity; }
}
