package app.client;

import com.raldanor.core.debug.DebugElement;
import com.raldanor.core.debug.DebugOverlayType;
import com.raldanor.core.debug.DebugPoint;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.PaintEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Transparent overlay that draws debug shapes and text panels into itself and straight onto a
 * tracked component's graphics.
 */
public final class DebugOverlayPanel2 extends JComponent {

    private static final Stroke outlineStroke = new BasicStroke(2f);
    private static final Color labelBackground = new Color(0, 0, 0, 168);
    private static final Color labelText = new Color(238, 243, 232);
    private static final Color panelBackground = new Color(0, 0, 0, 132);
    private static final Color panelText = new Color(214, 219, 211);

    /**
     * A 16 ms period gives about 60 refreshes per second; updateTimer decides when it runs.
     */
    private final Timer refreshTimer = new Timer(16, event -> refresh());
    private final AWTEventListener componentListener = this::onAwtEvent;

    private volatile DebugOverlayRenderer snapshot;
    private volatile DebugOverlaySettings options = DebugOverlaySettings.disabled();
    private volatile Component trackedComponent;
    private volatile boolean listening;

    DebugOverlayPanel2() {
        setOpaque(false);
        setVisible(false);
        refreshTimer.setRepeats(true);
    }

    final void setSnapshot(DebugOverlayRenderer snapshot) {
        this.snapshot = snapshot;
        updateTimer();
        refresh();
    }

    final void setTrackedComponent(Component component) {
        // The old listener is removed first so at most one registration exists.
        if (listening) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(componentListener);
            listening = false;
        }

        trackedComponent = component;
        if (component != null) {
            // This listener sees paint events for every component; onAwtEvent filters by source.
            Toolkit.getDefaultToolkit().addAWTEventListener(componentListener, AWTEvent.PAINT_EVENT_MASK);
            listening = true;
        }

        updateTimer();
        refresh();
    }

    final void setOptions(DebugOverlaySettings options) {
        this.options = options == null ? DebugOverlaySettings.disabled() : options;
        // The panel is hidden whenever no overlay type is enabled.
        setVisible(this.options.anyEnabled());
        updateTimer();

        if (this.options.anyEnabled()) {
            refresh();
            return;
        }

        // When disabled, both are repainted so their own painting wipes any overlay left on them.
        repaint();
        var activeTrackedComponent = trackedComponent;
        if (activeTrackedComponent != null) {
            activeTrackedComponent.repaint();
        }
    }

    public final void disable() {
        setOptions(DebugOverlaySettings.disabled());
    }

    @Override
    public boolean contains(int x, int y) {
        // Reporting no hit lets mouse events pass through to the components underneath.
        return false;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        paintOverlay(graphics);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        updateTimer();
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        // Stops the timer while the panel is out of the hierarchy; addNotify restarts it if the
        // conditions still hold.
        if (refreshTimer.isRunning()) {
            refreshTimer.stop();
        }
    }

    private void paintOverlay(Graphics graphics) {
        paint(graphics, options, snapshot);
    }

    /**
     * Static so it can paint onto any Graphics; null settings count as disabled.
     */
    public static void paint(Graphics graphics, DebugOverlaySettings settings, DebugOverlayRenderer renderer) {
        var activeSettings = settings == null ? DebugOverlaySettings.disabled() : settings;
        if (!activeSettings.anyEnabled() || renderer == null) {
            return;
        }

        // Drawing on a copy keeps hints, font and colors from leaking into the caller's Graphics.
        var graphics2D = (Graphics2D) graphics.create();
        try {
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2D.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));

            var report = renderer.render(activeSettings, graphics2D);
            drawElements(graphics2D, report.elements());
            drawPanels(graphics2D, report.panels(), report.unsupported());
        } finally {
            graphics2D.dispose();
        }
    }

    private void updateTimer() {
        // The timer runs only when something is enabled, a snapshot exists, and there is a target:
        // a tracked component or this panel on screen.
        if (!options.anyEnabled() || snapshot == null || (trackedComponent == null && !isShowing())) {
            if (refreshTimer.isRunning()) {
                refreshTimer.stop();
            }
            return;
        }

        if (!refreshTimer.isRunning()) {
            refreshTimer.start();
        }
    }

    /** Redraws the overlay after the tracked component has painted itself. */
    private void onAwtEvent(AWTEvent event) {
        var activeTrackedComponent = trackedComponent;
        if (activeTrackedComponent == null || event.getSource() != activeTrackedComponent) {
            return;
        }

        int id = event.getID();
        if (id == PaintEvent.PAINT || id == PaintEvent.UPDATE) {
            // Deferred so the overlay is drawn after the component's own paint finishes, instead
            // of being painted over.
            EventQueue.invokeLater(this::refresh);
        }
    }

    private void refresh() {
        if (!options.anyEnabled() || snapshot == null) {
            return;
        }

        repaint();

        var activeTrackedComponent = trackedComponent;
        if (activeTrackedComponent == null || !activeTrackedComponent.isShowing()) {
            return;
        }

        // Options and snapshot are volatile and are read again, because either may change after
        // the first check.
        if (!options.anyEnabled() || snapshot == null) {
            return;
        }

        // Direct drawing is not retained; the component's next paint erases it, which is why
        // refresh repeats on the timer and after paint events. getGraphics returns null when the
        // component is not displayable.
        var graphics = activeTrackedComponent.getGraphics();
        if (graphics == null) {
            return;
        }

        try {
            // Clipping keeps the overlay inside the component's bounds.
            graphics.setClip(0, 0, activeTrackedComponent.getWidth(), activeTrackedComponent.getHeight());
            paintOverlay(graphics);
        } finally {
            graphics.dispose();
        }
    }

    private static void drawElements(Graphics2D graphics, List<DebugElement> elements) {
        for (var element : elements) {
            var color = colorFor(element.type);
            graphics.setStroke(outlineStroke);
            for (var shape : element.shapes) {
                if (shape == null) {
                    continue;
                }
                // Each shape gets a translucent fill at alpha 48, then an opaque outline in the
                // same color.
                graphics.setColor(fadeColor(color));
                graphics.fill(shape);
                graphics.setColor(color);
                graphics.draw(shape);
            }

            if (!element.label.isBlank()) {
                drawLabel(graphics, element.anchor, element.label, color);
            }
        }
    }

    private static void drawPanels(Graphics2D graphics, List<String> panels, List<String> unsupported) {
        // Panels stack downward from y=8 with a 6 px gap. Example: two one-line panels with a 15
        // px line height; the first spans 8 to 33 and the second starts at 39.
        int y = 8;
        for (var panel : panels) {
            if (panel == null || panel.isBlank()) {
                continue;
            }
            y = drawPanel(graphics, y, panel) + 6;
        }

        if (!unsupported.isEmpty()) {
            drawPanel(graphics, y, "Unsupported: " + String.join(", ", unsupported));
        }
    }

    private static int drawPanel(Graphics2D graphics, int y, String text) {
        // Splits on any line break sequence, so CRLF and LF text lay out the same way.
        var lines = text.split("\\R");
        var metrics = graphics.getFontMetrics();
        int width = 0;
        for (var line : lines) {
            width = Math.max(width, metrics.stringWidth(line));
        }

        int lineHeight = metrics.getHeight();
        // Height adds 5 px padding above and below the lines; width adds 7 px on each side, with
        // text at x=15.
        int height = lines.length * lineHeight + 10;
        graphics.setColor(panelBackground);
        graphics.fillRoundRect(8, y, width + 14, height, 6, 6);
        graphics.setColor(panelText);

        int textY = y + 5 + metrics.getAscent();
        for (var line : lines) {
            graphics.drawString(line, 15, textY);
            textY += lineHeight;
        }

        return y + height;
    }

    private static void drawLabel(Graphics2D graphics, DebugPoint point, String text, Color color) {
        // No label is drawn when the point is absent.
        if (!point.isSet()) {
            return;
        }

        var metrics = graphics.getFontMetrics();
        // The box is centered on the point, e.g. text 40 px wide with a 15 px font height gives a
        // 50×21 box.
        int width = (int) Math.ceil(metrics.getStringBounds(text, graphics).getWidth()) + 10;
        int height = metrics.getHeight() + 6;
        int x = point.x - width / 2;
        int y = point.y - height / 2;
        graphics.setColor(labelBackground);
        graphics.fillRoundRect(x, y, width, height, 6, 6);
        graphics.setColor(color);
        graphics.drawRoundRect(x, y, width, height, 6, 6);
        graphics.setColor(labelText);
        graphics.drawString(text, x + 5, y + metrics.getAscent() + 3);
    }

    private static Color colorFor(DebugOverlayType type) {
        return switch (type) {
            case PLAYERS -> new Color(0x58d68d);
            case NPCS -> new Color(0xf4d03f);
            case GROUND_ITEMS -> new Color(0x5dade2);
            case GROUND_OBJECTS -> new Color(0xaf7ac5);
            case GAME_OBJECTS -> new Color(0xec7063);
            case GRAPHICS_OBJECTS -> new Color(0x48c9b0);
            case WALLS -> new Color(0xf39c12);
            case DECORATIONS -> new Color(0x85c1e9);
            case PROJECTILES -> new Color(0xff66cc);
            case TILE_LOCATION, LOCATION, WORLD_MAP_LOCATION -> new Color(0xeaecee);
            case VALID_MOVEMENT -> new Color(0x2ecc71);
            case MOVEMENT_FLAGS, TILE_FLAGS -> new Color(0xe67e22);
            case LINE_OF_SIGHT -> new Color(0x3498db);
            case INTERACTING -> new Color(0xffffff);
            case MENUS, WIDGET_INSPECTOR, VAR_INSPECTOR, INVENTORY_INSPECTOR -> new Color(0xbfc9ca);
            // Types not listed get a neutral grey.
            default -> new Color(0xd0d3d4);
        };
    }

    private static Color fadeColor(Color color) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), 48);
    }
}
