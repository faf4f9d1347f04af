// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

public final class ItemContainer {
    private final Item[] items;
    ItemContainer(Item[] items) { this.items = items; }
    public Item[] getItems() { return items.clone(); }
}
