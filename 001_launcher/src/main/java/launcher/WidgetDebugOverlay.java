package launcher;

import com.raldanor.core.GameWidget;

import java.awt.Graphics2D;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

public final class WidgetDebugOverlay extends DebugOverlayBase {
   private final Supplier<List<GameWidget>> widgetsSupplier;
   private final Function<Supplier<OverlaySnapshot>, OverlaySnapshot> snapshotDispatcher;

   public WidgetDebugOverlay(ClassLoader loader, Object client, Supplier<List<GameWidget>> widgetsSupplier, Function<Supplier<OverlaySnapshot>, OverlaySnapshot> snapshotDispatcher) throws ClassNotFoundException {
      super(loader, client, false, false);
      this.widgetsSupplier = Objects.requireNonNull(widgetsSupplier, "widgets");
      this.snapshotDispatcher = Objects.requireNonNull(snapshotDispatcher, "snapshotDispatcher");
   }

   @Override
   public OverlaySnapshot captureSnapshot(OverlayConfig config, Graphics2D graphics) {
      try {
         return this.snapshotDispatcher.apply(() -> {
            return super.captureSnapshot(config, graphics);
         });
      } catch (RuntimeException e) {
         return OverlaySnapshot.empty(config);
      }
   }

   @Override
   public boolean isSticky() {
      return false;
   }

   @Override
   public boolean isDraggable() {
      return false;
   }

   @Override
   public boolean isVisibleFor(String name) {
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
      return widgets == null ? List.of() : widgets;
   }
}
