/*
 * Hides a window right after it is shown, but only while it is still the controller's active
 * window. The hide is queued with invokeLater, so it runs after the show event has been fully
 * handled.
 */
package launcher;

import app.client.ClientWindowController;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

final class WindowShownListener extends ComponentAdapter {
   private Window window;
   private ClientWindowController outer;

   WindowShownListener(ClientWindowController controller, Window window) {
      this.outer = controller;
      this.window = window;
   }

   @Override
   public final void componentShown(ComponentEvent event) {
      if (this.outer.activeWindow == this.window) {
         Window shownWindow = this.window;
         SwingUtilities.invokeLater(() -> {
            shownWindow.setVisible(false);
         });
      }
   }
}
