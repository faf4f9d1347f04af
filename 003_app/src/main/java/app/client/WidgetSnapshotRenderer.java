package app.client;

import com.raldanor.core.GameWidget;

import java.awt.Graphics2D;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Widget renderer that paints from a supplied widget list and runs each snapshot through a dispatcher.
 */
public final class WidgetSnapshotRenderer extends WidgetRenderer {
    private final Supplier<List<GameWidget>> widgetSupplier;
    private final Function<Supplier<DebugOverlayReport>, DebugOverlayReport> snapshotDispatcher;

    // Binds the widget supplier and snapshot dispatcher to the renderer painting logic.
    public WidgetSnapshotRenderer(java.lang.ClassLoader clientLoader, Object host, Supplier<List<GameWidget>> widgetSupplier, Function<Supplier<DebugOverlayReport>, DebugOverlayReport> snapshotDispatcher) throws java.lang.ClassNotFoundException {
        super(clientLoader, host, false, false);
        this.widgetSupplier = Objects.requireNonNull(widgetSupplier, "widgets");
        this.snapshotDispatcher = Objects.requireNonNull(snapshotDispatcher, "snapshotDispatcher");
    }

    // Ensures a failed preview refresh cannot send an exception back to the game canvas.
    @Override
    public final DebugOverlayReport renderSnapshot(DebugOverlaySettings settings, Graphics2D graphics) {
        try {
            return snapshotDispatcher.apply(() -> super.renderSnapshot(settings, graphics));
        } catch (RuntimeException ignored) {
            return DebugOverlayReport.empty(settings);
        }
    }

    // This renderer is never interactive.
    @Override
    public final boolean isInteractive() { return false; }

    // This renderer never reports itself dirty.
    @Override
    public final boolean isDirty() { return false; }

    // Allows every tab except the inventory.
    @Override
    public final boolean isAllowedTab(String widget) { return !"INVENTORY".equals(widget); }

    // Widget ids covered by this renderer.
    @Override
    public final int[] getWidgetIds() {
        return new int[] { 3214, 93 };
    }

    // Returns the supplied widgets, or an empty list when the supplier yields none.
    @Override
    public final List<GameWidget> getWidgets() {
        List<GameWidget> widgets = widgetSupplier.get();
        return widgets == null ? List.of() : widgets;
    }
}
