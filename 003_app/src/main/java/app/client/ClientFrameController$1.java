package app.client;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Lays out the owner's content again when its active frame is shown.
 */
final class ClientFrameController$1 extends ComponentAdapter {
    private JFrame frame;
    private ClientFrameController owner;

    // Stores the frame whose lifecycle is watched.
    ClientFrameController$1(ClientFrameController controller, JFrame frame) {
        this.owner = controller;
        this.frame = frame;
    }

    // Schedules a content layout when the watched frame is still the active client frame.
    @Override
    public final void componentShown(ComponentEvent event) {
        if (this.owner.activeFrame == this.frame) {
            ClientFrameController controller = this.owner;
            SwingUtilities.invokeLater(() -> {
                controller.layoutContent();
            });
        }
    }
}
