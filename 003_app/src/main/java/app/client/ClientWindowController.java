package app.client;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * Keeps the game client's own window hidden while its content is hosted elsewhere: whenever the
 * client shows the window again while it is the active one, it is hidden again. (The listener was
 * saved on its own as {@code ClientWindowController$1.java}; it is this class's anonymous listener.)
 */
public final class ClientWindowController {
    /** The window kept hidden; null when none. Compared by identity in the listener. */
    public volatile Window activeWindow;

    /** Makes the window the active one, hides it, and keeps it hidden. */
    public void hide(Window window) {
        this.activeWindow = window;
        // Hides the watched window again whenever it is shown while it is the owner's active window.
        window.addComponentListener(new ComponentAdapter() {
            // Rehides the watched window when it is shown while still the active client window.
            @Override
            public final void componentShown(ComponentEvent event) {
                if (ClientWindowController.this.activeWindow == window) {
                    Window shown = window;
                    SwingUtilities.invokeLater(() -> {
                        shown.setVisible(false);
                    });
                }
            }
        });
        window.setVisible(false);
    }

    /** Stops keeping the current window hidden. */
    public void release() {
        this.activeWindow = null;
    }
}
