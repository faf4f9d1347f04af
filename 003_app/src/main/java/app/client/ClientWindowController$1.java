package app.client;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * Hides the watched window again whenever it is shown while it is the owner's active window.
 */
final class ClientWindowController$1 extends ComponentAdapter {
    private Window window;
    private ClientWindowController owner;

    // Stores the window whose lifecycle is watched.
    ClientWindowController$1(ClientWindowController controller, Window window) {
        this.owner = controller;
        this.window = window;
    }

    // Rehides the watched window when it is shown while still the active client window.
    @Override
    public final void componentShown(ComponentEvent event) {
        if (this.owner.activeWindow == this.window) {
            Window window = this.window;
            SwingUtilities.invokeLater(() -> {
                window.setVisible(false);
            });
        }
    }
}
