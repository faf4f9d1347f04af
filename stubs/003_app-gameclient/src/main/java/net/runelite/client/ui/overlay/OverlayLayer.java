// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.client.ui.overlay;

public enum OverlayLayer {
    ABOVE_SCENE, UNDER_WIDGETS, ABOVE_WIDGETS, ALWAYS_ON_TOP
}
