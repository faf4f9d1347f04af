/*
 * Draws a script-supplied title and text as a rounded box in the top-left corner. It can draw
 * through this transparent component or directly onto a target component's Graphics, and the
 * bridge reuses the static drawState. publish passes a PaintState to the event thread, where
 * applyState stores it and starts or stops a repaint timer. While active and attached, paint
 * events on the target also trigger a redraw, so the box returns after the target paints over it.
 */
package com.raldanor.core.adapter;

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

final class ScriptPaintOverlayPanel extends JComponent {
    private static final Color shadowColor = new Color(0, 0, 0, 156);
    private static final Color borderColor = new Color(245, 191, 66, 190);
    private static final Color firstLineColor = new Color(255, 218, 112);
    private static final Color textColor = new Color(238, 243, 232);
    /**
     * Fires about every 16 ms while active; as a Swing Timer it runs on the event thread.
     */
    private final Timer repaintTimer = new Timer(16, event -> repaintTarget());
    private final AWTEventListener eventListener = this::onAwtEvent;
    /**
     * Volatile because the AWT listener and timer read these fields while applyState writes them.
     */
    private volatile Component target;
    private volatile boolean listening;
    private volatile boolean active;
    private volatile String title = "";
    private volatile String text = "";

    ScriptPaintOverlayPanel() {
        setOpaque(false);
        setVisible(false);
        repaintTimer.setRepeats(true);
    }

    final ActionResult publish(PaintState state) {
        SwingUtilities.invokeLater(() -> applyState(state));
        // Returns before the state is applied. An enabled state with blank text still reports
        // "updated" even though nothing is drawn.
        return ActionResult.accepted(state.enabled ? "script paint updated" : "script paint cleared");
    }

    /**
     * A missing enabled attribute means true, and any value other than "true" (case-insensitive)
     * disables. A target of off, clear or none also disables. For example, target " Mining " with
     * no attributes gives enabled, title "Mining" and text "", which draws nothing.
     */
    static PaintState fromAction(BotAction action) {
        Map<String, String> metadata = action.attributes();
        String enabledValue = metadata.get("enabled");
        boolean enabled = enabledValue == null || Boolean.parseBoolean(enabledValue);
        String target = action.target() == null ? "" : action.target().trim();
        if (target.equalsIgnoreCase("off")
            || target.equalsIgnoreCase("clear")
            || target.equalsIgnoreCase("none")) {
            enabled = false;
        }
        String title = metadata.getOrDefault("title", target);
        String text = metadata.getOrDefault("text", "");
        return new PaintState(enabled, title, text);
    }

    /**
     * Removes any earlier registration first, so at most one listener exists. A null target only
     * detaches and stops the timer.
     */
    final void attachTo(Component target) {
        if (listening) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(eventListener);
            listening = false;
        }
        this.target = target;
        if (target != null) {
            Toolkit.getDefaultToolkit().addAWTEventListener(
                eventListener,
                AWTEvent.PAINT_EVENT_MASK
            );
            listening = true;
        }
        updateTimer();
        repaintTarget();
    }

    @Override
    public final boolean contains(int x, int y) {
        // Reporting no hit area lets mouse events pass through to the components beneath.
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

    /**
     * Active requires both the enabled flag and non-blank text. When inactive, the target repaints
     * itself so the box last drawn straight onto it is covered.
     */
    final void applyState(PaintState state) {
        active = state.enabled
            && state.text != null
            && !state.text.isBlank();
        title = state.title == null ? "" : state.title.trim();
        text = state.text == null ? "" : state.text.strip();
        setVisible(active);
        updateTimer();
        if (active) {
            repaintTarget();
        } else {
            repaint();
            Component current = target;
            if (current != null) {
                current.repaint();
            }
        }
    }

    private void updateTimer() {
        if (active && target != null) {
            if (!repaintTimer.isRunning()) {
                repaintTimer.start();
            }
        } else if (repaintTimer.isRunning()) {
            repaintTimer.stop();
        }
    }

    /**
     * The listener sees paint events for all components, so only the target's are kept.
     * invokeLater lets the redraw run after the target's own paint.
     */
    private void onAwtEvent(AWTEvent event) {
        Component current = target;
        if (current == null || event.getSource() != current) {
            return;
        }
        int id = event.getID();
        if (id == PaintEvent.PAINT || id == PaintEvent.UPDATE) {
            EventQueue.invokeLater(this::repaintTarget);
        }
    }

    private void repaintTarget() {
        if (!active) {
            return;
        }
        repaint();
        Component current = target;
        // active is checked again in case applyState cleared it meanwhile.
        if (current == null || !current.isShowing() || !active) {
            return;
        }
        Graphics graphics = current.getGraphics();
        if (graphics == null) {
            return;
        }
        try {
            graphics.setClip(0, 0, current.getWidth(), current.getHeight());
            paintOverlay(graphics);
        } finally {
            graphics.dispose();
        }
    }

    private void paintOverlay(Graphics graphics) {
        drawState(graphics, new PaintState(active, title, text));
    }

    static void drawState(Graphics graphics, PaintState state) {
        if (!state.enabled || state.text == null || state.text.isBlank()) {
            return;
        }
        // Works on a copy so the hint and font do not leak into the caller's Graphics.
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON
            );
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 11));
            List<String> lines = linesOf(state);
            if (lines.isEmpty()) {
                return;
            }
            drawLines(g, lines);
        } finally {
            g.dispose();
        }
    }

    private static List<String> linesOf(PaintState state) {
        List<String> lines = new ArrayList<>();
        String currentTitle = state.title == null ? "" : state.title.trim();
        if (!currentTitle.isBlank()) {
            lines.add(currentTitle);
        }
        String body = state.text == null ? "" : state.text.strip();
        // \R splits on any line-break sequence, and blank lines are dropped.
        for (String line : body.split("\\R")) {
            if (!line.isBlank()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * The box sits at (4,4), with width equal to the widest line plus 12 and height equal to lines
     * times line height plus 8. Text starts at x 10, with the first baseline at 8 plus ascent. For
     * example, 3 lines at height 13 give a box height of 47.
     */
    private static void drawLines(Graphics2D g, List<String> lines) {
        FontMetrics metrics = g.getFontMetrics();
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, metrics.stringWidth(line));
        }
        int lineHeight = metrics.getHeight();
        int pad = 4;
        int boxHeight = lines.size() * lineHeight + pad * 2;
        g.setColor(shadowColor);
        g.fillRoundRect(4, 4, width + 12, boxHeight, 6, 6);
        g.setColor(borderColor);
        g.drawRoundRect(4, 4, width + 12, boxHeight, 6, 6);
        int y = pad + 4 + metrics.getAscent();
        for (int index = 0; index < lines.size(); index++) {
            // The first line, meaning the title or the first text line when there is no title,
            // gets the highlight color.
            g.setColor(index == 0 ? firstLineColor : textColor);
            g.drawString(lines.get(index), pad + 6, y);
            y += lineHeight;
        }
    }

    record PaintState(boolean enabled, String title, String text) {
        static PaintState empty() {
            return new PaintState(false, "", "");
        }
    }
}
