/*
 * Runs one bot script at a time on a single daemon scheduler thread, driving its lifecycle
 * callbacks and tracking its state, stop reason and running time. start tears down any previous
 * script, calls onStart, then repeats onLoop using each result's delay. pause, resume and stop
 * move between RUNNING, PAUSED and STOPPED, and a callback exception moves to ERROR through fail.
 * A supplied remote runtime is validated every 45 seconds and is closed when the script stops or
 * fails.
 */
package com.raldanor.core.scripts;

import com.raldanor.api.BotScript;
import com.raldanor.api.ScriptConfig;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.ScriptLoopResult;
import com.raldanor.api.ScriptState;
import com.raldanor.api.RaldaNorApi;
import com.raldanor.auth.AuthContext;
import com.raldanor.core.ActionPolicy;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameState;
import com.raldanor.core.ServerAdapter;
import com.raldanor.core.ServerProfile;
import app.client.TrackerListener;
import app.client.TrackerState;
import com.raldanor.ui.DashboardFrame;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScriptController implements AutoCloseable {
    final ActionPolicy actionPolicy = new ActionPolicy();
    final DashboardFrame.UiLogSink logSink;
    private final Runnable onChange;
    final TrackerListener trackerSink;

    private BotScript script;
    private ScriptRuntimeResource runtime;
    private ServerAdapter adapter;
    private ScriptConfig config = new ScriptConfig(Map.of());

    public volatile ScriptState state = ScriptState.STOPPED;
    public volatile String stopReason = "";
    /**
     * Running time is split between the closed segments summed here and the start of the open
     * RUNNING segment in runStartMillis, where 0 means no segment is open. Both fields are
     * volatile so runningMillis can read them without the lock.
     */
    private volatile long accumulatedRunMillis;
    private volatile long runStartMillis;
    public ScriptController(
        DashboardFrame.UiLogSink logSink,
        Runnable onChange,
        TrackerListener trackerSink
    ) {
        this.logSink = logSink;
        this.onChange = onChange;
        this.trackerSink = trackerSink == null ? state -> { } : trackerSink;
    }

    /**
     * One daemon thread runs both the loop and the keep-alive tasks, so the two never overlap, and
     * the thread does not keep the JVM alive on exit.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(
        runnable -> {
            final Thread thread = new Thread(runnable, "raldanor-script-loop");
            thread.setDaemon(true);
            return thread;
        }
    );

    private ScheduledFuture<?> loopFuture;
    private ScheduledFuture<?> keepAliveFuture;

    public synchronized void start(
        BotScript script,
        ServerAdapter adapter,
        Map<String, String> config
    ) {
        this.start(script, adapter, config, null);
    }

    public synchronized void start(
        BotScript script,
        ServerAdapter adapter,
        Map<String, String> config,
        ScriptRuntimeResource runtime
    ) {
        Objects.requireNonNull(script, "script");
        Objects.requireNonNull(adapter, "adapter");

        // When execution is not allowed, the current script keeps running untouched. The supplied
        // runtime is still closed, because this call takes ownership of it.
        if (!AuthContext.isAllowed("script.run")) {
            logSink.warn(script.manifest().id(), "RaldaNor auth does not allow script execution.");
            if (runtime != null) {
                try {
                    runtime.close();
                } catch (RuntimeException error) {
                    logSink.error("Script", "Failed to clear remote script runtime", error);
                }
            }
            return;
        }

        // stop runs first so the previous script gets onStop and its runtime is closed. It also
        // resets state and timers, which the following lines then overwrite.
        this.stop();
        this.script = script;
        this.runtime = runtime;
        this.adapter = adapter;
        this.config = new ScriptConfig(config);
        this.stopReason = "";
        this.accumulatedRunMillis = 0L;
        this.runStartMillis = System.currentTimeMillis();
        this.state = ScriptState.RUNNING;
        trackerSink.update(TrackerState.disabled());
        this.notifyChanged();

        // If onStart throws, fail records ERROR and releases the runtime, and neither the loop nor
        // the keep-alive is scheduled.
        try {
            script.onStart(this.createContext(script, adapter, this.config));
        } catch (Exception | LinkageError error) {
            this.fail(script, error);
            return;
        }

        this.logSink.info(script.manifest().id(), "Script started.");
        this.scheduleLoop(0L);
        // The keep-alive exists only for a remote runtime. It first runs 45 seconds after start
        // and then every 45 seconds until stop or fail cancels it.
        if (runtime != null) {
            keepAliveFuture = scheduler.scheduleAtFixedRate(
                this::keepAlive,
                45L,
                45L,
                TimeUnit.SECONDS
            );
        }
    }

    public synchronized void pause() {
        if (this.state != ScriptState.RUNNING || this.script == null) {
            return;
        }

        // This must run while state is still RUNNING, because accumulateRunTime closes a segment
        // only in that state.
        this.accumulateRunTime();
        this.state = ScriptState.PAUSED;
        // cancel(false) does not interrupt an onLoop already in progress; runLoop sees PAUSED
        // afterwards and does not reschedule.
        this.cancelLoop();
        final var script = this.script;
        final var adapter = this.adapter;
        final var config = this.config;
        try {
            script.onPause(this.createContext(script, adapter, config));
        } catch (Exception | LinkageError error) {
            this.fail(script, error);
        }
        this.logSink.info(script.manifest().id(), "Script paused.");
        this.notifyChanged();
    }

    public synchronized void resume() {
        if (this.state != ScriptState.PAUSED || this.script == null) {
            return;
        }
        // A new segment opens here, so time spent paused is never counted.
        this.runStartMillis = System.currentTimeMillis();

        this.state = ScriptState.RUNNING;
        final var script = this.script;
        final var adapter = this.adapter;
        final var config = this.config;
        try {
            script.onResume(this.createContext(script, adapter, config));
        } catch (Exception | LinkageError error) {
            this.fail(script, error);
            return;
        }
        this.logSink.info(script.manifest().id(), "Script resumed.");
        this.notifyChanged();
        this.scheduleLoop(0L);
    }

    public synchronized void stop() {
        this.cancelLoop();
        this.cancelKeepAlive();

        // With no script set, as after a failure or a second stop, onStop is skipped but the
        // tracker, runtime and timers are still reset.
        final var script = this.script;
        final var adapter = this.adapter;
        final var config = this.config;
        if (script != null) {
            try {
                script.onStop(this.createContext(script, adapter, config));
            } catch (Exception | LinkageError error) {
                this.logSink.error(script.manifest().id(), "Script stop failed", error);
            }
            this.logSink.info(script.manifest().id(), "Script stopped.");
        }
        this.trackerSink.update(TrackerState.disabled());
        this.script = null;
        this.adapter = null;
        this.releaseRuntime();
        // stopReason is left as it is, so a reason set by requestStop or keepAlive stays readable
        // until the next start clears it.
        this.state = ScriptState.STOPPED;
        this.accumulatedRunMillis = 0L;
        this.runStartMillis = 0L;
        this.notifyChanged();
    }

    /**
     * Adds the open segment to the closed ones; for example, 5000 ms accumulated and a resume 2000
     * ms ago give 7000. While paused, stopped or failed, only the accumulated total is returned,
     * which is 0 after stop.
     */
    public long runningMillis() {
        final long base = this.accumulatedRunMillis;
        final long started = this.runStartMillis;
        if (this.state != ScriptState.RUNNING || started <= 0L) {
            return base;
        }
        return base + Math.max(0L, System.currentTimeMillis() - started);
    }

    @Override
    public void close() {
        // After shutdownNow the scheduler rejects new tasks, so a later start on this controller
        // throws RejectedExecutionException.
        this.stop();
        this.scheduler.shutdownNow();
    }

    private void scheduleLoop(long delayMillis) {
        this.cancelLoop();
        this.loopFuture = this.scheduler.schedule(
            this::runLoop,
            delayMillis,
            TimeUnit.MILLISECONDS
        );
    }

    private void runLoop() {
        final BotScript script;
        final ServerAdapter adapter;
        final ScriptConfig config;

        // The fields are read under the lock, but onLoop runs outside it, so pause and stop from
        // other threads are not blocked for the length of a loop.
        synchronized (this) {
            script = this.script;
            adapter = this.adapter;
            config = this.config;
        }

        if (script == null || adapter == null || this.state != ScriptState.RUNNING) {
            return;
        }

        try {
            final ScriptLoopResult result = script.onLoop(this.createContext(script, adapter, config));
            // A pause, stop or failure during onLoop changes the state, and then no next iteration
            // is scheduled.
            if (this.state == ScriptState.RUNNING) {
                this.scheduleLoop(result.delayMillis());
            }
        } catch (Exception | LinkageError error) {
            this.fail(script, error);
        }
    }

    /**
     * Each call builds a new context, and with it a new RaldaNorApi, bound to the given script,
     * adapter and config rather than to the controller's current fields.
     */
    private RuntimeScriptContext createContext(
        BotScript script,
        ServerAdapter adapter,
        ScriptConfig config
    ) {
        return new RuntimeScriptContext(script, adapter, config);
    }

    private synchronized void cancelLoop() {
        if (this.loopFuture != null) {
            this.loopFuture.cancel(false);
            this.loopFuture = null;
        }
    }

    private synchronized void cancelKeepAlive() {
        if (keepAliveFuture != null) {
            keepAliveFuture.cancel(false);
            keepAliveFuture = null;
        }
    }

    private void keepAlive() {
        final ScriptRuntimeResource active;
        synchronized (this) {
            active = runtime;
        }
        // The check is skipped when no runtime is held or the script is stopped; a paused script
        // is still validated.
        if (active == null || state == ScriptState.STOPPED) {
            return;
        }
        try {
            // Any exception from validate counts as revoked access. The reason is stored before
            // stop, so stopRequested and the UI still see it afterwards.
            active.validate();
        } catch (Exception error) {
            logSink.warn("Auth", "Script access was revoked: " + error.getMessage());
            stopReason = "Script access revoked";
            this.stop();
        }
    }

    /**
     * Closes the current segment before switching to ERROR, so runningMillis keeps reporting the
     * time up to the failure. Clearing script and adapter makes later pause, resume and loop runs
     * return early and makes stop skip onStop.
     */
    private synchronized void fail(BotScript script, Throwable error) {
        this.accumulateRunTime();
        this.state = ScriptState.ERROR;
        this.cancelLoop();
        final String id = script == null ? "script" : script.manifest().id();
        this.logSink.error(id, "Script failed", error);
        this.script = null;
        this.adapter = null;
        this.cancelKeepAlive();
        this.releaseRuntime();
        this.notifyChanged();
    }

    private void releaseRuntime() {
        // The field is cleared before close, so a close that throws still leaves no runtime held;
        // the error is logged rather than propagated.
        final ScriptRuntimeResource active = runtime;
        runtime = null;
        if (active != null) {
            try {
                active.close();
            } catch (RuntimeException error) {
                logSink.error("Script", "Failed to clear remote script runtime", error);
            }
        }
    }

    private void notifyChanged() {
        if (this.onChange != null) {
            this.onChange.run();
        }
    }

    /**
     * Does nothing unless a RUNNING segment is open. Zeroing runStartMillis afterwards keeps a
     * second call from counting the same time twice.
     */
    private void accumulateRunTime() {
        if (this.state != ScriptState.RUNNING || this.runStartMillis <= 0L) {
            return;
        }
        this.accumulatedRunMillis +=
            Math.max(0L, System.currentTimeMillis() - this.runStartMillis);
        this.runStartMillis = 0L;
    }

    /**
     * The context handed to each script callback. It logs under the script it was built with, so
     * its messages stay attributed after the controller clears its own fields.
     */
    final class RuntimeScriptContext implements ScriptContext {
        private final BotScript script;

        private final ServerAdapter adapter;
        private final ScriptConfig config;
        private final RaldaNorApi api;

        RuntimeScriptContext(BotScript script, ServerAdapter adapter, ScriptConfig config) {
            this.script = script;
            this.adapter = adapter;
            this.config = config;
            this.api = new RaldaNorApi(this);
        }

        @Override
        public ServerProfile server() {
            return this.adapter.profile();
        }

        @Override
        public GameState state() {
            return this.adapter.gameState();
        }

        @Override
        public RaldaNorApi api() {
            return this.api;
        }

        @Override
        public ScriptConfig config() {
            return this.config;
        }

        @Override
        public ActionResult submit(BotAction action) {
            // Authorisation is rechecked on every action. When it has lapsed, the whole controller
            // is stopped before the rejection is returned.
            if (!AuthContext.isAllowed("script.run")) {
                this.requestStop("RaldaNor auth expired");
                return ActionResult.rejected("RaldaNor auth expired");
            }

            final ActionResult verdict = actionPolicy.check(action);
            if (!verdict.accepted()) {
                logSink.warn(this.script.manifest().id(), verdict.message());
                return verdict;
            }

            // Tracker actions go to the tracker listener only and are never sent to the adapter.
            if (action.type() == ActionType.TRACKER) {
                final TrackerState tracker = TrackerState.fromAction(action);
                trackerSink.update(tracker);
                return ActionResult.accepted(
                    tracker.enabled() ? "tracker updated" : "tracker cleared"
                );
            }

            final ActionResult result = this.adapter.execute(action);

            if (action.type() != ActionType.SCRIPT_PAINT) {
                logSink.info(this.script.manifest().id(), result.message());
            }
            return result;
        }

        @Override
        public void log(String message) {
            logSink.info(this.script.manifest().id(), message);
        }

        @Override
        public void requestStop(String reason) {
            // stop does not clear the reason set here, so stopRequested keeps returning true until
            // the next start.
            stopReason = reason;
            logSink.warn(this.script.manifest().id(), "Stop requested: " + reason);
            ScriptController.this.stop();
        }

        @Override
        public boolean stopRequested() {
            return !ScriptController.this.stopReason.isBlank();
        }
    }
}
