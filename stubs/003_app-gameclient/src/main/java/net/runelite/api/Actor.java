// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

public class Actor {
    private final int index;
    private final String name;
    private final int combatLevel;
    WorldPoint location;
    Actor interacting;
    int animation = -1;

    Actor(int index, String name, int combatLevel, WorldPoint location) {
        this.index = index;
        this.name = name;
        this.combatLevel = combatLevel;
        this.location = location;
    }

    public int getIndex() { return index; }
    public String getName() { return name; }
    public int getCombatLevel() { return combatLevel; }
    public WorldPoint getWorldLocation() { return location; }
    public Actor getInteracting() { return interacting; }
    public int getAnimation() { return animation; }
    public int getHealthRatio() { return -1; }
    public int getHealthScale() { return -1; }
}
