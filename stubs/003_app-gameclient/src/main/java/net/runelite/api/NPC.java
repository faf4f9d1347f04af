// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

public class NPC extends Actor {
    private final int id;
    public NPC(int index, int id, String name, int combatLevel, WorldPoint location) { super(index, name, combatLevel, location); this.id = id; }
    public int getId() { return id; }
}
