/*
 * Draws a debug overlay of filled and outlined shapes, centred labels and a stacked text panel,
 * all built from a snapshot that a provider captures on each paint. The overlay is painted in two
 * ways. One is as an ordinary Swing child through paintComponent. The other is straight onto a
 * tracked component's Graphics in refreshOverlay, which runs on a 16 ms repeating timer and after
 * each AWT paint event from that component. Every setter and the notify hooks recompute whether
 * the timer should run, so the order in which settings, provider and component arrive does not
 * matter. Mouse hits pass through because contains always answers false.
 */
package com.raldanor.core.adapter;

import com.raldanor.core.debug.DebugElement;
import com.raldanor.core.debug.DebugOverlayType;
import com.raldanor.core.debug.DebugPoint;
import com.raldanor.core.debug.DebugSettings;
import com.raldanor.core.debug.DebugSnapshot;
import com.raldanor.core.debug.DebugSnapshotProvider;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.PaintEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Timer;

final class DebugOverlayPanel extends JComponent {
    private static final Stroke OUTLINE_STROKE = new BasicStroke(2.0F);
    /**
     * Alpha 168 of 255 makes the label backdrop about two-thirds opaque.
     */
    private static final Color BACKDROP_COLOR = new Color(0, 0, 0, 168);
    private static final Color TEXT_COLOR = new Color(238, 243, 232);
    /**
     * Alpha 132 makes the info-panel background about half opaque, lighter than the label
     * backdrop.
     */
    private static final Color LABEL_BACKGROUND_COLOR = new Color(0, 0, 0, 132);
    private static final Color LABEL_TEXT_COLOR = new Color(214, 219, 211);

    /**
     * A 16 ms delay gives roughly sixty refreshes a second while running; Swing timers fire on the
     * event dispatch thread.
     */
    private final Timer refreshTimer = new Timer(16, event -> this.refreshOverlay());
    /**
     * Kept as one instance because removeAWTEventListener must be handed the same listener object
     * that was added.
     */
    private final AWTEventListener awtEventListener = this::onAwtEvent;

    /**
     * These fields are volatile so the timer, the AWT listener and callers on other threads each
     * see the latest write without locking.
     */
    private volatile DebugSnapshotProvider snapshotProvider;
    private volatile DebugSettings settings = DebugSettings.defaults();
    private volatile Component trackedComponent;
    /**
     * Records whether the global AWT listener is registered, so it is removed once before any
     * re-registration.
     */
    private volatile boolean listening;

    DebugOverlayPanel() {
        // Non-opaque so the client underneath shows through. It stays hidden until applySettings
        // enables it.
        this.setOpaque(false);
        this.setVisible(false);
        this.refreshTimer.setRepeats(true);
    }

    final void setSnapshotProvider(DebugSnapshotProvider provider) {
        this.snapshotProvider = provider;
        // A null provider stops the timer here, and refreshOverlay then returns at once.
        this.updateTimerState();
        this.refreshOverlay();
    }

    final void setTrackedComponent(Component component) {
        // The Toolkit listener is global and sees paint events from every component. Dropping the
        // old registration first prevents duplicate listeners when the tracked component is
        // switched.
        if (this.listening) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(this.awtEventListener);
            this.listening = false;
        }

        this.trackedComponent = component;
        if (component != null) {
            Toolkit.getDefaultToolkit().addAWTEventListener(this.awtEventListener, AWTEvent.PAINT_EVENT_MASK);
            this.listening = true;
        }

        this.updateTimerState();
        this.refreshOverlay();
    }

    final void applySettings(DebugSettings nextSettings) {
        // A null argument falls back to the defaults, so settings is never null.
        this.settings = nextSettings == null ? DebugSettings.defaults() : nextSettings;
        this.setVisible(this.settings.isEnabled());
        this.updateTimerState();
        if (this.settings.isEnabled()) {
            this.refreshOverlay();
        } else {
            // When disabled, refreshOverlay does nothing, so both this panel and the tracked
            // component are repainted to wipe overlay pixels drawn directly onto the tracked
            // component.
            this.repaint();
            Component component = this.trackedComponent;
            if (component != null) {
                component.repaint();
            }
        }
    }

    @Override
    public final boolean contains(int x, int y) {
        // Always false, so mouse events go to the components beneath the overlay.
        return false;
    }

    @Override
    protected final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        this.paintOverlay(graphics);
    }

    @Override
    public final void addNotify() {
        super.addNotify();
        // Becoming displayable can make isShowing true, which may allow the timer to start.
        this.updateTimerState();
    }

    @Override
    public final void removeNotify() {
        super.removeNotify();
        // Stops unconditionally. The next setter call re-evaluates whether the timer should run
        // again.
        if (this.refreshTimer.isRunning()) {
            this.refreshTimer.stop();
        }
    }

    private void paintOverlay(Graphics graphics) {
        renderOverlay(graphics, this.settings, this.snapshotProvider);
    }

    /**
     * Static and self-contained: null settings mean defaults, and a disabled setting or a missing
     * provider draws nothing.
     */
    static void renderOverlay(Graphics graphics, DebugSettings settings, DebugSnapshotProvider provider) {
        DebugSettings effectiveSettings = settings == null ? DebugSettings.defaults() : settings;
        if (!effectiveSettings.isEnabled() || provider == null) {
            return;
        }

        // Draws on a copy so the antialiasing, font, colour and stroke changes never leak into the
        // caller's Graphics. The finally block always disposes the copy.
        Graphics2D graphics2D = (Graphics2D) graphics.create();
        try {
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2D.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
            // The provider receives the prepared Graphics2D with the 12 pt bold font already set.
            DebugSnapshot snapshot = provider.capture(effectiveSettings, graphics2D);
            drawElements(graphics2D, snapshot.elements);
            drawInfoPanel(graphics2D, snapshot.infoLines, snapshot.unsupported);
        } finally {
            graphics2D.dispose();
        }
    }

    private void updateTimerState() {
        // Example: enabled settings and a provider but no tracked component and a panel that is
        // not showing give false, so a running timer is stopped.
        boolean shouldRun = this.settings.isEnabled() && this.snapshotProvider != null && (this.trackedComponent != null || this.isShowing());
        if (shouldRun) {
            if (!this.refreshTimer.isRunning()) {
                this.refreshTimer.start();
            }
        } else if (this.refreshTimer.isRunning()) {
            this.refreshTimer.stop();
        }
    }

    // Redraws the overlay after the tracked component has painted itself.
    private void onAwtEvent(AWTEvent event) {
        // A local copy of the volatile field keeps the null check and the source comparison on the
        // same value.
        Component component = this.trackedComponent;
        if (component == null || event.getSource() != component) {
            return;
        }
        int id = event.getID();
        if (id == PaintEvent.PAINT || id == PaintEvent.UPDATE) {
            // Deferred so the overlay is drawn after the component's own paint finishes, not
            // beneath it.
            EventQueue.invokeLater(this::refreshOverlay);
        }
    }

    private void refreshOverlay() {
        if (!this.settings.isEnabled() || this.snapshotProvider == null) {
            return;
        }

        // Schedules the normal Swing paint of this panel. The direct draw below covers the tracked
        // component itself.
        this.repaint();

        Component component = this.trackedComponent;
        if (component == null || !component.isShowing() || !this.settings.isEnabled() || this.snapshotProvider == null) {
            return;
        }

        // Draws through the tracked component's own Graphics so the overlay lands on its pixels,
        // which matters for a heavyweight Canvas that a lightweight panel cannot cover. A
        // component that is not displayable yields null.
        Graphics graphics = component.getGraphics();
        if (graphics == null) {
            return;
        }

        try {
            // Restricts drawing to the component's bounds, starting from its own origin.
            graphics.setClip(0, 0, component.getWidth(), component.getHeight());
            this.paintOverlay(graphics);
        } finally {
            graphics.dispose();
        }
    }

    /**
     * Each non-null shape is filled with a translucent tint, then outlined with the full colour at
     * 2 px. The label is drawn last so it sits above the element's shapes.
     */
    private static void drawElements(Graphics2D graphics, List<DebugElement> elements) {
        for (DebugElement element : elements) {
            Color base = colorFor(element.type);
            graphics.setStroke(OUTLINE_STROKE);
            for (Shape shape : element.shapes) {
                if (shape == null) {
                    continue;
                }
                graphics.setColor(withTranslucency(base));
                graphics.fill(shape);
                graphics.setColor(base);
                graphics.draw(shape);
            }
            if (!element.label.isBlank()) {
                drawLabel(graphics, element.anchor, element.label, base);
            }
        }
    }

    private static void drawInfoPanel(Graphics2D graphics, List<String> infoLines, List<String> unsupported) {
        // Blocks stack downward from y = 8 with a 6 px gap. Example: two one-line entries with a
        // 15 px line height occupy 8–33 and 39–64, and the next block would start at 70.
        int y = 8;
        for (String line : infoLines) {
            if (line == null || line.isBlank()) {
                continue;
            }
            y = drawTextBlock(graphics, y, line) + 6;
        }

        // All unsupported names are joined into one final block below the info lines.
        if (!unsupported.isEmpty()) {
            drawTextBlock(graphics, y, "Unsupported: " + String.join(", ", unsupported));
        }
    }

    /**
     * Splits on any line break (\R). The box spans the widest line plus 14 px, with 7 px on each
     * side since it starts at x = 8 and text starts at x = 15. Its height is lines × lineHeight +
     * 10, giving 5 px of padding above and below. Returns the box's bottom edge.
     */
    private static int drawTextBlock(Graphics2D graphics, int y, String text) {
        String[] lines = text.split("\\R");
        FontMetrics metrics = graphics.getFontMetrics();
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, metrics.stringWidth(line));
        }

        int lineHeight = metrics.getHeight();
        int height = (lines.length * lineHeight) + 10;
        graphics.setColor(LABEL_BACKGROUND_COLOR);
        graphics.fillRoundRect(8, y, width + 14, height, 6, 6);

        graphics.setColor(LABEL_TEXT_COLOR);
        int baseline = y + 5 + metrics.getAscent();
        for (String line : lines) {
            graphics.drawString(line, 15, baseline);
            baseline += lineHeight;
        }

        return y + height;
    }

    /**
     * Centres a rounded box on the anchor and skips off-screen anchors. Example: a 40 px wide text
     * with 15 px font height at (100, 50) gives a 50 × 21 box at (75, 40), because 21 / 2
     * truncates to 10.
     */
    private static void drawLabel(Graphics2D graphics, DebugPoint anchor, String text, Color color) {
        if (!anchor.isOnScreen()) {
            return;
        }

        FontMetrics metrics = graphics.getFontMetrics();
        // Rounds the fractional bounds width up so the box never ends up narrower than the text.
        int textWidth = (int) Math.ceil(metrics.getStringBounds(text, graphics).getWidth());
        int width = textWidth + 10;
        int height = metrics.getHeight() + 6;
        int x = anchor.x - width / 2;
        int y = anchor.y - height / 2;

        graphics.setColor(BACKDROP_COLOR);
        graphics.fillRoundRect(x, y, width, height, 6, 6);
        graphics.setColor(color);
        graphics.drawRoundRect(x, y, width, height, 6, 6);
        graphics.setColor(TEXT_COLOR);
        graphics.drawString(text, x + 5, y + metrics.getAscent() + 3);
    }

    private static Color colorFor(DebugOverlayType type) {
        // Several related types share a colour, and any type not listed falls to the light grey
        // default.
        switch (type) {
            case PLAYERS:
                return new Color(0x58D68D);
            case NPCS:
                return new Color(0xF4D03F);
            case GROUND_ITEMS:
                return new Color(0x5DADE2);
            case GROUND_OBJECTS:
                return new Color(0xAF7AC5);
            case GAME_OBJECTS:
                return new Color(0xEC7063);
            case GRAPHICS_OBJECTS:
                return new Color(0x48C9B0);
            case WALLS:
                return new Color(0xF39C12);
            case DECORATIONS:
                return new Color(0x85C1E9);
            case PROJECTILES:
                return new Color(0xFF66CC);
            case TILE_LOCATION:
            case LOCATION:
            case WORLD_MAP_LOCATION:
                return new Color(0xEAECEE);
            case VALID_MOVEMENT:
                return new Color(0x2ECC71);
            case MOVEMENT_FLAGS:
            case TILE_FLAGS:
                return new Color(0xE67E22);
            case LINE_OF_SIGHT:
                return new Color(0x3498DB);
            case INTERACTING:
                return new Color(0xFFFFFF);
            case MENUS:
            case WIDGET_INSPECTOR:
            case VAR_INSPECTOR:
            case INVENTORY_INSPECTOR:
                return new Color(0xBFC9CA);
            default:
                return new Color(0xD0D3D4);
        }
    }

    private static Color withTranslucency(Color base) {
        // Keeps the RGB and sets alpha to 48 of 255, about 19 % opacity, for shape fills.
        return new Color(base.getRed(), base.getGreen(), base.getBlue(), 48);
    }
}
