package app.client;

import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Watches the game client's frame and lays its content out again whenever the client shows the
 * frame while it is still the active one. (The listener was saved on its own as
 * {@code ClientFrameController$1.java}; it is this class's anonymous listener.)
 */
public final class ClientFrameController {
    /** The frame being watched; null when none. Compared by identity in the listener. */
    public volatile JFrame activeFrame;

    /** Makes the frame the active one and starts watching it. */
    public void watch(JFrame frame) {
        this.activeFrame = frame;
        // Lays out the owner's content again when its active frame is shown.
        frame.addComponentListener(new ComponentAdapter() {
            // Schedules a content layout when the watched frame is still the active client frame.
            @Override
            public final void componentShown(ComponentEvent event) {
                if (ClientFrameController.this.activeFrame == frame) {
                    ClientFrameController controller = ClientFrameController.this;
                    SwingUtilities.invokeLater(() -> {
                        controller.layoutContent();
                    });
                }
            }
        });
    }

    /** Stops treating the current frame as active; its listener then does nothing. */
    public void release() {
        this.activeFrame = null;
    }

    /** Validates and repaints the active frame's content pane; does nothing without a frame. */
    public void layoutContent() {
        JFrame frame = activeFrame;
        if (frame == null) {
            return;
        }
        Container content = frame.getContentPane();
        content.revalidate();
        content.doLayout();
        content.repaint();
    }
}
