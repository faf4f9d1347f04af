/*
 * Runs at most one bot script at a time on a single daemon scheduler thread, moving it through
 * start, pause, resume, stop and error while reporting to the activity log, an onChange callback
 * and a tracker listener. A generation counter, raised on every start and stop, is captured by
 * each tick, auth poll and script context, so work left over from an earlier run finds a mismatch
 * and does nothing. Each tick feeds queued chat to the script, skips the loop while disconnected,
 * runs onLoop and reschedules itself from the result. Lifecycle methods hold the runner's lock;
 * script code inside ticks runs outside it.
 */
package app.client;

import com.raldanor.api.BotScript;
import com.raldanor.api.ChatMessageEvent;
import com.raldanor.api.ScriptConfig;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.ScriptLoopResult;
import com.raldanor.api.ScriptState;
import com.raldanor.api.ScriptTracker;
import com.raldanor.api.RaldaNorApi;
import com.raldanor.core.ActionPolicy;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameState;
import com.raldanor.core.ServerProfile;
import com.raldanor.ui.DashboardFrame;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Owns the single-script lifecycle and loop.
 */
public final class ScriptRunner implements AutoCloseable {
    /**
     * One thread runs every tick and auth poll in order, so two ticks of a script never overlap;
     * as a daemon it doesn't keep the JVM alive on exit.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "raldanor-script-loop");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Checks each action a script submits before any adapter sees it; one instance serves every
     * run.
     */
    final ActionPolicy actionGate = new ActionPolicy();
    final DashboardFrame.ActivityLog console;
    private final Runnable onChange;
    final TrackerListener trackerListener;
    private ScheduledFuture<?> tickFuture;
    private ScheduledFuture<?> authCheckFuture;

    private BotScript script;
    private RemoteRuntime remoteRuntime;
    private BotRuntime adapter;
    private ScriptConfig config = new ScriptConfig(Map.of());
    private ScriptTracker tracker = ScriptTracker.disabled();
    /**
     * Earliest time a non-forced tracker refresh may run; zero makes the next refresh due at once.
     */
    private long nextRefreshMillis;
    /**
     * Keeps a failing tracker from flooding the log: only the first failure since the last success
     * or reset is reported.
     */
    private boolean trackerErrorReported;
    public volatile ScriptState state = ScriptState.STOPPED;
    public volatile String stopReason = "";
    /**
     * Run time is kept as finished RUNNING spans plus the start of the open span; runStartMillis
     * is zero while no span is open.
     */
    private volatile long accumulatedMillis;
    private volatile long runStartMillis;
    /**
     * Raised by each start and stop; any tick, poll or context holding an older value is stale.
     * Read and written under the runner's lock.
     */
    private long generation;

    public ScriptRunner(DashboardFrame.ActivityLog console, Runnable onChange, TrackerListener trackerListener) {
        this.console = console;
        this.onChange = onChange;
        // A null listener becomes a no-op so every later update call can skip a null check.
        this.trackerListener = trackerListener == null ? state -> {} : trackerListener;
    }

    /** Starts a script without a remote runtime. */
    public synchronized void start(BotScript script, BotRuntime adapter, Map<String, String> selectedConfig) {
        startWithRuntime(script, adapter, selectedConfig, null);
    }

    /**
     * Starts a script, optionally bound to a remote runtime that is polled every
     * 45 seconds and closed when the script ends.
     */
    public synchronized void startWithRuntime(
            BotScript script,
            BotRuntime adapter,
            Map<String, String> selectedConfig,
            RemoteRuntime runtime
    ) {
        Objects.requireNonNull(script, "script");
        Objects.requireNonNull(adapter, "adapter");
	// Without the run permission nothing starts and any script already running keeps running; a
	// passed runtime is closed since this runner will never own it.
	if (!SessionHolder.hasPermission("script.run")) {
            console.warn(script.resolvedManifest().id(), "RaldaNor auth does not allow script execution.");
            if (runtime != null) {
                try {
                    runtime.close();
                } catch (RuntimeException exception) {
                    console.error(
                        "Script",
                        "Failed to clear remote script runtime",
                        exception
                    );
                }
            }
            return;
        }

        // stop() ends the current run and raises the generation, and the increment below gives
        // this run its own number: a generation of 3 becomes 4 in stop and 5 here.
        stop();
        final long runGeneration = ++generation;
        this.script = script;
        this.remoteRuntime = runtime;
        this.adapter = adapter;
        this.config = new ScriptConfig(selectedConfig);
        stopReason = "";
        accumulatedMillis = 0L;
        runStartMillis = System.currentTimeMillis();
        tracker = ScriptTracker.disabled();
        nextRefreshMillis = 0L;
        trackerErrorReported = false;
        state = ScriptState.RUNNING;
        // Clears a tracker shown by an earlier script before the new one publishes anything.
        trackerListener.update(TrackerState.disabled());
        notifyChanged();

        try {
            final RuntimeContext context = createContext(script, adapter, config, runGeneration);
            // Discards chat that arrived before the start, so the script only sees messages from
            // its own run.
            adapter.drainChatMessages();
            script.onStart(context);
            // onStart may request a stop or fail an action, so the run only continues while it is
            // still this generation and RUNNING.
            if (!isCurrent(script, runGeneration) || state != ScriptState.RUNNING) {
                return;
            }
            // The script must supply a tracker, even a disabled one; null fails the start through
            // the catch below.
            tracker = Objects.requireNonNull(script.tracker(), "script tracker");
            updateTracker(script, context, runGeneration, true);
        } catch (Exception | LinkageError exception) {
            fail(script, runGeneration, exception);
            return;
        }
        // Checked again because the first tracker snapshot also runs script code that can stop the
        // run.
        if (!isCurrent(script, runGeneration) || state != ScriptState.RUNNING) {
            return;
        }
        console.info(script.resolvedManifest().id(), "Script started.");
        scheduleTick(0L, runGeneration);
        if (runtime != null) {
            // Polls the remote runtime every 45 s after a first 45 s wait; a failed poll on the
            // current run records a reason and stops the script.
            authCheckFuture = executor.scheduleAtFixedRate(() -> {
                final RemoteRuntime usedRuntime = runtime;
                final long usedGeneration = runGeneration;
                // The staleness check holds the lock only briefly, so a slow poll doesn't block
                // the lifecycle methods.
                synchronized (ScriptRunner.this) {
                    if (generation != usedGeneration || remoteRuntime != usedRuntime || state == ScriptState.STOPPED) {
                        return;
                    }
                }
                try {
                    usedRuntime.poll();
                } catch (Exception exception) {
                    // Re-checked after the poll because the run may have been stopped or replaced
                    // meanwhile; stop() doesn't clear stopReason, so the reason stays visible
                    // afterwards.
                    synchronized (ScriptRunner.this) {
                        if (generation != usedGeneration || remoteRuntime != usedRuntime) {
                            return;
                        }
                        console.warn("Auth", "Script access was revoked: " + exception.getMessage());
                        stopReason = "Script access revoked";
                        stop();
                    }
                }
            }, 45L, 45L, TimeUnit.SECONDS);
        }
    }

    /**
     * Closes the current time span before leaving RUNNING, then cancels the queued tick; a tick
     * already executing sees the PAUSED state and doesn't reschedule.
     */
    public synchronized void pause() {
        if (state != ScriptState.RUNNING || script == null) {
            return;
        }
        accumulateRunTime();
        state = ScriptState.PAUSED;
        cancelTick();
        final BotScript activeScript = script;
        final BotRuntime activeAdapter = adapter;
        final ScriptConfig activeConfig = config;
        final long runGeneration = generation;
        // If onPause throws, the run ends in ERROR instead of PAUSED.
        try {
            activeScript.onPause(createContext(activeScript, activeAdapter, activeConfig, runGeneration));
        } catch (Exception | LinkageError exception) {
            fail(activeScript, runGeneration, exception);
            return;
        }
        console.info(activeScript.resolvedManifest().id(), "Script paused.");
        notifyChanged();
    }

    /**
     * Opens a new time span and repeats the start steps (drop queued chat, call onResume, force a
     * tracker refresh) before scheduling an immediate tick.
     */
    public synchronized void resume() {
        if (state != ScriptState.PAUSED || script == null) {
            return;
        }
        runStartMillis = System.currentTimeMillis();
        state = ScriptState.RUNNING;
        final BotScript activeScript = script;
        final BotRuntime activeAdapter = adapter;
        final ScriptConfig activeConfig = config;
        final long runGeneration = generation;
        try {
            final RuntimeContext context = createContext(activeScript, activeAdapter, activeConfig, runGeneration);
            activeAdapter.drainChatMessages();
            activeScript.onResume(context);
            nextRefreshMillis = 0L;
            updateTracker(activeScript, context, runGeneration, true);
        } catch (Exception | LinkageError exception) {
            fail(activeScript, runGeneration, exception);
            return;
        }
        console.info(activeScript.resolvedManifest().id(), "Script resumed.");
        notifyChanged();
        scheduleTick(0L, runGeneration);
    }

    /**
     * Raises the generation first so queued ticks and polls turn stale, but onStop gets a context
     * with the new number while script is still set, so it can still submit actions until the
     * fields are cleared below. With no script it still resets the tracker, releases any runtime,
     * sets STOPPED and notifies.
     */
    public synchronized void stop() {
        cancelTick();
        cancelAuthCheck();
        final BotScript activeScript = script;
        final BotRuntime activeAdapter = adapter;
        final ScriptConfig activeConfig = config;
        final long runGeneration = ++generation;
        if (activeScript != null) {
            try {
                activeScript.onStop(createContext(activeScript, activeAdapter, activeConfig, runGeneration));
            } catch (Exception | LinkageError exception) {
                // A failing onStop is logged but the cleanup still runs.
                console.error(activeScript.resolvedManifest().id(), "Script stop failed", exception);
            }
            console.info(activeScript.resolvedManifest().id(), "Script stopped.");
        }
        trackerListener.update(TrackerState.disabled());
        tracker = ScriptTracker.disabled();
        nextRefreshMillis = 0L;
        trackerErrorReported = false;
        script = null;
        adapter = null;
        releaseRemoteRuntime();
        state = ScriptState.STOPPED;
        accumulatedMillis = 0L;
        runStartMillis = 0L;
        notifyChanged();
    }

    /**
     * Reads the volatile fields without the lock and adds the open span only while RUNNING: 30000
     * ms banked plus a span started 5000 ms ago gives 35000. Math.max keeps a clock step backwards
     * from subtracting time.
     */
    public long getElapsedMillis() {
        final long total = accumulatedMillis;
        final long started = runStartMillis;
        if (state == ScriptState.RUNNING && started > 0L) {
            return total + Math.max(0L, System.currentTimeMillis() - started);
        }
        return total;
    }

    @Override
    public void close() {
        // Stops first so onStop runs before shutdownNow drops queued work and interrupts a running
        // tick.
        stop();
        executor.shutdownNow();
    }

    /**
     * Replaces any queued tick with one after delayMillis, but only while this generation is
     * RUNNING with a script.
     */
    private synchronized void scheduleTick(long delayMillis, long runGeneration) {
        if (generation != runGeneration || state != ScriptState.RUNNING || script == null) {
            return;
        }
        cancelTick();
        tickFuture = executor.schedule(() -> {
            final BotScript tickScript;
            final BotRuntime tickAdapter;
            final ScriptConfig tickConfig;
            // Captures script, adapter and config under the lock, then runs script code without it
            // so a slow loop doesn't block pause or stop.
            synchronized (ScriptRunner.this) {
                if (generation != runGeneration) {
                    return;
                }
                tickScript = script;
                tickAdapter = adapter;
                tickConfig = config;
            }
            // State is read outside the lock, so a pause or stop after the capture above is caught
            // here.
            if (tickScript == null || tickAdapter == null || state != ScriptState.RUNNING) {
                return;
            }

            try {
                final RuntimeContext context = createContext(tickScript, tickAdapter, tickConfig, runGeneration);
                // Every queued message goes to the script before the loop; a handler that stops or
                // pauses the run ends this tick at once.
                for (ChatMessageEvent message : tickAdapter.drainChatMessages()) {
                    tickScript.onChatMessage(message);
                    if (!isCurrent(tickScript, runGeneration) || state != ScriptState.RUNNING) {
                        return;
                    }
                }

                // Do not run the script loop while the server connection is
                // unavailable; check again in a second.
                if (!context.api().game().isConnected()) {
                    // While disconnected the tracker still refreshes but onLoop is skipped and the
                    // tick retries in one second.
                    updateTracker(tickScript, context, runGeneration, false);
                    if (isCurrent(tickScript, runGeneration) && state == ScriptState.RUNNING) {
                        scheduleTick(1_000L, runGeneration);
                    }
                    return;
                }

                final ScriptLoopResult result = tickScript.onLoop(context);
                updateTracker(tickScript, context, runGeneration, false);
                if (isCurrent(tickScript, runGeneration) && state == ScriptState.RUNNING) {
                    // A null loop result fails the run through the catch below.
                    Objects.requireNonNull(result, "script loop result");
                    // The configured delay reads loopMillis, default 600, with a floor of 100: a
                    // setting of 50 waits 100 ms, no setting waits 600 ms. A delay chosen by the
                    // script is used as returned.
                    final long nextDelay = result.usesConfiguredDelay()
                            ? Math.max(100, tickConfig.getInt("loopMillis", 600))
                            : result.delayMillis();
                    scheduleTick(nextDelay, runGeneration);
                }
            } catch (Exception | LinkageError exception) {
                fail(tickScript, runGeneration, exception);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }


    /**
     * Each callback gets its own context bound to the generation it was created under.
     */
    private RuntimeContext createContext(
            BotScript script,
            BotRuntime adapter,
            ScriptConfig config,
            long runGeneration) {
        return new RuntimeContext(script, adapter, config, runGeneration);
    }

    /**
     * Refreshes at most once per tracker interval unless forced: with refreshMillis 1000, a
     * refresh at 5000 sets the next due time to 6000, so a tick at 5600 skips. The slot is claimed
     * before the snapshot, so a failing snapshot also waits a full interval.
     */
    private void updateTracker(BotScript script, RuntimeContext context, long runGeneration, boolean force) {
        final long now = System.currentTimeMillis();
        final ScriptTracker activeTracker;
        synchronized (this) {
            if (!isCurrent(script, runGeneration)) {
                return;
            }
            activeTracker = tracker;
            if (!activeTracker.enabled() || (!force && now < nextRefreshMillis)) {
                return;
            }
            final long refreshMillis = activeTracker.refreshMillis();
            nextRefreshMillis = now + refreshMillis;
        }
        try {
            final TrackerState next = TrackerState.fromSnapshot(activeTracker.snapshot(context));
            // A snapshot from a run that ended meanwhile is dropped so it can't overwrite the
            // current display.
            synchronized (this) {
                if (!isCurrent(script, runGeneration)) {
                    return;
                }
                trackerErrorReported = false;
            }
            trackerListener.update(next);
        } catch (RuntimeException | LinkageError exception) {
            // Only the first failure in a row is logged; a later success sets reporting going
            // again.
            final boolean report;
            synchronized (this) {
                report = isCurrent(script, runGeneration) && !trackerErrorReported;
                trackerErrorReported = true;
            }
            if (report) {
                final String detail = exception.getMessage();
                console.warn(script.resolvedManifest().id(), "Tracker update failed: "
                        + exception.getClass().getSimpleName()
                        + (detail == null || detail.isBlank() ? "" : ": " + detail));
            }
        }
    }

    /**
     * cancel(false) drops a queued tick but lets one already running finish.
     */
    private synchronized void cancelTick() {
        if (tickFuture != null) {
            tickFuture.cancel(false);
            tickFuture = null;
        }
    }

    private synchronized void cancelAuthCheck() {
        if (authCheckFuture != null) {
            authCheckFuture.cancel(false);
            authCheckFuture = null;
        }
    }

    /**
     * Ignores failures from stale runs, so an old script's exception can't end its successor.
     * Otherwise it banks run time, sets ERROR and releases everything like stop(), but without
     * onStop and without raising the generation; the cleared script field already makes old
     * contexts stale.
     */
    private synchronized void fail(BotScript failedScript, long runGeneration, Throwable throwable) {
        if (!isCurrent(failedScript, runGeneration)) {
            return;
        }
        accumulateRunTime();
        state = ScriptState.ERROR;
        cancelTick();
        final String scriptId = failedScript == null
                ? "script"
                : failedScript.resolvedManifest().id();
        console.error(
            scriptId,
            "Script failed",
            throwable
        );
        trackerListener.update(TrackerState.disabled());
        tracker = ScriptTracker.disabled();
        nextRefreshMillis = 0L;
        trackerErrorReported = false;
        script = null;
        adapter = null;
        cancelAuthCheck();
        releaseRemoteRuntime();
        notifyChanged();
    }

    /**
     * The field is cleared before closing, so even a failing close leaves no runtime attached.
     */
    private void releaseRemoteRuntime() {
        final RemoteRuntime runtime = remoteRuntime;
        remoteRuntime = null;
        if (runtime != null) {
            try {
                runtime.close();
            } catch (RuntimeException exception) {
                console.error(
                    "Script",
                    "Failed to clear remote script runtime",
                    exception
                );
            }
        }
    }

    private void notifyChanged() {
        if (onChange != null) {
            onChange.run();
        }
    }

    /**
     * Must run before state leaves RUNNING; because it zeroes runStartMillis, a second call adds
     * nothing.
     */
    private void accumulateRunTime() {
        if (state == ScriptState.RUNNING && runStartMillis > 0L) {
            accumulatedMillis += Math.max(0L, System.currentTimeMillis() - runStartMillis);
            runStartMillis = 0L;
        }
    }

    /**
     * Both must match: a restart of the same script instance gets a new generation, and a new
     * script under the same number is a different instance.
     */
    final synchronized boolean isCurrent(BotScript candidate, long runGeneration) {
        return script == candidate && generation == runGeneration;
    }

    /**
     * Handed to script callbacks and bound to one script and generation, so calls made through an
     * old run's context are turned away.
     */
    final class RuntimeContext implements ScriptContext {
        private final BotScript script;
        private final BotRuntime adapter;
        private final ScriptConfig scriptConfig;
        private final RaldaNorApi api;
        private final long generation;

        RuntimeContext(BotScript script, BotRuntime adapter, ScriptConfig config, long generation) {
            this.script = script;
            this.adapter = adapter;
            this.scriptConfig = config;
            this.generation = generation;
            this.api = new RaldaNorApi(this);
        }

        @Override
        public ServerProfile server() {
            return adapter.serverProfile();
        }

        @Override
        public GameState state() {
            return adapter.gameState();
        }

        @Override
        public RaldaNorApi api() {
            return api;
        }

        @Override
        public ScriptConfig config() {
            return scriptConfig;
        }

        /**
         * Order matters: staleness first, then permission (a lapsed permission also stops the
         * run), then the policy check; tracker actions go to the listener, all others to the
         * adapter, and SCRIPT_PAINT results aren't logged.
         */
        @Override
        public ActionResult submit(BotAction action) {
            if (!isCurrent(script, generation)) {
		return ActionResult.rejected("Stale script runtime");
            }
            if (!SessionHolder.hasPermission("script.run")) {
                requestStop("RaldaNor auth expired");
                return ActionResult.rejected("RaldaNor auth expired");
            }
            final ActionResult validation = actionGate.check(action);
            if (!validation.accepted()) {
                console.warn(script.resolvedManifest().id(), validation.message());
                return validation;
            }
            if (action.type() == ActionType.TRACKER) {
                final TrackerState next = TrackerState.fromAction(action);
                trackerListener.update(next);
                return ActionResult.accepted(next.enabled() ? "tracker updated" : "tracker cleared");
            }
            final ActionResult result = adapter.execute(action);
            if (action.type() != ActionType.SCRIPT_PAINT) {
                console.info(script.resolvedManifest().id(), result.message());
            }
            return result;
        }

        @Override
        public void log(String message) {
            console.info(script.resolvedManifest().id(), message);
        }

        /**
         * Ignored for stale contexts; the reason is recorded before stop(), which keeps it.
         */
        @Override
        public void requestStop(String reason) {
            synchronized (ScriptRunner.this) {
                if (!isCurrent(script, generation)) {
                    return;
                }
                stopReason = reason;
                console.warn(script.resolvedManifest().id(), "Stop requested: " + reason);
                stop();
            }
        }

        @Override
        public boolean stopRequested() {
            // stopReason belongs to the runner, so a reason set by the auth poll also counts;
            // start() clears it for the next run.
            return !isCurrent(script, generation) || !stopReason.isBlank();
        }
    }
}
