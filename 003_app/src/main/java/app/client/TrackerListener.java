package app.client;

/**
 * Also called from start, stop and fail while the runner's lock is held.
 */
@FunctionalInterface
public interface TrackerListener {
    /** Receives tracker changes; may be called from the script-runner thread. */
    void update(TrackerState state);
}
