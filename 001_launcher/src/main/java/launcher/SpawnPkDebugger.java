/*
 * Supplies debug overlay reports from a pluggable snapshot source and caches each report briefly.
 * setSnapshotSource and clearSnapshotSource swap the source and reset the cache. render reuses the
 * cached report while it is fresh and its settings equal the request. Otherwise it asks the
 * source, and turns a missing source or a failure into a text-only report.
 */
package launcher;

import app.client.DebugOverlayRenderer;
import app.client.DebugOverlayReport;
import app.client.DebugOverlaySettings;

import java.awt.Graphics2D;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class SpawnPkDebugger implements DebugOverlayRenderer {
   /**
    * Written outside the lock, so it is volatile for the read in render.
    */
   private volatile SpawnPkDebugger.SnapshotSource snapshotSource;
   private DebugOverlayReport cachedSnapshot = DebugOverlayReport.empty(DebugOverlaySettings.disabled());
   private long cacheExpiry;

   public final void setSnapshotSource(SpawnPkDebugger.SnapshotSource source) {
      this.snapshotSource = source;
      synchronized(this) {
         this.cachedSnapshot = DebugOverlayReport.empty(DebugOverlaySettings.disabled());
         this.cacheExpiry = 0L;
      }
   }

   public final void clearSnapshotSource() {
      this.snapshotSource = null;
      synchronized(this) {
         this.cachedSnapshot = DebugOverlayReport.empty(DebugOverlaySettings.disabled());
         this.cacheExpiry = 0L;
      }
   }

   @Override
   public final synchronized DebugOverlayReport render(DebugOverlaySettings config, Graphics2D graphics) {
      long now = System.nanoTime();
      // Both conditions must hold, so a settings change reaches the source even within the 50 ms
      // window.
      if (now < this.cacheExpiry && this.cachedSnapshot.settings().equals(config)) {
         return this.cachedSnapshot;
      } else {
         // The field is read once so that the null check and the call use the same source.
         SpawnPkDebugger.SnapshotSource source = this.snapshotSource;
         if (source == null) {
            this.cachedSnapshot = new DebugOverlayReport(config, List.of(), List.of("SpawnPK debugger\nWaiting for the client hooks."), List.of());
         } else {
            try {
               this.cachedSnapshot = source.snapshot(config);
            } catch (ReflectiveOperationException | RuntimeException e) {
               this.cachedSnapshot = new DebugOverlayReport(config, List.of(), List.of("SpawnPK debugger\nSnapshot unavailable: " + describeError(e)), List.of());
            }
         }

         // The snapshot is reused for 50 ms.
         this.cacheExpiry = now + 50000000L;
         return this.cachedSnapshot;
      }
   }

   private static String describeError(Throwable error) {
      // Report the innermost cause.
      while (error.getCause() != null && error.getCause() != error) {
         error = error.getCause();
      }

      String message = error.getMessage();
      return message != null && !message.isBlank() ? message : error.getClass().getSimpleName();
   }

   @FunctionalInterface
   public interface SnapshotSource {
      DebugOverlayReport snapshot(DebugOverlaySettings config) throws IllegalAccessException, InstantiationException, InvocationTargetException;
   }
}
