/*
 * Drives ScriptRunner with a fake runtime and a recording script. The fake runtime drains queued
 * chat events on each read, records every action sent and always reports itself connected. The
 * script counts starts and stops, records chat text and submits a keyboard action on every loop.
 * It releases a latch once chat has arrived. Tracker states the runner publishes are gathered in a
 * list, and the session put into SessionHolder decides whether a start is allowed. Each test
 * closes the runner and clears the session afterwards.
 */
package app.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.api.BotScript;
import com.raldanor.api.ChatMessageEvent;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.ScriptLoopResult;
import com.raldanor.api.ScriptManifest;
import com.raldanor.api.ScriptState;
import com.raldanor.api.ScriptTracker;
import com.raldanor.auth.SignIn;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameState;
import com.raldanor.core.ServerProfile;
import com.raldanor.core.ServerRuntimeState;
import com.raldanor.core.scripts.RecordingLog;
import com.raldanor.testing.TestProfiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ScriptRunnerTest {

    private final RecordingLog recording = new RecordingLog();
    /**
     * The same list the RecordingLog writes to, so assertions can look for exact log lines.
     */
    private final List<String> log = recording.lines;
    /**
     * Copy-on-write because the runner publishes tracker states from its own thread while the test
     * reads them.
     */
    private final List<TrackerState> trackers = new CopyOnWriteArrayList<>();
    private final FakeRuntime runtime = new FakeRuntime();
    /**
     * Built once per test instance, with an empty callback and the tracker list's add as its
     * tracker sink.
     */
    private final ScriptRunner runner = new ScriptRunner(recording, () -> { }, trackers::add);

    @AfterEach
    void tearDown() {
        runner.close();
        SessionHolder.clear();
    }

    @Test
    void runsAScriptWithChatAndTrackerThenStops() throws Exception {
        SessionHolder.apply(SignIn.session("script.run"));
        ChatScript script = new ChatScript();
        // Queued before start. The test expects the runner to drain and drop this event rather
        // than deliver it.
        runtime.chat.add(new ChatMessageEvent("game", "", "queued before start"));

        // Config values are strings, so the loop interval is given as "50".
        runner.start(script, runtime, Map.of("loopMillis", "50"));
        runtime.chat.add(new ChatMessageEvent("public", "Bob", "hi"));

        // The latch needs two loops that each saw chat, so at least two loops ran after the
        // message arrived.
        assertTrue(script.loops.await(5, TimeUnit.SECONDS), "loop did not run");
        // Chat queued before the start is dropped; chat during the run reaches the script.
        assertEquals(List.of("hi"), script.chat);
        assertTrue(runtime.actions.stream().anyMatch(action -> action.type() == ActionType.KEYBOARD));
        assertTrue(trackers.stream().anyMatch(state -> state.enabled() && state.title().equals("Chat")));

        runner.stop();
        assertEquals(ScriptState.STOPPED, runner.state);
        assertEquals(1, script.stops.get());
        // After stop, the last tracker state published is a disabled one.
        assertTrue(!trackers.get(trackers.size() - 1).enabled());
    }

    @Test
    void startWithoutScriptRunPermissionIsRefused() {
        // This session lacks script.run, so the start must be refused.
        SessionHolder.apply(SignIn.session("dashboard"));
        ChatScript script = new ChatScript();
        AtomicInteger closes = new AtomicInteger();
        // The remote runtime counts its closes, which shows that a refused start still closes the
        // runtime it was handed.
        RemoteRuntime remote = new RemoteRuntime() {
            @Override
            public void poll() {
            }

            @Override
            public void close() {
                closes.incrementAndGet();
            }
        };

        runner.startWithRuntime(script, runtime, Map.of(), remote);

        assertEquals(ScriptState.STOPPED, runner.state);
        assertEquals(0, script.starts.get());
        // Closed exactly once, not left open and not closed twice.
        assertEquals(1, closes.get());
        assertTrue(log.contains("WARN chat: RaldaNor auth does not allow script execution."));
    }

    static final class FakeRuntime implements BotRuntime {
        final List<BotAction> actions = new CopyOnWriteArrayList<>();
        final ConcurrentLinkedQueue<ChatMessageEvent> chat = new ConcurrentLinkedQueue<>();
        private final ServerProfile profile = TestProfiles.rsps317();
        private final JPanel panel = new JPanel();

        @Override
        public ServerProfile getProfile() {
            return profile;
        }

        @Override
        public ServerRuntimeState getState() {
            return ServerRuntimeState.CONNECTED;
        }

        @Override
        public JComponent getComponent() {
            return panel;
        }

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public GameState getGameState() {
            return GameState.empty().withConnected(true);
        }

        @Override
        public List<ChatMessageEvent> getChatMessages() {
            List<ChatMessageEvent> drained = new ArrayList<>();
            // Polls until the queue is empty. An event added after the poll returns null waits for
            // the next call.
            for (ChatMessageEvent event; (event = chat.poll()) != null; ) {
                drained.add(event);
            }
            return drained;
        }

        @Override
        public ActionResult send(BotAction action) {
            actions.add(action);
            return ActionResult.accepted("sent " + action.type());
        }
    }

    static final class ChatScript implements BotScript {
        final AtomicInteger starts = new AtomicInteger();
        final AtomicInteger stops = new AtomicInteger();
        final List<String> chat = new CopyOnWriteArrayList<>();
        /**
         * A count of two, released only after two loops that saw chat.
         */
        final CountDownLatch loops = new CountDownLatch(2);

        @Override
        public ScriptManifest manifest() {
            return new ScriptManifest("chat", "Chat", "", Set.of("RSPS_317"));
        }

        @Override
        public void onStart(ScriptContext context) {
            starts.incrementAndGet();
        }

        @Override
        public ScriptTracker tracker() {
            // An enabled tracker whose snapshot is built on demand, titled Chat, with the current
            // count of received lines.
            return new ScriptTracker(true, 100L, context -> new ScriptTracker.Snapshot(true, "Chat",
                    List.of(new ScriptTracker.Entry("Lines", String.valueOf(chat.size())))));
        }

        @Override
        public void onChatMessage(ChatMessageEvent message) {
            chat.add(message.message());
        }

        @Override
        public ScriptLoopResult onLoop(ScriptContext context) {
            context.submit(BotAction.builder(ActionType.KEYBOARD, "reply").build());
            // Counts down only once chat has arrived, so loops before the first message do not
            // release the latch.
            if (!chat.isEmpty()) {
                loops.countDown();
            }
            return new ScriptLoopResult(0L, true);
        }

        @Override
        public void onStop(ScriptContext context) {
            stops.incrementAndGet();
        }
    }
}
