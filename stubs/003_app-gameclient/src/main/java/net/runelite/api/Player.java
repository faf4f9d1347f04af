// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.api;

public class Player extends Actor {
    public Player(int index, String name, int combatLevel, WorldPoint location) { super(index, name, combatLevel, location); }
}
