/*
 * Hosts a client component inside a Swing panel, keeps the host's size in step with it, and turns
 * incoming actions into overlay updates and synthetic key events. attachClient installs the
 * component and points both overlays at the first Canvas in its tree, or at the component itself.
 * It also starts a 250 ms timer that re-applies the host size while that component stays attached.
 * Action methods first write the volatile debug settings and paint state, then pass them to the
 * overlay bridge when one is set, and queue any Swing-side work on the event dispatch thread.
 * Debug settings always reach the local debug overlay as well. Script paint reaches the local
 * overlay only when there is no bridge.
 */
package com.raldanor.core.adapter;

import com.raldanor.core.ActionResult;
import com.raldanor.core.BotAction;
import com.raldanor.core.debug.DebugOverlayType;
import com.raldanor.core.debug.DebugSettings;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.EnumSet;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public final class EmbeddedClientSurfacePanel extends JPanel {

    /**
     * 804 × 511 acts as the floor for every size that maxSize computes.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(804, 511);

    private final JPanel contentPanel = new JPanel(new BorderLayout());
    private final DebugOverlayPanel debugOverlay = new DebugOverlayPanel();
    private final ScriptPaintOverlayPanel scriptPaintOverlay = new ScriptPaintOverlayPanel();
    /**
     * clientComponent, syncTimer and preferredSizeSupplier are only touched inside invokeLater
     * blocks or timer callbacks, that is on the event dispatch thread, so they need no volatile.
     */
    private JComponent clientComponent;
    private Timer syncTimer;
    private Supplier<Dimension> preferredSizeSupplier;

    /**
     * These are volatile because action methods may run off the event dispatch thread and write
     * them before queuing Swing work.
     */
    private volatile RuneLiteOverlayBridge overlayBridge;
    private volatile RuneLiteDebugProvider debugProvider;
    private volatile DebugSettings debugSettings = DebugSettings.defaults();
    private volatile ScriptPaintOverlayPanel.PaintState paintState = ScriptPaintOverlayPanel.PaintState.empty();

    public EmbeddedClientSurfacePanel() {
        super(new BorderLayout());
        this.setBackground(new Color(23, 23, 23));
        this.setBorder(BorderFactory.createEmptyBorder());
        this.setPreferredSize(DEFAULT_SIZE);
        this.contentPanel.setBackground(new Color(17, 17, 17));
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder());
        this.contentPanel.setPreferredSize(DEFAULT_SIZE);
        this.add(this.contentPanel, BorderLayout.CENTER);
    }

    public static Dimension getDefaultSize() {
        // Returns a copy so callers cannot change the shared constant.
        return new Dimension(DEFAULT_SIZE);
    }

    public void setStatusText(String statusText) {
    }

    public void attachClient(JComponent component) {
        // All attach work runs on the event dispatch thread. Stopping the previous timer first
        // keeps an old client's timer from resizing the host.
        SwingUtilities.invokeLater(() -> {
            this.stopSyncTimer();
            this.clientComponent = component;
            this.updateHostSize(component);
            this.contentPanel.removeAll();
            this.contentPanel.add(component, BorderLayout.CENTER);

            // Prefers the first Canvas in the tree, falling back to the component so both overlays
            // always have a target.
            Component trackedComponent = findCanvas(component);
            if (trackedComponent == null) {
                trackedComponent = component;
            }
            this.debugOverlay.setTrackedComponent(trackedComponent);
            this.scriptPaintOverlay.attachTo(trackedComponent);

            this.contentPanel.revalidate();
            this.layoutClient(component);
            this.contentPanel.repaint();

            // Repeats sizing and layout on a later event-queue turn, after the revalidation queued
            // above has had a chance to run.
            SwingUtilities.invokeLater(() -> {
                this.updateHostSize(component);
                this.layoutClient(component);
                this.contentPanel.repaint();
            });

            Timer timer = new Timer(250, event -> {
                // A stale timer, meaning another client was attached or this one was moved out of
                // the content panel, does nothing until stopSyncTimer stops it. Otherwise it
                // relays out only when the size actually changed.
                if (this.clientComponent != component || component.getParent() != this.contentPanel) {
                    return;
                }
                if (this.updateHostSize(component)) {
                    this.layoutClient(component);
                    this.contentPanel.repaint();
                }
            });
            timer.setRepeats(true);
            timer.start();
            this.syncTimer = timer;
        });
    }

    public void detachClient() {
        // The bridge reference and the shared state are reset at once on the calling thread, and
        // the old bridge is closed only after it can no longer be reached. The Swing teardown is
        // queued.
        RuneLiteOverlayBridge bridge = this.overlayBridge;
        this.overlayBridge = null;
        this.debugProvider = null;
        this.debugSettings = DebugSettings.defaults();
        this.paintState = ScriptPaintOverlayPanel.PaintState.empty();
        if (bridge != null) {
            bridge.close();
        }

        SwingUtilities.invokeLater(() -> {
            this.stopSyncTimer();
            this.clientComponent = null;
            this.preferredSizeSupplier = null;
            this.debugOverlay.applySettings(DebugSettings.defaults());
            this.debugOverlay.setSnapshotProvider(null);
            this.debugOverlay.setTrackedComponent(null);
            this.scriptPaintOverlay.applyState(ScriptPaintOverlayPanel.PaintState.empty());
            this.scriptPaintOverlay.attachTo(null);
            this.contentPanel.removeAll();
            this.contentPanel.revalidate();
            this.contentPanel.repaint();
        });
    }

    private void stopSyncTimer() {
        if (this.syncTimer != null) {
            this.syncTimer.stop();
            this.syncTimer = null;
        }
    }

    public void setPreferredSizeSupplier(Supplier<Dimension> supplier) {
        // Takes effect on the event dispatch thread and resizes at once only if a client is
        // attached.
        SwingUtilities.invokeLater(() -> {
            this.preferredSizeSupplier = supplier;
            JComponent component = this.clientComponent;
            if (component == null) {
                return;
            }
            if (this.updateHostSize(component)) {
                this.layoutClient(component);
                this.contentPanel.repaint();
            }
        });
    }

    /**
     * With no supplier, the size is the larger of the component's preferred size, its minimum size
     * and the default. With a supplier, its value is used, or the default when it returns null or
     * throws, and the result is still floored at the default. Example: a supplied 1000 × 400
     * becomes 1000 × 511. Returns false, skipping revalidation, when the result equals this
     * panel's current preferred size.
     */
    private boolean updateHostSize(JComponent component) {
        Supplier<Dimension> supplier = this.preferredSizeSupplier;
        Dimension requested = supplier == null ? null : safeGetSize(supplier);
        final Dimension size;
        if (supplier == null) {
            size = maxSize(component.getPreferredSize(), component.getMinimumSize());
        } else {
            size = maxSize(requested == null ? DEFAULT_SIZE : requested, null);
        }
        if (size.equals(this.getPreferredSize())) {
            return false;
        }
        this.contentPanel.setPreferredSize(size);
        this.contentPanel.setMinimumSize(size);
        this.setPreferredSize(size);
        this.setMinimumSize(size);
        this.revalidate();
        return true;
    }

    /**
     * A RuntimeException from the supplier is treated like a null answer, which leads to the
     * default size.
     */
    private static Dimension safeGetSize(Supplier<Dimension> supplier) {
        try {
            return supplier.get();
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Takes the maximum of each dimension, starting from the default and ignoring null arguments.
     * Example: 700 × 600 and 900 × 300 give 900 × 600.
     */
    private static Dimension maxSize(Dimension first, Dimension second) {
        int width = DEFAULT_SIZE.width;
        int height = DEFAULT_SIZE.height;
        if (first != null) {
            width = Math.max(width, first.width);
            height = Math.max(height, first.height);
        }
        if (second != null) {
            width = Math.max(width, second.width);
            height = Math.max(height, second.height);
        }
        return new Dimension(width, height);
    }

    public void setDebugProvider(RuneLiteDebugProvider provider) {
        // The provider goes to the bridge directly and to the local debug overlay through the
        // event queue.
        this.debugProvider = provider;
        RuneLiteOverlayBridge bridge = this.overlayBridge;
        if (bridge != null) {
            bridge.debugProvider = provider;
        }
        SwingUtilities.invokeLater(() -> this.debugOverlay.setSnapshotProvider(provider));
    }

    public void setOverlayBridge(RuneLiteOverlayBridge bridge) {
        // The previous bridge is closed only when a different one replaces it, so setting the same
        // bridge again keeps it open.
        RuneLiteOverlayBridge previous = this.overlayBridge;
        if (previous != null && previous != bridge) {
            previous.close();
        }
        this.overlayBridge = bridge;
        if (bridge != null) {
            // A new bridge is seeded with the current provider, settings and paint state so it
            // starts in sync.
            bridge.debugProvider = this.debugProvider;
            bridge.setDebugSettings(this.debugSettings);
            bridge.setPaintState(this.paintState);
        }
    }

    /**
     * "enabled" defaults to true, while "names" and "distance" default to the current values. A
     * blank target keeps the current types. off, none and clear empty the set. all selects every
     * type, or none when enabled is false. objects and object add or remove the object group. Any
     * other target names a single type to add or remove.
     */
    public ActionResult applyDebugOverlayAction(BotAction action) {
        try {
            DebugSettings current = this.debugSettings;
            java.util.Map<String, String> attributes = action.attributes();
            boolean enabled = boolAttribute(attributes, "enabled", true);
            boolean names = boolAttribute(attributes, "names", current.names);
            int distance = intAttribute(attributes, "distance", current.distance);
            String rawTarget = action.target() == null ? "" : action.target().trim();
            DebugSettings updated;
            if (rawTarget.isBlank()) {
                updated = new DebugSettings(current.types, distance, names);
            } else if (rawTarget.equalsIgnoreCase("off") || rawTarget.equalsIgnoreCase("none") || rawTarget.equalsIgnoreCase("clear")) {
                updated = new DebugSettings(EnumSet.noneOf(DebugOverlayType.class), distance, names);
            } else if (rawTarget.equalsIgnoreCase("all")) {
                java.util.EnumSet<DebugOverlayType> allTypes = java.util.EnumSet.noneOf(DebugOverlayType.class);
                allTypes.addAll(java.util.EnumSet.allOf(DebugOverlayType.class));
                updated = new DebugSettings(enabled ? allTypes : java.util.EnumSet.noneOf(DebugOverlayType.class), distance, names);
            } else if (rawTarget.equalsIgnoreCase("objects") || rawTarget.equalsIgnoreCase("object")) {
                DebugSettings objectSettings = new DebugSettings(current.types, distance, names);
                // EnumSet.copyOf throws IllegalArgumentException for an empty collection that is
                // not an EnumSet, so an empty set starts from noneOf instead. Copying also leaves
                // current.types untouched.
                EnumSet<DebugOverlayType> objectTypes = objectSettings.types.isEmpty()
                        ? EnumSet.noneOf(DebugOverlayType.class)
                        : EnumSet.copyOf(objectSettings.types);
                if (enabled) {
                    objectTypes.addAll(DebugOverlayType.objectTypes());
                } else {
                    objectTypes.removeAll(DebugOverlayType.objectTypes());
                }
                updated = new DebugSettings(objectTypes, objectSettings.distance, objectSettings.names);
            } else {
                DebugOverlayType type = DebugOverlayType.parse(rawTarget);
                DebugSettings target = new DebugSettings(current.types, distance, names);
                java.util.EnumSet<DebugOverlayType> types = target.types.isEmpty()
                        ? java.util.EnumSet.noneOf(DebugOverlayType.class)
                        : java.util.EnumSet.copyOf(target.types);
                if (enabled) {
                    types.add(type);
                } else {
                    types.remove(type);
                }
                updated = new DebugSettings(types, target.distance, target.names);
            }
            // Assigned only after the update is fully built, so an IllegalArgumentException leaves
            // the previous settings in place and becomes a rejected result with its message.
            this.debugSettings = updated;
            RuneLiteOverlayBridge bridge = this.overlayBridge;
            if (bridge != null) {
                bridge.setDebugSettings(updated);
            }
            SwingUtilities.invokeLater(() -> this.debugOverlay.applySettings(updated));
            // Example: enabled types {PLAYERS, NPCS} report "debug overlay updated: [NPCS,
            // PLAYERS]", because the names are sorted. Settings that are not enabled report "off".
            return ActionResult.accepted("debug overlay updated: " + (updated.isEnabled() ? updated.types.stream().map(java.lang.Enum::name).sorted().toList().toString() : "off"));
        } catch (IllegalArgumentException ex) {
            return ActionResult.rejected(ex.getMessage());
        }
    }

    public ActionResult applyScriptPaintAction(BotAction action) {
        ScriptPaintOverlayPanel.PaintState state = ScriptPaintOverlayPanel.fromAction(action);
        this.paintState = state;
        RuneLiteOverlayBridge bridge = this.overlayBridge;
        if (bridge != null) {
            bridge.setPaintState(state);
            // With a bridge, the local paint overlay is cleared so the paint is not drawn twice.
            this.scriptPaintOverlay.applyState(ScriptPaintOverlayPanel.PaintState.empty());
            return ActionResult.accepted(state.enabled() ? "script paint updated" : "script paint cleared");
        }
        return this.scriptPaintOverlay.publish(state);
    }

    public ActionResult sendKeyboardAction(BotAction action) {
        // Only the first character of keyChar is used, and a missing or empty value leaves
        // CHAR_UNDEFINED.
        String event = action.attributes().getOrDefault("event", "").trim();
        String text = action.attributes().get("text");
        int keyCode = intAttribute(action.attributes(), "keyCode", KeyEvent.VK_UNDEFINED);
        String keyCharValue = action.attributes().get("keyChar");
        char keyChar = KeyEvent.CHAR_UNDEFINED;
        if (keyCharValue != null && !keyCharValue.isEmpty()) {
            keyChar = keyCharValue.charAt(0);
        }
        final char resolvedKeyChar = keyChar;
        boolean sendEnter = boolAttribute(action.attributes(), "sendEnter", false);

        // Text mode applies when text is present and the event is blank or "type". Otherwise event
        // mode applies. Examples: event "pressed" with text "abc" uses event mode, a blank event
        // with text "hi" types it, and a blank event with no text is rejected.
        if ((!event.isBlank() && !event.equalsIgnoreCase("type")) || text == null) {
            if (event.isBlank()) {
                return ActionResult.rejected("Keyboard action requires event or text");
            }
            boolean ctrl = boolAttribute(action.attributes(), "ctrl", false);
            SwingUtilities.invokeLater(() -> {
                Component target = this.focusClientTarget();
                if (target == null) {
                    return;
                }
                if (event.equalsIgnoreCase("pressed")) {
                    dispatchKeyEvent(target, KeyEvent.KEY_PRESSED, keyCode, resolvedKeyChar);
                } else if (event.equalsIgnoreCase("released")) {
                    dispatchKeyEvent(target, KeyEvent.KEY_RELEASED, keyCode, resolvedKeyChar);
                } else if (event.equalsIgnoreCase("typed")) {
                    dispatchKeyEvent(target, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, resolvedKeyChar);
                } else if (event.equalsIgnoreCase("shortcut")) {
                    // Ctrl is pressed first, the key's press and release both carry
                    // CTRL_DOWN_MASK, and Ctrl is released last with no modifiers.
                    int mods = ctrl ? KeyEvent.CTRL_DOWN_MASK : 0;
                    if (ctrl) {
                        dispatchKeyEventModifiers(target, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED, KeyEvent.CTRL_DOWN_MASK);
                    }
                    dispatchKeyEventModifiers(target, KeyEvent.KEY_PRESSED, keyCode, resolvedKeyChar, mods);
                    dispatchKeyEventModifiers(target, KeyEvent.KEY_RELEASED, keyCode, resolvedKeyChar, mods);
                    if (ctrl) {
                        dispatchKeyEventModifiers(target, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED, 0);
                    }
                } else if (event.equalsIgnoreCase("enter")) {
                    dispatchKeyStroke(target, KeyEvent.VK_ENTER, '\n');
                } else if (event.equalsIgnoreCase("space")) {
                    dispatchKeyStroke(target, KeyEvent.VK_SPACE, ' ');
                }
            });
            // The result is returned before the events run. An unrecognised event name is also
            // accepted but dispatches nothing.
            return ActionResult.accepted("keyboard " + event + " queued");
        }

        SwingUtilities.invokeLater(() -> {
            Component target = this.focusClientTarget();
            if (target == null) {
                return;
            }
            for (int i = 0; i < text.length(); i++) {
                // Each character is sent as a lone KEY_TYPED event, with no press or release.
                dispatchKeyEvent(target, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, text.charAt(i));
            }
            if (sendEnter) {
                dispatchKeyStroke(target, KeyEvent.VK_ENTER, '\n');
            }
        });
        return ActionResult.accepted("keyboard text queued");
    }

    private static boolean boolAttribute(java.util.Map<String, String> attributes, String key, boolean fallback) {
        // Boolean.parseBoolean gives true only for "true" in any case, so any other present value
        // means false.
        String value = attributes.get(key);
        return value == null ? fallback : Boolean.parseBoolean(value);
    }

    private static int intAttribute(java.util.Map<String, String> attributes, String key, int fallback) {
        String value = attributes.get(key);
        if (value == null) {
            return fallback;
        }
        try {
            // A non-numeric value falls back rather than failing the action.
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Searches depth-first in child order and returns the first Canvas found, including the
     * component itself.
     */
    private static Component findCanvas(Component component) {
        if (component instanceof Canvas) {
            return component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                Component canvas = findCanvas(child);
                if (canvas != null) {
                    return canvas;
                }
            }
        }
        return null;
    }

    private Component focusClientTarget() {
        Component target = findCanvas(this.contentPanel);
        if (target == null) {
            // Falls back to the first child, or to the content panel when it is empty, so this
            // never returns null.
            target = this.contentPanel.getComponentCount() == 0 ? this.contentPanel : this.contentPanel.getComponent(0);
        }
        target.setFocusable(true);
        // Only requests focus and does not wait for it, so the events that follow are dispatched
        // straight to the target regardless.
        target.requestFocusInWindow();
        return target;
    }

    private static void dispatchKeyStroke(Component target, int keyCode, char keyChar) {
        dispatchKeyEvent(target, KeyEvent.KEY_PRESSED, keyCode, keyChar);
        dispatchKeyEvent(target, KeyEvent.KEY_RELEASED, keyCode, keyChar);
        // Sends press and then release, followed by a typed event only when a real character
        // exists.
        if (keyChar != KeyEvent.CHAR_UNDEFINED) {
            dispatchKeyEvent(target, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, keyChar);
        }
    }

    private static void dispatchKeyEvent(Component target, int eventId, int keyCode, char keyChar) {
        dispatchKeyEventModifiers(target, eventId, keyCode, keyChar, 0);
    }

    private static void dispatchKeyEventModifiers(Component target, int eventId, int keyCode, char keyChar, int modifiers) {
        KeyEvent event = new KeyEvent(
                target,
                eventId,
                System.currentTimeMillis(),
                modifiers,
                keyCode,
                keyChar
        );
        // Component.dispatchEvent delivers the event straight to the target instead of posting it
        // to the event queue.
        target.dispatchEvent(event);
    }

    private void layoutClient(JComponent component) {
        // Lays out the content panel first so its size is current. A client with zero size is not
        // shrunk, and each Canvas is then stretched to fill its parent.
        this.contentPanel.doLayout();
        Dimension size = this.contentPanel.getSize();
        if (size.width > 0 && size.height > 0) {
            component.setBounds(0, 0, size.width, size.height);
        }
        component.doLayout();
        resizeCanvases(component);
    }

    /**
     * Recursion stops at a Canvas. A Canvas without a parent falls back to its preferred size, and
     * zero sizes are skipped.
     */
    private static void resizeCanvases(Component component) {
        if (component instanceof Canvas) {
            Component parent = component.getParent();
            Dimension size = parent == null ? component.getPreferredSize() : parent.getSize();
            if (size.width > 0 && size.height > 0) {
                component.setBounds(0, 0, size.width, size.height);
            }
            return;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                resizeCanvases(child);
            }
        }
    }

}
