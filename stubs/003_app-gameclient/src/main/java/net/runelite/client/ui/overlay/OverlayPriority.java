// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.client.ui.overlay;

public enum OverlayPriority {
    LOW, MED, HIGH, HIGHEST
}
