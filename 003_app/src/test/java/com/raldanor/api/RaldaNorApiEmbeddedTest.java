package com.raldanor.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.api.wrappers.Npc;
import com.raldanor.auth.SignIn;
import com.raldanor.core.ActionResult;
import com.raldanor.core.GameState;
import com.raldanor.core.scripts.ScriptController;
import com.raldanor.servers.delanor.adapter.StandInDelanor;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A script's API call becomes an action on the embedded stand-in client (issue 18, jobs 6 and 8). */
class RaldaNorApiEmbeddedTest {
    @TempDir
    Path dir;

    @AfterEach
    void signOut() {
        SignIn.signOut();
    }

    @Test
    void npcsApiAttackReachesTheStandInClient() throws Exception {
        SignIn.signIn("script.run");
        try (StandInDelanor delanor = StandInDelanor.launch(dir);
             ScriptController controller = new ScriptController(delanor.log, () -> { }, null)) {
            // nearest may return null. That case becomes a rejected result, so the assertion below
            // prints its message.
            ActionResult result = runOnce(controller, delanor, "attack-goblin", context -> {
                Npc goblin = context.api().npcs().nearest("goblin");
                return goblin == null ? ActionResult.rejected("no goblin") : goblin.interact("Attack");
            });
            assertTrue(result.accepted(), result.message());
            // The accepted message names the opcode sent and the goblin it targeted.
            assertTrue(result.message().contains("opcode=20 -> goblin[0]"), result.message());
            // The stand-in's player walks up to the goblin and fights it: attack experience rises.
            GameState state = delanor.awaitState(s -> s.skillExperiences().getOrDefault("ATTACK", 0) > 0);
            assertEquals(3, state.location().distanceTo(new com.raldanor.core.WorldPoint(3222, 3218, 0)));
            // The controller logs the call's result at INFO under the script id.
            assertTrue(delanor.log.lines.contains("INFO attack-goblin: " + result.message()), delanor.log.lines.toString());
        }
    }

    @Test
    void keyboardTypeReachesTheStandInCanvas() throws Exception {
        SignIn.signIn("script.run");
        try (StandInDelanor delanor = StandInDelanor.launch(dir);
             ScriptController controller = new ScriptController(delanor.log, () -> { }, null)) {
            // Waits for the canvas before typing, since the key events are delivered to it.
            delanor.awaitCanvas();
            ActionResult result = runOnce(controller, delanor, "chat", context -> context.api().keyboard().type("hello"));
            assertTrue(result.accepted(), result.message());
            // The key events reach the client's canvas, whose chatbox input line shows the typed text.
            delanor.awaitState(s -> s.widgets().stream().anyMatch(widget -> widget.text().equals("stand-in: hello*")));
        }
    }

    /** Starts a script whose one loop makes the API call, and hands back the call's result. */
    private static ActionResult runOnce(ScriptController controller, StandInDelanor delanor, String id,
            Function<ScriptContext, ActionResult> call) throws Exception {
        CompletableFuture<ActionResult> result = new CompletableFuture<>();
        BotScript script = new BotScript() {
            @Override
            public ScriptManifest manifest() {
                return new ScriptManifest(id, id, "Makes one API call", Set.of("RSPS_317"));
            }

            @Override
            public ScriptLoopResult onLoop(ScriptContext context) {
                // The future is completed before requestStop, so the test gets the result even if
                // the stop ends the script at once.
                result.complete(call.apply(context));
                context.requestStop("done");
                return ScriptLoopResult.afterMillis(1000);
            }
        };
        controller.start(script, delanor.adapter, Map.of());
        // Waits at most 10 seconds; a script that never loops makes this throw a TimeoutException.
        return result.get(10, TimeUnit.SECONDS);
    }
}
