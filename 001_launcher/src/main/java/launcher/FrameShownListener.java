package launcher;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

final class FrameShownListener extends ComponentAdapter {
   private JFrame frame;
   private FrameController outer;

   FrameShownListener(FrameController controller, JFrame frame) {
      this.outer = controller;
      this.frame = frame;
   }

   @Override
   public final void componentShown(ComponentEvent event) {
      if (this.outer.activeFrame == this.frame) {
         FrameController controller = this.outer;
         SwingUtilities.invokeLater(() -> {
            controller.refresh();
         });
      }
   }
}
