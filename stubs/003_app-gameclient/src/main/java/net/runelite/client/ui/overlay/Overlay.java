// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay {
    private OverlayPosition position = OverlayPosition.DYNAMIC;
    private OverlayLayer layer = OverlayLayer.ABOVE_SCENE;
    private OverlayPriority priority = OverlayPriority.MED;

    public abstract Dimension render(Graphics2D graphics);

    public String getName() { return getClass().getSimpleName(); }

    public void setPosition(OverlayPosition position) { this.position = position; }
    public void setLayer(OverlayLayer layer) { this.layer = layer; }
    public void setPriority(OverlayPriority priority) { this.priority = priority; }
    public OverlayPosition getPosition() { return position; }
    public OverlayLayer getLayer() { return layer; }
    public OverlayPriority getPriority() { return priority; }
}
