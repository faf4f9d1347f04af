/*
 * Drives ScriptController through a script's lifecycle with a recording adapter, a RecordingLog
 * and a list that collects tracker states. Permission comes from SignIn: start needs script.run,
 * and removing the session while a script runs stops it with the reason "RaldaNor auth expired".
 * The script's loop runs off the test thread, so the tests wait by latch or by polling instead of
 * checking at once. tearDown closes the controller and signs out so that no session or loop
 * reaches the next test.
 */
package com.raldanor.core.scripts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.client.TrackerState;
import com.raldanor.auth.SignIn;
import com.raldanor.api.BotScript;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.ScriptLoopResult;
import com.raldanor.api.ScriptManifest;
import com.raldanor.api.ScriptState;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameState;
import com.raldanor.core.ServerAdapter;
import com.raldanor.core.ServerProfile;
import com.raldanor.testing.TestProfiles;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ScriptControllerTest {

    private final RecordingLog recording = new RecordingLog();
    private final List<String> log = recording.lines;
    private final List<TrackerState> trackers = new CopyOnWriteArrayList<>();
    private final RecordingAdapter adapter = new RecordingAdapter();
    /**
     * The second argument is a no-op callback, and the third collects the TrackerState values the
     * controller emits; this is the only way tests observe tracker actions.
     */
    private final ScriptController controller = new ScriptController(recording, () -> { }, trackers::add);

    @AfterEach
    void tearDown() {
        controller.close();
        SignIn.signOut();
    }

    @Test
    void runsPausesResumesAndStopsAScriptAgainstTheAdapter() throws Exception {
        SignIn.signIn("script.run");
        // The latch counts down at the start of each pass, so once three passes have begun, at
        // least two full passes have submitted both of their actions.
        CountingScript script = new CountingScript(3);

        // The greeting reaches the script through context.config(), and the adapter assertion
        // below checks that it became the keyboard target instead of the fallback "hi".
        controller.start(script, adapter, Map.of("greeting", "hello"));

        assertTrue(script.loops.await(5, TimeUnit.SECONDS), "loop did not run");
        assertEquals(ScriptState.RUNNING, controller.state);
        assertEquals(1, script.starts.get());
        assertTrue(adapter.actions.stream().anyMatch(action ->
                action.type() == ActionType.KEYBOARD && action.target().equals("hello")));
        // The tracker action reached the listener, never the adapter.
        assertTrue(adapter.actions.stream().noneMatch(action -> action.type() == ActionType.TRACKER));
        assertTrue(trackers.stream().anyMatch(state -> state.enabled() && state.title().equals("Counter")));

        controller.pause();
        assertEquals(ScriptState.PAUSED, controller.state);
        assertEquals(1, script.pauses.get());
        controller.resume();
        assertEquals(ScriptState.RUNNING, controller.state);
        assertEquals(1, script.resumes.get());

        controller.stop();
        assertEquals(ScriptState.STOPPED, controller.state);
        assertEquals(1, script.stops.get());
        assertEquals(0L, controller.runningMillis());
        // The last tracker state is disabled, so stopping switches the tracker off through the
        // same listener.
        assertFalse(trackers.get(trackers.size() - 1).enabled());
        // A loop pass already under way when stop() came may still finish; no new pass follows.
        Thread.sleep(100);
        // The snapshot is taken after the grace sleep, and with a 10 ms loop delay the second 100
        // ms sleep would give a still-running loop about ten chances to submit again.
        int submitted = adapter.actions.size();
        Thread.sleep(100);
        assertEquals(submitted, adapter.actions.size(), "a stopped script kept acting");
    }

    @Test
    void startWithoutScriptRunPermissionIsRefusedAndClosesTheRuntime() {
        // The session has dashboard but not script.run, so start must refuse before onStart runs
        // and before any action is sent.
        SignIn.signIn("dashboard");
        CountingScript script = new CountingScript(1);
        ClosingRuntime runtime = new ClosingRuntime();

        // This overload also takes a ScriptRuntimeResource, and the refusal still closes it
        // exactly once, so the caller keeps no cleanup duty for a runtime it handed over.
        controller.start(script, adapter, Map.of(), runtime);

        assertEquals(ScriptState.STOPPED, controller.state);
        assertEquals(0, script.starts.get());
        assertTrue(adapter.actions.isEmpty());
        assertEquals(1, runtime.closes.get());
        // The "counter" part is the manifest id, which the controller uses as the log source, in
        // RecordingLog's "LEVEL source: message" format.
        assertTrue(log.contains("WARN counter: RaldaNor auth does not allow script execution."));
    }

    @Test
    void losingPermissionStopsTheScriptAtItsNextAction() throws Exception {
        SignIn.signIn("script.run");
        CountingScript script = new CountingScript(1);
        ClosingRuntime runtime = new ClosingRuntime();
        controller.start(script, adapter, Map.of(), runtime);
        // One pass proves the script is running before the session is taken away.
        assertTrue(script.loops.await(5, TimeUnit.SECONDS));

        // Only the auth context changes here; the script keeps looping, and the controller must
        // notice the missing permission on its own.
        SignIn.signOut();

        // onStop still runs on this forced path, and it is what opens the stopped latch.
        assertTrue(script.stopped.await(5, TimeUnit.SECONDS), "script was not stopped");
        awaitState(ScriptState.STOPPED);
        assertEquals("RaldaNor auth expired", controller.stopReason);
        assertEquals(1, runtime.closes.get());
    }

    @Test
    void aFailingLoopEndsInError() throws Exception {
        SignIn.signIn("script.run");
        CountingScript script = new CountingScript(1);
        // onLoop throws after counting down, so the latch still opens and the failure comes on the
        // first pass.
        script.failOnLoop = true;

        controller.start(script, adapter, Map.of());

        assertTrue(script.loops.await(5, TimeUnit.SECONDS));
        awaitState(ScriptState.ERROR);
        // fail() sets ERROR before it logs, so the line may come a moment later.
        for (int i = 0; i < 250 && log.stream().noneMatch(line -> line.startsWith("ERROR counter: Script failed")); i++) {
            Thread.sleep(20);
        }
        assertTrue(log.stream().anyMatch(line -> line.startsWith("ERROR counter: Script failed")));
    }

    /**
     * Polls every 20 ms for at most 250 tries, about 5 seconds, then asserts, so a timeout reports
     * the state actually reached.
     */
    private void awaitState(ScriptState expected) throws InterruptedException {
        for (int i = 0; i < 250 && controller.state != expected; i++) {
            Thread.sleep(20);
        }
        assertEquals(expected, controller.state);
    }

    /**
     * Accepts every action, keeps each one in submission order, and reports an empty game state
     * marked connected.
     */
    static final class RecordingAdapter implements ServerAdapter {
        final List<BotAction> actions = new CopyOnWriteArrayList<>();
        private final ServerProfile profile = TestProfiles.rsps317();
        private final JPanel surface = new JPanel();

        @Override
        public ServerProfile getProfile() {
            return profile;
        }

        @Override
        public JComponent getSurfaceComponent() {
            return surface;
        }

        @Override
        public void launch() {
        }

        @Override
        public void stop() {
        }

        @Override
        public GameState buildGameState() {
            return GameState.empty().withConnected(true);
        }

        @Override
        public ActionResult perform(BotAction action) {
            actions.add(action);
            return ActionResult.accepted("did " + action.type());
        }
    }

    /**
     * Counts close calls, so tests can check that the runtime is released once, both on refusal
     * and on a forced stop.
     */
    static final class ClosingRuntime implements ScriptRuntimeResource {
        final AtomicInteger closes = new AtomicInteger();

        @Override
        public void validate() {
        }

        @Override
        public void close() {
            closes.incrementAndGet();
        }
    }

    /**
     * Counts each lifecycle callback and submits one keyboard action and one tracker action per
     * pass; its latches let tests wait for passes and for onStop without fixed sleeps.
     */
    static final class CountingScript implements BotScript {
        final AtomicInteger starts = new AtomicInteger();
        final AtomicInteger pauses = new AtomicInteger();
        final AtomicInteger resumes = new AtomicInteger();
        final AtomicInteger stops = new AtomicInteger();
        final CountDownLatch loops;
        final CountDownLatch stopped = new CountDownLatch(1);
        volatile boolean failOnLoop;

        CountingScript(int loopsToWaitFor) {
            this.loops = new CountDownLatch(loopsToWaitFor);
        }

        @Override
        public ScriptManifest manifest() {
            return new ScriptManifest("counter", "Counter", "Counts loop passes", Set.of("RSPS_317"));
        }

        @Override
        public void onStart(ScriptContext context) {
            starts.incrementAndGet();
        }

        @Override
        public ScriptLoopResult onLoop(ScriptContext context) {
            loops.countDown();
            if (failOnLoop) {
                throw new IllegalStateException("boom");
            }
            // The keyboard target falls back to "hi" when the config has no greeting entry.
            context.submit(BotAction.builder(ActionType.KEYBOARD, context.config().get("greeting", "hi")).build());
            // The title "Counter" is what the tracker assertion matches; count 1 goes with one
            // indexed label.0/value.0 pair, and that value is the latch's remaining count.
            context.submit(BotAction.builder(ActionType.TRACKER, "Counter")
                    .attribute("count", 1)
                    .attribute("label.0", "Loops")
                    .attribute("value.0", loops.getCount())
                    .build());
            // Asks for the next pass 10 ms later, which keeps the loop busy enough for the tests
            // to observe quickly.
            return ScriptLoopResult.afterMillis(10);
        }

        @Override
        public void onPause(ScriptContext context) {
            pauses.incrementAndGet();
        }

        @Override
        public void onResume(ScriptContext context) {
            resumes.incrementAndGet();
        }

        @Override
        public void onStop(ScriptContext context) {
            stops.incrementAndGet();
            stopped.countDown();
        }
    }
}
