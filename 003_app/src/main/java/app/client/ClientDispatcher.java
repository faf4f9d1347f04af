package app.client;

/**
 * Runs input injected into the game client (key events) on the calling thread, the event thread for
 * every caller. A failure inside the client's own listeners is reported and not thrown back into
 * the event thread, so one failing key cannot stop the rest of the queued input.
 */
final class ClientDispatcher {
    private ClientDispatcher() {
    }

    static void dispatch(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException failure) {
            System.err.println("RaldaNor: client input dispatch failed: " + failure);
        }
    }
}
