/*
 * Widget renderer used as a read-only debug overlay. Its widgets come from a supplier, and each
 * snapshot render is handed to a dispatcher function that decides how the superclass render runs.
 */
package launcher;

import app.client.DebugOverlayReport;
import app.client.DebugOverlaySettings;
import app.client.WidgetRenderer;

import com.raldanor.core.GameWidget;

import java.awt.Graphics2D;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

public final class WidgetDebugOverlay extends WidgetRenderer {
   private final Supplier<List<GameWidget>> widgetsSupplier;
   private final Function<Supplier<DebugOverlayReport>, DebugOverlayReport> snapshotDispatcher;

   public WidgetDebugOverlay(ClassLoader loader, Object client, Supplier<List<GameWidget>> widgetsSupplier, Function<Supplier<DebugOverlayReport>, DebugOverlayReport> snapshotDispatcher) throws ClassNotFoundException {
      super(loader, client, false, false);
      this.widgetsSupplier = Objects.requireNonNull(widgetsSupplier, "widgets");
      this.snapshotDispatcher = Objects.requireNonNull(snapshotDispatcher, "snapshotDispatcher");
   }

   @Override
   public DebugOverlayReport renderSnapshot(DebugOverlaySettings config, Graphics2D graphics) {
      try {
         // The dispatcher receives the superclass render as a Supplier; any RuntimeException from
         // the dispatcher or the render yields an empty report for the same settings.
         return this.snapshotDispatcher.apply(() -> {
            return super.renderSnapshot(config, graphics);
         });
      } catch (RuntimeException e) {
         return DebugOverlayReport.empty(config);
      }
   }

   @Override
   public boolean isInteractive() {
      return false;
   }

   @Override
   public boolean isDirty() {
      return false;
   }

   @Override
   public boolean isAllowedTab(String name) {
      // Every tab except INVENTORY is allowed.
      if (!"INVENTORY".equals(name)) {
         return true;
      }
      return false;
   }

   @Override
   public int[] getWidgetIds() {
      return new int[]{3214, 93};
   }

   @Override
   public List<GameWidget> getWidgets() {
      List<GameWidget> widgets = this.widgetsSupplier.get();
      // A null list from the supplier becomes an empty list, so callers never get null.
      return widgets == null ? List.of() : widgets;
   }
}
