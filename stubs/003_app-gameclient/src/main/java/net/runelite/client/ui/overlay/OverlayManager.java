// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
package net.runelite.client.ui.overlay;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverlayManager {
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();

    public boolean add(Overlay overlay) {
        return !overlays.contains(overlay) && overlays.add(overlay);
    }

    public boolean remove(Overlay overlay) {
        return overlays.remove(overlay);
    }

    public List<Overlay> getOverlays() {
        return List.copyOf(overlays);
    }

    public void renderAll(Graphics2D graphics) {
        List<Overlay> sorted = new ArrayList<>(overlays);
        sorted.sort(Comparator.comparing((Overlay o) -> o.getLayer()).thenComparing(o -> o.getPriority()));
        for (Overlay overlay : sorted) {
            Graphics2D g = (Graphics2D) graphics.create();
            try {
                overlay.render(g);
            } catch (RuntimeException e) {
                System.err.println("Overlay failed: " + e);
            } finally {
                g.dispose();
            }
        }
    }
}
