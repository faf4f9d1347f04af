// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

public record ItemComposition(int id, String name, String[] inventoryActions) {
    public String getName() { return name; }
    public String[] getInventoryActions() { return inventoryActions.clone(); }
}
