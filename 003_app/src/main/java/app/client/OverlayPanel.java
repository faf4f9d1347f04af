/*
 * Hosts a game component in a panel that is never smaller than a fixed default size, and draws
 * debug object overlays and script paint over its canvas. It also injects keyboard input and
 * forwards mouse input to that canvas. There are two drawing paths: the in-panel layers that track
 * the canvas, or, after activate(), a self-drawn path. On the self-drawn path paintOverlay renders
 * into paintBuffer under paintLock, and a transparent always-on-top JWindow copies that buffer and
 * hands mouse events back to the canvas. Settings from the apply methods live in volatile fields
 * and go to the session if one is set, otherwise to the in-panel layers. Swing changes are queued
 * with invokeLater so the public methods can be called from other threads.
 */
package app.client;

import com.raldanor.core.ActionResult;
import com.raldanor.core.BotAction;
import com.raldanor.core.debug.DebugOverlayType;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Hosts the game component and draws the debug overlay and script paint, either through the
 * in-panel layers or through a transparent window above the game canvas.
 */
public final class OverlayPanel extends JPanel {
    /**
     * Lower bound for every size clampSize returns; getDefaultSize hands out copies so callers
     * cannot change it.
     */
    private static final Dimension defaultSize = new Dimension(804, 511);

    /**
     * Holds the hosted game component; updateSize keeps its preferred and minimum size equal to
     * the outer panel's.
     */
    private final JPanel contentPanel = new JPanel(new BorderLayout());
    /**
     * The canvas is set as the tracked component only while the self-drawn overlay is inactive;
     * otherwise it is null.
     */
    private final DebugOverlayPanel2 objectLayer = new DebugOverlayPanel2();
    /**
     * Like objectLayer, it gets the canvas as its target only while the overlay window path is
     * inactive.
     */
    private final DebugOverlayPanel scriptLayer = new DebugOverlayPanel();
    /**
     * Written on the event thread and read from paintOverlay, forwardMouse and the timers, so it
     * is volatile to make the latest component visible to them.
     */
    private volatile JComponent gameComponent;
    /**
     * Repeating 250 ms re-fit timer from showComponent; stopRefresh stops it before a new one
     * replaces it.
     */
    private Timer refreshTimer;
    /**
     * When set, its reported size replaces the component's preferred and minimum size in
     * updateSize.
     */
    private Supplier<Dimension> sizeSupplier;

    // Self-drawn overlay state.
    private volatile DebugOverlayInstaller session;
    /**
     * Set by activate and cleared by clearContent; both paintOverlay and refreshWindow draw or
     * show nothing while it is false.
     */
    private volatile boolean active;
    /**
     * Latest snapshot, copied into a session's state field by setObjectSnapshot and setSession.
     */
    private volatile DebugOverlayRenderer objectSnapshot;
    /**
     * Starts disabled, so paintOverlay draws no objects until applyDebugOverlay enables a type.
     */
    private volatile DebugOverlaySettings objectSettings = DebugOverlaySettings.disabled();
    private volatile DebugOverlayPanel.PaintState scriptPaintSettings = DebugOverlayPanel.PaintState.disabled();
    /**
     * Guards paintBuffer between paintOverlay, which clears and redraws it, and
     * OverlayLayer.paintComponent, which copies it, so a half-drawn image is not shown.
     */
    final Object paintLock = new Object();
    /**
     * Null until the first successful paintOverlay; refreshWindow will not show the window while
     * it is null.
     */
    volatile BufferedImage paintBuffer;
    /**
     * Created lazily by refreshWindow for the current owner window and disposed by
     * hideOverlayWindow.
     */
    private JWindow overlayWindow;
    /**
     * Volatile because paintOverlay reads it from its own thread to choose between a plain repaint
     * and scheduling refreshWindow.
     */
    private volatile OverlayLayer overlayLayer;
    /**
     * Window the current overlayWindow was built for; a different ancestor makes refreshWindow
     * rebuild it.
     */
    private Window ownerWindow;
    /**
     * 100 ms timer that activate starts to call refreshWindow, keeping the window aligned with the
     * canvas.
     */
    private Timer repaintTimer;

    /**
     * Both panels start at defaultSize, so the panel reports that size before any component is
     * shown.
     */
    public OverlayPanel() {
        super(new BorderLayout());
        setBackground(new Color(0x171717));
        setBorder(BorderFactory.createEmptyBorder());
        setPreferredSize(defaultSize);

        contentPanel.setBackground(new Color(0x111111));
        contentPanel.setBorder(BorderFactory.createEmptyBorder());
        contentPanel.setPreferredSize(defaultSize);
        add(contentPanel, BorderLayout.CENTER);
    }

    public static Dimension getDefaultSize() {
        return new Dimension(defaultSize);
    }

    public void acceptMessage(String message) {
        // Messages are ignored.
    }

    /**
     * Replaces the hosted component on the event thread and fits it three times: at once, after
     * pending events have run, and every 250 ms while it stays shown. This handles a preferred
     * size or supplier value that changes after the component is added.
     */
    public void showComponent(JComponent component) {
        SwingUtilities.invokeLater(() -> {
            // Stopping the old timer first leaves at most one refresh timer running.
            stopRefresh();
            gameComponent = component;
            updateSize(component);
            contentPanel.removeAll();
            contentPanel.add(component, BorderLayout.CENTER);
            // While the overlay window is active, the in-panel layers do not draw on the canvas.
            Component canvas = resolveCanvas(component);
            objectLayer.setTrackedComponent(active ? null : canvas);
            scriptLayer.setTarget(active ? null : canvas);
            contentPanel.revalidate();
            layoutComponent(component);
            contentPanel.repaint();
            // Re-fit once more after the pending AWT events have run.
            SwingUtilities.invokeLater(() -> {
                updateSize(component);
                layoutComponent(component);
                contentPanel.repaint();
            });
            // The tick checks both identity and parent, so a tick already queued when the
            // component was replaced or removed does nothing.
            final JComponent expected = component;
            Timer timer = new Timer(250, e -> {
                if (gameComponent != expected || expected.getParent() != contentPanel) {
                    // This component is no longer the one shown.
                    return;
                }
                // It relayouts only when the size actually changed, so ticks while the size is
                // stable only compute a size.
                if (updateSize(expected)) {
                    layoutComponent(expected);
                    contentPanel.repaint();
                }
            });
            timer.setRepeats(true);
            timer.start();
            refreshTimer = timer;
        });
    }

    public void clearContent() {
        // The fields are reset on the calling thread so paintOverlay and refreshWindow see the
        // inactive state at once; Swing teardown waits for the event thread. The session field is
        // nulled before close() is called.
        DebugOverlayInstaller s = session;
        session = null;
        objectSnapshot = null;
        objectSettings = DebugOverlaySettings.disabled();
        scriptPaintSettings = DebugOverlayPanel.PaintState.disabled();
        active = false;
        // With no buffer, refreshWindow hides the window even if another refresh runs before the
        // teardown below.
        paintBuffer = null;
        if (s != null) {
            s.close();
        }
        SwingUtilities.invokeLater(() -> {
            stopRefresh();
            gameComponent = null;
            sizeSupplier = null;
            objectLayer.disable();
            objectLayer.setSnapshot((DebugOverlayRenderer) null);
            objectLayer.setTrackedComponent((Component) null);
            scriptLayer.applyState(DebugOverlayPanel.PaintState.disabled());
            scriptLayer.setTarget((Component) null);
            // This also stops repaintTimer, so a later activate must recreate it.
            hideOverlayWindow();
            contentPanel.removeAll();
            contentPanel.revalidate();
            contentPanel.repaint();
        });
    }

    /**
     * Stops only the re-fit timer; the overlay repaint timer is handled by hideOverlayWindow.
     */
    private void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
    }

    public void setSizeSupplier(Supplier<Dimension> supplier) {
        // The new supplier is applied on the event thread, and the current component is re-fitted
        // only if the size changes.
        SwingUtilities.invokeLater(() -> {
            sizeSupplier = supplier;
            JComponent current = gameComponent;
            if (current != null && updateSize(current)) {
                layoutComponent(current);
                contentPanel.repaint();
            }
        });
    }

    /**
     * Without a supplier, the size is the per-axis maximum of the default, preferred and minimum
     * sizes; for example, preferred 1024x400 with minimum 0x0 gives 1024x511. With a supplier, it
     * is the maximum of the default and the reported size, using the default when the supplier
     * returns null or throws. It returns true only when the result differs from the outer panel's
     * preferred size, which is what callers use to decide on a relayout.
     */
    private boolean updateSize(JComponent component) {
        Supplier<Dimension> supplier = sizeSupplier;
        Dimension reported = supplier == null ? null : fetchSize(supplier);
        Dimension size = supplier == null
                ? clampSize(component.getPreferredSize(), component.getMinimumSize())
                : clampSize(reported == null ? defaultSize : reported, null);
        // The outer panel's preferred size stands for both panels because this method always sets
        // them together.
        if (!size.equals(getPreferredSize())) {
            contentPanel.setPreferredSize(size);
            contentPanel.setMinimumSize(size);
            setPreferredSize(size);
            setMinimumSize(size);
            revalidate();
            return true;
        }
        return false;
    }

    private static Dimension fetchSize(Supplier<Dimension> supplier) {
        // Only RuntimeException is caught; errors still propagate to the caller.
        try {
            return supplier.get();
        } catch (RuntimeException exception) {
            // A failing supplier counts as no reported size; updateSize then uses the default size.
            return null;
        }
    }

    /**
     * Takes the per-axis maximum with defaultSize and skips null arguments, so the result is never
     * smaller than the default; 700x600 with a null minimum gives 804x600.
     */
    private static Dimension clampSize(Dimension size, Dimension minimum) {
        int width = defaultSize.width;
        int height = defaultSize.height;
        if (size != null) {
            width = Math.max(width, size.width);
            height = Math.max(height, size.height);
        }
        if (minimum != null) {
            width = Math.max(width, minimum.width);
            height = Math.max(height, minimum.height);
        }
        return new Dimension(width, height);
    }

    public void setObjectSnapshot(DebugOverlayRenderer snapshot) {
        // The field and the session's state are updated on the caller's thread at once; only the
        // in-panel layer waits for the event thread.
        objectSnapshot = snapshot;
        DebugOverlayInstaller s = session;
        if (s != null) {
            s.state = snapshot;
        }
        SwingUtilities.invokeLater(() -> objectLayer.setSnapshot(snapshot));
    }

    /** Switches drawing from the in-panel layers to the overlay window above the game canvas. */
    public void activate() {
        // It is set before the queued work, so a paintOverlay running on another thread starts
        // drawing right away.
        active = true;
        SwingUtilities.invokeLater(() -> {
            boolean selfDrawn = true;
            Component canvas = gameComponent == null ? null : resolveCanvas(gameComponent);
            objectLayer.setTrackedComponent(selfDrawn ? null : canvas);
            scriptLayer.setTarget(selfDrawn ? null : canvas);
            if (selfDrawn) {
                // The timer is created once and reused, and it is started only when idle, so
                // repeated activate calls do not stack timers.
                if (repaintTimer == null) {
                    repaintTimer = new Timer(100, event -> refreshWindow());
                    repaintTimer.setRepeats(true);
                }
                if (!repaintTimer.isRunning()) {
                    repaintTimer.start();
                }
                // The immediate refresh shows nothing until paintOverlay has produced a buffer.
                refreshWindow();
            } else {
                hideOverlayWindow();
            }
        });
    }

    /**
     * Repaints the cached objects and scripted paint into a game-sized cleared image and returns
     * whether anything was drawn. Object rendering happens before the script paint, so the script
     * paint is drawn above it.
     */
    public boolean paintOverlay() {
        JComponent host = gameComponent;
        Component canvas = host == null ? null : resolveCanvas(host);
        // It returns early without touching the buffer when there is no visible canvas to size it
        // by.
        if (canvas == null || !canvas.isShowing()) {
            return false;
        }
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        if (w <= 0 || h <= 0) {
            return false;
        }
        boolean overlayRemainsVisible;
        synchronized (paintLock) {
            BufferedImage buffer = paintBuffer;
            // The buffer is reallocated whenever the canvas size changes, so drawing it at 0,0 in
            // a window with the canvas's bounds lines up pixel for pixel.
            if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
                buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                paintBuffer = buffer;
            }
            Graphics2D graphics = buffer.createGraphics();
            try {
                // The Clear composite wipes every pixel to transparent, and SrcOver then restores
                // normal blending for the layers.
                graphics.setComposite(AlphaComposite.Clear);
                graphics.fillRect(0, 0, w, h);
                graphics.setComposite(AlphaComposite.SrcOver);
                graphics.setClip(0, 0, w, h);
                if (active && graphics != null) {
                    // Read each volatile field once so the checks and the painting see the same state.
                    DebugOverlaySettings settings = objectSettings;
                    DebugOverlayRenderer snapshot = objectSnapshot;
                    DebugOverlayPanel.PaintState paint = scriptPaintSettings;
                    boolean hasObjects = settings.anyEnabled() && snapshot != null;
                    boolean hasPaint = paint.enabled() && paint.text() != null && !paint.text().isBlank();
                    if (hasObjects) {
                        DebugOverlayPanel2.paint(graphics, settings, snapshot);
                    }
                    if (hasPaint) {
                        DebugOverlayPanel.paint(graphics, paint);
                    }
                    // When nothing is drawn the buffer stays fully transparent, and no refresh is
                    // scheduled; hiding is left to refreshWindow's own checks on its next run.
                    overlayRemainsVisible = hasObjects || hasPaint;
                } else {
                    overlayRemainsVisible = false;
                }
            } finally {
                graphics.dispose();
            }
        }
        if (overlayRemainsVisible) {
            // If the window is not built yet, refreshWindow is queued to create it; otherwise a
            // repaint is enough to copy the new buffer.
            OverlayLayer layer = overlayLayer;
            if (layer == null) {
                SwingUtilities.invokeLater(this::refreshWindow);
            } else {
                layer.repaint();
            }
        }
        return overlayRemainsVisible;
    }

    private void refreshWindow() {
        // Calls from other threads are re-queued, so the window is only touched on the event
        // thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::refreshWindow);
            return;
        }
        JComponent host = gameComponent;
        Component canvas = host == null ? null : resolveCanvas(host);
        BufferedImage buffer = paintBuffer;
        // It hides the window instead of disposing it, so a later refresh can show the same window
        // again.
        if (!active || canvas == null || !canvas.isShowing() || buffer == null) {
            if (overlayWindow != null) {
                overlayWindow.setVisible(false);
            }
            return;
        }

        // It repeats paintOverlay's checks on the current fields rather than inspecting the
        // buffer's pixels.
        DebugOverlayPanel.PaintState paint = scriptPaintSettings;
        boolean hasObjects = objectSettings.anyEnabled() && objectSnapshot != null;
        boolean hasText = paint.enabled()
                && paint.text() != null
                && !paint.text().isBlank();
        if (!hasObjects && !hasText) {
            if (overlayWindow != null) {
                overlayWindow.setVisible(false);
            }
            return;
        }

        Window owner = SwingUtilities.getWindowAncestor(canvas);
        if (owner == null) {
            return; // not in a window yet - keep the state and retry on the next refresh.
        }
        // Hiding it here keeps the always-on-top window from covering other applications while the
        // game window is in the background.
        if (!owner.isActive()) {
            // The overlay window is always on top, so it is hidden while its owner is inactive.
            if (overlayWindow != null) {
                overlayWindow.setVisible(false);
            }
            return;
        }
        // A new owner means the old window is parented wrongly, so it is disposed and rebuilt.
        if (overlayWindow == null || ownerWindow != owner) {
            hideOverlayWindow();
            ownerWindow = owner;
            overlayLayer = new OverlayLayer();
            overlayWindow = new JWindow(owner);
            overlayWindow.setName("RaldaNor Impact Overlay");
            // The window is non-focusable and does not request focus, so keyboard focus stays in
            // the game window; the transparent background plus the non-opaque OverlayLayer shows
            // only drawn pixels.
            overlayWindow.setType(Window.Type.POPUP);
            overlayWindow.setFocusableWindowState(false);
            overlayWindow.setAutoRequestFocus(false);
            overlayWindow.setAlwaysOnTop(true);
            overlayWindow.setBackground(new Color(0, 0, 0, 0));
            overlayWindow.setContentPane(overlayLayer);
        }

        try {
            // getLocationOnScreen throws IllegalStateException when the canvas stops showing, and
            // the catch below then hides the window.
            Point point = canvas.getLocationOnScreen();
            overlayWindow.setBounds(point.x, point.y, canvas.getWidth(), canvas.getHeight());
            if (!overlayWindow.isVisible()) {
                overlayWindow.setVisible(true);
            }
            // It is raised on every refresh so it stays above the canvas after the owner is
            // brought forward.
            overlayWindow.toFront();
            overlayLayer.repaint();
        } catch (IllegalStateException exception) {
            overlayWindow.setVisible(false);
        }
    }

    private void hideOverlayWindow() {
        // Stopping repaintTimer here means only activate starts periodic refreshes again.
        if (repaintTimer != null) {
            repaintTimer.stop();
            repaintTimer = null;
        }
        if (overlayWindow != null) {
            overlayWindow.setVisible(false);
            overlayWindow.dispose();
        }
        overlayWindow = null;
        overlayLayer = null;
        ownerWindow = null;
    }

    /**
     * The overlay window above the game receives the mouse. Events are converted to canvas
     * coordinates and forwarded to the canvas.
     */
    void forwardMouse(MouseEvent event) {
        // Because the window sits exactly on the canvas, screen coordinates minus the canvas's
        // screen origin give canvas coordinates; with the canvas at (100,200), a click at screen
        // (150,260) becomes (50,60).
        JComponent host = gameComponent;
        Component canvas = host == null ? null : resolveCanvas(host);
        if (canvas == null || !canvas.isShowing()) {
            return;
        }
        try {
            Point point = canvas.getLocationOnScreen();
            int x = event.getXOnScreen() - point.x;
            int y = event.getYOnScreen() - point.y;
            // Wheel events are rebuilt as MouseWheelEvent so the scroll type, amount and rotation
            // survive the forwarding.
            if (event instanceof MouseWheelEvent wheel) {
                canvas.dispatchEvent(new MouseWheelEvent(canvas, wheel.getID(), wheel.getWhen(),
                        wheel.getModifiersEx(), x, y, wheel.getXOnScreen(), wheel.getYOnScreen(), wheel.getClickCount(),
                        wheel.isPopupTrigger(), wheel.getScrollType(), wheel.getScrollAmount(),
                        wheel.getWheelRotation(), wheel.getPreciseWheelRotation()));
            } else {
                canvas.dispatchEvent(new MouseEvent(canvas, event.getID(), event.getWhen(), event.getModifiersEx(),
                        x, y, event.getXOnScreen(), event.getYOnScreen(), event.getClickCount(),
                        event.isPopupTrigger(), event.getButton()));
            }
            // The overlay window cannot take focus, so a press moves focus to the canvas as a
            // direct click would.
            if (event.getID() == MouseEvent.MOUSE_PRESSED) {
                canvas.requestFocusInWindow();
            }
        } catch (IllegalStateException detached) {
            // The frame can be detached between a resolve and the coordinate query.
        }
    }

    /** Switches the data source. With {@code null}, the in-panel layers draw the current settings. */
    public void setSession(DebugOverlayInstaller newSession) {
        DebugOverlayInstaller previous = session;
        // The previous session is closed only when it is a different object, so setting the same
        // session again keeps it open.
        if (previous != null && previous != newSession) {
            previous.close();
        }
        session = newSession;
        if (newSession != null) {
            // The new session starts from the current snapshot and both configs, and the in-panel
            // layers are cleared so the overlay is not drawn twice.
            newSession.state = objectSnapshot;
            newSession.setOverlayConfig(objectSettings);
            newSession.setPaintConfig(scriptPaintSettings);
            SwingUtilities.invokeLater(() -> {
                objectLayer.disable();
                scriptLayer.applyState(DebugOverlayPanel.PaintState.disabled());
            });
        } else {
            SwingUtilities.invokeLater(() -> {
                // With no session, the in-panel layers are restored from the stored settings.
                objectLayer.setOptions(objectSettings);
                scriptLayer.show(scriptPaintSettings);
            });
        }
    }

    /** Applies a debug overlay action to the live session or the in-panel layer. */
    public ActionResult applyDebugOverlay(BotAction action) {
        // Treats every overlay type as supported.
        return applyDebugOverlay(action, EnumSet.allOf(DebugOverlayType.class));
    }

    /**
     * Target grammar: blank keeps the enabled types that are supported; off, none or clear disable
     * all types; all enables every supported type, or none when enabled is false; object or
     * objects sets each supported object type to the enabled flag; any other text is parsed as one
     * type. objectSettings is assigned only after the new settings are built, so a rejected action
     * leaves them unchanged.
     */
    public ActionResult applyDebugOverlay(BotAction action, Set<DebugOverlayType> supportedTypes) {
        try {
            DebugOverlaySettings previous = objectSettings;
            // EnumSet.copyOf rejects an empty collection that is not already an EnumSet, hence the
            // explicit empty case here and below.
            EnumSet<DebugOverlayType> supported = supportedTypes.isEmpty()
                    ? EnumSet.noneOf(DebugOverlayType.class)
                    : EnumSet.copyOf(supportedTypes);
            // enabled defaults to true, while names and distance default to the previous values; a
            // non-numeric distance falls back to the previous one.
            boolean enabled = getBooleanAttr(action.attributes(), "enabled", true);
            boolean names = getBooleanAttr(action.attributes(), "names", previous.namesEnabled());
            int distance = getIntAttr(action.attributes(), "distance", previous.maxDistance());
            String target = action.target() == null ? "" : action.target().trim();
            DebugOverlaySettings next;
            if (target.isBlank()) {
                EnumSet<DebugOverlayType> current = previous.enabledTypes().isEmpty()
                        ? EnumSet.noneOf(DebugOverlayType.class)
                        : EnumSet.copyOf(previous.enabledTypes());
                current.retainAll(supported);
                next = new DebugOverlaySettings(current, distance, names);
            } else if (target.equalsIgnoreCase("off") || target.equalsIgnoreCase("none") || target.equalsIgnoreCase("clear")) {
                next = new DebugOverlaySettings(EnumSet.noneOf(DebugOverlayType.class), distance, names);
            } else if (target.equalsIgnoreCase("all")) {
                EnumSet<DebugOverlayType> current = enabled
                        ? supported
                        : EnumSet.noneOf(DebugOverlayType.class);
                next = new DebugOverlaySettings(current, distance, names);
            } else if (target.equalsIgnoreCase("objects") || target.equalsIgnoreCase("object")) {
                EnumSet<DebugOverlayType> current = previous.enabledTypes().isEmpty()
                        ? EnumSet.noneOf(DebugOverlayType.class)
                        : EnumSet.copyOf(previous.enabledTypes());
                current.retainAll(supported);
                next = new DebugOverlaySettings(current, distance, names);
                for (DebugOverlayType type : DebugOverlayType.objectTypes()) {
                    if (supported.contains(type)) {
                        next = next.with(type, enabled);
                    }
                }
            } else {
                // An unsupported type is rejected through the IllegalArgumentException catch
                // below, which turns it into a rejected result.
                DebugOverlayType type = DebugOverlayType.parse(target);
                if (!supported.contains(type)) {
                    throw new IllegalArgumentException(type.name() + " is not supported by this client.");
                }
                // The previous enabled types are carried over as they are, and only the parsed
                // type changes.
                next = new DebugOverlaySettings(previous.enabledTypes(), distance, names).with(type, enabled);
            }
            DebugOverlaySettings applied = next;
            objectSettings = applied;
            DebugOverlayInstaller s = session;
            if (s != null) {
                s.setOverlayConfig(applied);
                SwingUtilities.invokeLater(objectLayer::disable);
            } else {
                SwingUtilities.invokeLater(() -> objectLayer.setOptions(applied));
            }
            // Enabled type names are listed sorted so the message is stable, or the word off
            // appears when none are enabled.
            return ActionResult.accepted("debug overlay updated: "
                    + (applied.anyEnabled() ? applied.enabledTypes().stream().map(Enum::name).sorted().toList() : "off"));
        } catch (IllegalArgumentException exception) {
            return ActionResult.rejected(exception.getMessage());
        }
    }

    /** Applies a script paint action to the live session or the in-panel layer. */
    public ActionResult applyScriptPaint(BotAction action) {
        DebugOverlayPanel.PaintState next = DebugOverlayPanel.parse(action);
        // The parsed state is stored either way, so a later setSession(null) or setSession(x) can
        // reapply it.
        scriptPaintSettings = next;
        DebugOverlayInstaller s = session;
        if (s != null) {
            s.setPaintConfig(next);
            scriptLayer.applyState(DebugOverlayPanel.PaintState.disabled());
            return ActionResult.accepted(next.enabled() ? "script paint updated" : "script paint cleared");
        }
        // Without a session, the in-panel layer decides the result of the action.
        return scriptLayer.show(next);
    }

    /** Sends keyboard input to the game component through AWT event dispatch. */
    public ActionResult sendKeyboard(BotAction action) {
        // Attributes read: event, text, keyCode, keyChar (only its first character counts),
        // sendEnter and ctrl; a missing keyChar becomes CHAR_UNDEFINED.
        String event = action.attributes().getOrDefault("event", "").trim();
        String text = action.attributes().get("text");
        int keyCode = getIntAttr(action.attributes(), "keyCode", 0);
        String keyCharString = action.attributes().get("keyChar");
        char keyChar = keyCharString != null && !keyCharString.isEmpty() ? keyCharString.charAt(0) : KeyEvent.CHAR_UNDEFINED;
        boolean sendEnter = getBooleanAttr(action.attributes(), "sendEnter", false);
        // Text with a blank or type event is sent character by character through typeKey, and it
        // is reported as accepted before any key is dispatched.
        if (text != null && (event.isBlank() || event.equalsIgnoreCase("type"))) {
            SwingUtilities.invokeLater(() -> ClientDispatcher.dispatch(() -> {
                Component target = focusTarget();
                if (target != null) {
                    for (int i = 0; i < text.length(); i++) {
                        char character = text.charAt(i);
                        typeKey(target, KeyEvent.getExtendedKeyCodeForChar(character), character);
                    }
                    if (sendEnter) {
                        typeKey(target, KeyEvent.VK_ENTER, '\n');
                    }
                }
            }));
            return ActionResult.accepted("keyboard text queued");
        }
        // Without text, an event name is required; unknown event names below dispatch nothing but
        // are still reported as queued.
        if (event.isBlank()) {
            return ActionResult.rejected("Keyboard action requires event or text");
        }
        boolean ctrl = getBooleanAttr(action.attributes(), "ctrl", false);
        SwingUtilities.invokeLater(() -> ClientDispatcher.dispatch(() -> {
            Component target = focusTarget();
            if (target == null) {
                return;
            }
            if (event.equalsIgnoreCase("pressed")) {
                sendKey(target, KeyEvent.KEY_PRESSED, keyCode, keyChar);
            } else if (event.equalsIgnoreCase("released")) {
                sendKey(target, KeyEvent.KEY_RELEASED, keyCode, keyChar);
            } else if (event.equalsIgnoreCase("typed")) {
                // KEY_TYPED events carry keyCode 0, as AWT requires for typed events.
                sendKey(target, KeyEvent.KEY_TYPED, 0, keyChar);
            } else if (event.equalsIgnoreCase("shortcut")) {
                // With ctrl, a Control press and release wrap the key; the key events carry
                // CTRL_DOWN_MASK, and the final Control release carries no modifiers.
                int modifiers = ctrl ? KeyEvent.CTRL_DOWN_MASK : 0;
                if (ctrl) {
                    dispatchKey(target, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED, KeyEvent.CTRL_DOWN_MASK);
                }
                dispatchKey(target, KeyEvent.KEY_PRESSED, keyCode, keyChar, modifiers);
                dispatchKey(target, KeyEvent.KEY_RELEASED, keyCode, keyChar, modifiers);
                if (ctrl) {
                    dispatchKey(target, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED, 0);
                }
            } else if (event.equalsIgnoreCase("enter")) {
                typeKey(target, KeyEvent.VK_ENTER, '\n');
            } else if (event.equalsIgnoreCase("space")) {
                typeKey(target, KeyEvent.VK_SPACE, ' ');
            }
        }));
        return ActionResult.accepted("keyboard " + event + " queued");
    }

    /**
     * Boolean.parseBoolean makes any present value other than a case-insensitive true count as
     * false, not as the default.
     */
    private static boolean getBooleanAttr(Map<String, String> attrs, String name, boolean default_) {
        String str = attrs.get(name);
        return str == null ? default_ : Boolean.parseBoolean(str);
    }

    /**
     * A missing or non-numeric value returns the default.
     */
    private static int getIntAttr(Map<String, String> attrs, String name, int default_) {
        String str = attrs.get(name);
        if (str == null) {
            return default_;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException ignored) {
            return default_;
        }
    }

    /**
     * It falls back to the root itself when no Canvas is found, so callers always get a component
     * to measure.
     */
    private static Component resolveCanvas(Component root) {
        Component c = findCanvas(root);
        return c == null ? root : c;
    }

    /**
     * Depth-first search in child order; the first Canvas found wins.
     */
    private static Component findCanvas(Component c) {
        if (c instanceof Canvas) {
            return c;
        }
        if (c instanceof Container container) {
            for (Component child : container.getComponents()) {
                Component found = findCanvas(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fallback order: a Canvas inside contentPanel, then its first child, then contentPanel
     * itself. The chosen target is made focusable and asked for focus before keys are sent.
     */
    private Component focusTarget() {
        Component target = findCanvas(contentPanel);
        if (target == null) {
            target = contentPanel.getComponentCount() == 0
                    ? contentPanel
                    : contentPanel.getComponent(0);
        }
        target.setFocusable(true);
        target.requestFocusInWindow();
        return target;
    }

    /**
     * It follows the usual AWT keystroke order of press, typed and release, and skips typed when
     * there is no character, as for action keys.
     */
    private static void typeKey(Component target, int keyCode, char keyChar) {
        sendKey(target, KeyEvent.KEY_PRESSED, keyCode, keyChar);
        if (keyChar != KeyEvent.CHAR_UNDEFINED) {
            sendKey(target, KeyEvent.KEY_TYPED, 0, keyChar);
        }
        sendKey(target, KeyEvent.KEY_RELEASED, keyCode, keyChar);
    }

    private static void sendKey(Component target, int id, int keyCode, char keyChar) {
        dispatchKey(target, id, keyCode, keyChar, 0);
    }

    /**
     * Events get the current time and are dispatched synchronously on the calling thread, without
     * the system event queue.
     */
    private static void dispatchKey(
            Component target,
            int id,
            int keyCode,
            char keyChar,
            int modifiers) {
        target.dispatchEvent(new KeyEvent(
                target, id, System.currentTimeMillis(), modifiers, keyCode, keyChar));
    }

    /**
     * It lays out contentPanel first so its size is current, stretches the component to that size
     * when it is non-zero, then sizes any nested Canvas.
     */
    private void layoutComponent(JComponent component) {
        contentPanel.doLayout();
        Dimension size = contentPanel.getSize();
        if (size.width > 0 && size.height > 0) {
            component.setBounds(0, 0, size.width, size.height);
        }
        component.doLayout();
        fitCanvas(component);
    }

    /**
     * It recurses through containers and sizes each Canvas to its parent, or to its own preferred
     * size when it has no parent; zero sizes are ignored.
     */
    private static void fitCanvas(Component component) {
        if (component instanceof Canvas) {
            Container parent = component.getParent();
            // A parent without a layout manager that holds several children places them itself;
            // the canvas is left as it is there.
            if (parent != null && parent.getLayout() == null && parent.getComponentCount() > 1) {
                return;
            }
            Dimension size = parent == null ? component.getPreferredSize() : parent.getSize();
            if (size.width > 0 && size.height > 0) {
                component.setBounds(0, 0, size.width, size.height);
            }
        } else if (component instanceof Container container) {
            for (Component child : container.getComponents()) {
                fitCanvas(child);
            }
        }
    }

    /**
     * Non-opaque content pane of the overlay window that paints the shared buffer and sends each
     * mouse event it gets to forwardMouse.
     */
    final class OverlayLayer extends JComponent {
        OverlayLayer() {
            setOpaque(false);
            MouseAdapter forwarder = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    forwardMouse(event);
                }

                @Override
                public void mousePressed(MouseEvent event) {
                    forwardMouse(event);
                }

                @Override
                public void mouseReleased(MouseEvent event) {
                    forwardMouse(event);
                }

                @Override
                public void mouseEntered(MouseEvent event) {
                    forwardMouse(event);
                }

                @Override
                public void mouseExited(MouseEvent event) {
                    forwardMouse(event);
                }

                @Override
                public void mouseMoved(MouseEvent event) {
                    forwardMouse(event);
                }

                @Override
                public void mouseDragged(MouseEvent event) {
                    forwardMouse(event);
                }

                @Override
                public void mouseWheelMoved(MouseWheelEvent event) {
                    forwardMouse(event);
                }
            };
            // The one adapter is registered as mouse, motion and wheel listener so every kind of
            // mouse event reaches the canvas.
            addMouseListener(forwarder);
            addMouseMotionListener(forwarder);
            addMouseWheelListener(forwarder);
        }

        @Override
        protected void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);
            // The lock is held while copying, so paintOverlay cannot clear the buffer mid-draw.
            synchronized (paintLock) {
                BufferedImage buffer = paintBuffer;
                if (buffer != null) {
                    graphics.drawImage(buffer, 0, 0, null);
                }
            }
        }
    }
}
