package app.client;

import com.raldanor.core.GameWidget;
import com.raldanor.core.adapter.RuneLiteDebugProvider;
import com.raldanor.core.debug.DebugOverlayType;
import com.raldanor.core.debug.DebugSnapshot;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Debug overlay renderer for a RuneLite client: players, NPCs and location as
 * {@link RuneLiteDebugProvider} reads them, plus the widget and inventory inspector panels built
 * from {@link #getWidgets()}. Widgets whose id or group id is in {@link #getWidgetIds()} are the
 * inventory widgets; they are shown only while the "INVENTORY" tab is allowed.
 */
public abstract class WidgetRenderer extends RuneLiteDebugProvider implements DebugOverlayRenderer {
    /** Longest panel, in widget lines; the rest is counted in a last line. */
    private static final int MAX_PANEL_LINES = 24;
    private static final String INVENTORY_TAB = "INVENTORY";

    private final boolean interactive;
    private final boolean dirty;

    /**
     * @param clientLoader loader of the game client
     * @param host the client's {@code net.runelite.api.Client}
     * @throws ClassNotFoundException when the loader holds no RuneLite client API
     */
    protected WidgetRenderer(ClassLoader clientLoader, Object host, boolean interactive, boolean dirty)
            throws ClassNotFoundException {
        super(Objects.requireNonNull(clientLoader, "clientLoader"), Objects.requireNonNull(host, "host"));
        Class<?> clientType = Class.forName("net.runelite.api.Client", false, clientLoader);
        if (!clientType.isInstance(host)) {
            throw new IllegalArgumentException(host.getClass().getName() + " is not a RuneLite client of this loader");
        }
        this.interactive = interactive;
        this.dirty = dirty;
    }

    @Override
    public final DebugOverlayReport render(DebugOverlaySettings settings, Graphics2D graphics) {
        return renderSnapshot(settings, graphics);
    }

    /** Reads one report for the settings; the graphics are for measuring text only. */
    public DebugOverlayReport renderSnapshot(DebugOverlaySettings settings, Graphics2D graphics) {
        DebugOverlaySettings active = settings == null ? DebugOverlaySettings.disabled() : settings;
        DebugSnapshot scene = capture(active.toDebugSettings(), graphics);
        List<String> panels = new ArrayList<>(scene.infoLines);
        List<String> unsupported = new ArrayList<>(scene.unsupported);
        boolean inventoryAllowed = isAllowedTab(INVENTORY_TAB);

        if (active.isEnabled(DebugOverlayType.WIDGET_INSPECTOR)) {
            unsupported.remove(DebugOverlayType.WIDGET_INSPECTOR.name());
            List<String> lines = new ArrayList<>();
            for (GameWidget widget : getWidgets()) {
                if (widget.visible() && !widget.hidden() && (inventoryAllowed || !isInventoryWidget(widget))) {
                    lines.add(describeWidget(widget));
                }
            }
            panels.add(panel("Widgets", lines));
        }
        if (active.isEnabled(DebugOverlayType.INVENTORY_INSPECTOR) && inventoryAllowed) {
            unsupported.remove(DebugOverlayType.INVENTORY_INSPECTOR.name());
            List<String> lines = new ArrayList<>();
            for (GameWidget widget : getWidgets()) {
                if (isInventoryWidget(widget) && widget.itemId() > 0) {
                    lines.add("slot " + widget.index() + ": item " + widget.itemId() + " x" + widget.itemQuantity());
                }
            }
            panels.add(panel("Inventory", lines));
        }
        return new DebugOverlayReport(active, scene.elements, panels, unsupported);
    }

    public boolean isInteractive() {
        return interactive;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Whether the named inspector tab may be shown; all are by default. */
    public boolean isAllowedTab(String tab) {
        return true;
    }

    /** Ids of the inventory widgets (interface or group ids). */
    public abstract int[] getWidgetIds();

    /** The client's widgets as last read. */
    public abstract List<GameWidget> getWidgets();

    private boolean isInventoryWidget(GameWidget widget) {
        for (int id : getWidgetIds()) {
            if (widget.id() == id || widget.groupId() == id) {
                return true;
            }
        }
        return false;
    }

    private static String describeWidget(GameWidget widget) {
        StringBuilder line = new StringBuilder()
                .append(widget.groupId()).append(':').append(widget.childId())
                .append(" id ").append(widget.id())
                .append(" type ").append(widget.type());
        if (!widget.name().isBlank()) {
            line.append(" \"").append(widget.name()).append('"');
        }
        if (!widget.text().isBlank()) {
            line.append(" text \"").append(widget.text()).append('"');
        }
        if (widget.itemId() > 0) {
            line.append(" item ").append(widget.itemId()).append(" x").append(widget.itemQuantity());
        }
        if (!widget.actions().isEmpty()) {
            line.append(' ').append(widget.actions());
        }
        return line.toString();
    }

    private static String panel(String title, List<String> lines) {
        StringBuilder text = new StringBuilder(title).append(" (").append(lines.size()).append(')');
        for (int i = 0; i < lines.size() && i < MAX_PANEL_LINES; i++) {
            text.append('\n').append(lines.get(i));
        }
        if (lines.size() > MAX_PANEL_LINES) {
            text.append("\n... ").append(lines.size() - MAX_PANEL_LINES).append(" more");
        }
        return text.toString();
    }
}
