package app.client;

import java.awt.Graphics2D;

/**
 * Source of the debug overlay: reads the game state for the given settings. Called on the thread
 * that paints; the graphics are for measuring text only.
 */
@FunctionalInterface
public interface DebugOverlayRenderer {
    DebugOverlayReport render(DebugOverlaySettings settings, Graphics2D graphics);
}
