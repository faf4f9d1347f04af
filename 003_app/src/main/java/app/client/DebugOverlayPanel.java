package app.client;

import com.raldanor.core.ActionResult;
import com.raldanor.core.BotAction;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.PaintEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A transparent component that draws the script paint box over a target component and never takes
 * mouse input.
 */
public final class DebugOverlayPanel extends JComponent {
    private static final Color BLACK_SHADOW = new Color(0, 0, 0, 156);
    private static final Color BORDER_COLOR = new Color(245, 191, 66, 190);
    private static final Color TITLE_COLOR = new Color(255, 218, 112);
    private static final Color TEXT_COLOR = new Color(238, 243, 232);

    /**
     * Fires about 60 times a second while there is content and a target.
     */
    private final Timer repaintTimer = new Timer(16, event -> repaintTarget());
    /**
     * Kept in a field so the same listener instance can be removed later.
     */
    private final AWTEventListener eventListener = this::onTargetEvent;
    private volatile Component target;
    private volatile boolean targetListening;
    private volatile boolean hasContent;
    private volatile String title = "";
    private volatile String text = "";

    DebugOverlayPanel() {
        setOpaque(false);
        setVisible(false);
        repaintTimer.setRepeats(true);
    }

    /**
     * The state is applied later on the event thread. The message reflects only what was
     * requested.
     */
    final ActionResult show(PaintState state) {
        SwingUtilities.invokeLater(() -> applyState(state));
        return ActionResult.accepted(state.enabled() ? "script paint updated" : "script paint cleared");
    }

    /**
     * enabled defaults to true. A target of off, clear or none disables it whatever the attribute
     * says, and the target doubles as the default title.
     */
    static PaintState parse(BotAction action) {
        Map<String, String> attributes = action.attributes();
        boolean enabled = true;
        String enabledText = attributes.get("enabled");
        if (enabledText != null) {
            enabled = Boolean.parseBoolean(enabledText);
        }
        String legacy = action.target() == null ? "" : action.target().trim();
        if (legacy.equalsIgnoreCase("off")
            || legacy.equalsIgnoreCase("clear")
            || legacy.equalsIgnoreCase("none")) {
            enabled = false;
        }
        String paintTitle = attributes.getOrDefault("title", legacy);
        String paintText = attributes.getOrDefault("text", "");
        return new PaintState(enabled, paintTitle, paintText);
    }

    /**
     * Any earlier registration is removed first so only one exists. The listener sees paint events
     * for the whole app; onTargetEvent filters them by source.
     */
    final void setTarget(Component component) {
        if (targetListening) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(eventListener);
            targetListening = false;
        }
        target = component;
        if (component != null) {
            Toolkit.getDefaultToolkit().addAWTEventListener(
                eventListener,
                AWTEvent.PAINT_EVENT_MASK
            );
            targetListening = true;
        }
        updateTimer();
        repaintTarget();
    }

    @Override
    public final boolean contains(int x, int y) {
        return false;
    }

    @Override
    protected final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        paintOverlay(graphics);
    }

    @Override
    public final void addNotify() {
        super.addNotify();
        updateTimer();
    }

    @Override
    public final void removeNotify() {
        super.removeNotify();
        if (repaintTimer.isRunning()) {
            repaintTimer.stop();
        }
    }

    final void applyState(PaintState state) {
        // Blank text hides the panel even when a title is set.
        hasContent = state.enabled()
            && state.text() != null
            && !state.text().isBlank();
        title = state.title() == null ? "" : state.title().trim();
        text = state.text() == null ? "" : state.text().strip();
        setVisible(hasContent);
        updateTimer();
        if (hasContent) {
            repaintTarget();
            return;
        }
        repaint();
        Component component = target;
        if (component != null) {
            component.repaint();
        }
    }

    private void updateTimer() {
        if (hasContent && target != null) {
            if (!repaintTimer.isRunning()) {
                repaintTimer.start();
            }
            return;
        }
        if (repaintTimer.isRunning()) {
            repaintTimer.stop();
        }
    }

    // Repaints the overlay after the target component has painted itself.
    private void onTargetEvent(AWTEvent event) {
        Component component = target;
        if (component == null || event.getSource() != component) {
            return;
        }
        int id = event.getID();
        if (id == PaintEvent.PAINT || id == PaintEvent.UPDATE) {
            // Queued rather than run inline, so the target finishes its own paint before the box
            // is drawn over it.
            EventQueue.invokeLater(this::repaintTarget);
        }
    }

    private void repaintTarget() {
        if (!hasContent) {
            return;
        }
        repaint();
        Component component = target;
        if (component == null || !component.isShowing() || !hasContent) {
            return;
        }
        // Draws straight onto the target's graphics, so the box stays visible where the target
        // paints over this component.
        Graphics graphics = component.getGraphics();
        if (graphics == null) {
            return;
        }
        try {
            // Limits drawing to the target's own bounds.
            graphics.setClip(0, 0, component.getWidth(), component.getHeight());
            paintOverlay(graphics);
        } finally {
            graphics.dispose();
        }
    }

    private void paintOverlay(Graphics graphics) {
        paint(graphics, new PaintState(hasContent, title, text));
    }

    public static void paint(Graphics graphics, PaintState state) {
        if (state == null || !state.enabled() || state.text() == null || state.text().isBlank()) {
            return;
        }
        // Works on a copy so the hints and font do not leak into the caller's graphics.
        Graphics2D graphics2D = (Graphics2D) graphics.create();
        try {
            graphics2D.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON
            );
            graphics2D.setFont(new Font("SansSerif", Font.BOLD, 11));
            List<String> lines = buildLines(state);
            if (lines.isEmpty()) {
                return;
            }
            drawLines(graphics2D, lines);
        } finally {
            graphics2D.dispose();
        }
    }

    private static List<String> buildLines(PaintState state) {
        List<String> lines = new ArrayList<>();
        String paintTitle = state.title() == null ? "" : state.title().trim();
        if (!paintTitle.isBlank()) {
            lines.add(paintTitle);
        }
        String body = state.text() == null ? "" : state.text().strip();
        // Splits on any line break; blank lines are dropped.
        for (String line : body.split("\\R")) {
            if (!line.isBlank()) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static void drawLines(Graphics2D graphics2D, List<String> lines) {
        FontMetrics metrics = graphics2D.getFontMetrics();
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, metrics.stringWidth(line));
        }
        int lineHeight = metrics.getHeight();
        int padding = 6;
        // For example, 3 lines of height 14 give a box 3 * 14 + 8 = 50 px tall, as wide as the
        // widest line plus 6 px on each side.
        int boxHeight = lines.size() * lineHeight + 8;
        graphics2D.setColor(BLACK_SHADOW);
        graphics2D.fillRoundRect(4, 4, width + padding * 2, boxHeight, 6, 6);
        graphics2D.setColor(BORDER_COLOR);
        graphics2D.drawRoundRect(4, 4, width + padding * 2, boxHeight, 6, 6);
        // The box starts at y 4, so the first baseline sits 4 px inside it plus the ascent.
        int y = 8 + metrics.getAscent();
        for (int index = 0; index < lines.size(); index++) {
            graphics2D.setColor(index == 0 ? TITLE_COLOR : TEXT_COLOR);
            // x = 10 puts the text 6 px inside the box, which starts at x 4.
            graphics2D.drawString(lines.get(index), padding + 4, y);
            y += lineHeight;
        }
    }

    public record PaintState(boolean enabled, String title, String text) {
        public static PaintState disabled() {
            return new PaintState(false, "", "");
        }
    }
}
