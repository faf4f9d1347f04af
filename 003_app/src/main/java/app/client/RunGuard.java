package app.client;

/** Tracks how deeply guarded runs are nested on the current thread. */
public final class RunGuard {

    private static final ThreadLocal<Integer> depth = ThreadLocal.withInitial(() -> 0);

    public static boolean isActive() {
        return depth.get() > 0;
    }

    /**
     * The finally block undoes this increment even when the action throws, so the depth stays
     * balanced.
     */
    public static void runGuarded(Runnable action) {
        depth.set(depth.get() + 1);
        try {
            action.run();
        } finally {
            int d = depth.get() - 1;
            if (d == 0) {
                // Removing at zero clears the thread's entry instead of leaving a stored zero.
                depth.remove();
            } else {
                depth.set(d);
            }
        }
    }
}
