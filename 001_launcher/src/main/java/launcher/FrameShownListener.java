/*
 * Lays out a controller's content when its frame is shown, but only while that frame is still the
 * controller's active frame. The layoutContent call is queued with invokeLater, so it runs after
 * the current show event has been handled.
 */
package launcher;

import app.client.ClientFrameController;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

final class FrameShownListener extends ComponentAdapter {
   private JFrame frame;
   private ClientFrameController outer;

   FrameShownListener(ClientFrameController controller, JFrame frame) {
      this.outer = controller;
      this.frame = frame;
   }

   @Override
   public final void componentShown(ComponentEvent event) {
      if (this.outer.activeFrame == this.frame) {
         ClientFrameController controller = this.outer;
         SwingUtilities.invokeLater(() -> {
            controller.layoutContent();
         });
      }
   }
}
