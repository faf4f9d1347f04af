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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A script's API call becomes an action on the embedded stand-in client (issue 18, job 6). */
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
        CompletableFuture<ActionResult> attack = new CompletableFuture<>();
        BotScript script = new BotScript() {
            @Override
            public ScriptManifest manifest() {
                return new ScriptManifest("attack-goblin", "Attack goblin", "Attacks the nearest goblin", Set.of("RSPS_317"));
            }

            @Override
            public ScriptLoopResult onLoop(ScriptContext context) {
                Npc goblin = context.api().npcs().nearest("goblin");
                attack.complete(goblin == null ? ActionResult.rejected("no goblin") : goblin.interact("Attack"));
                context.requestStop("done");
                return ScriptLoopResult.afterMillis(1000);
            }
        };
        try (StandInDelanor delanor = StandInDelanor.launch(dir);
             ScriptController controller = new ScriptController(delanor.log, () -> { }, null)) {
            controller.start(script, delanor.adapter, Map.of());

            ActionResult result = attack.get(10, TimeUnit.SECONDS);
            assertTrue(result.accepted(), result.message());
            assertTrue(result.message().contains("opcode=20 -> goblin[0]"), result.message());
            // The stand-in's player walks up to the goblin and fights it: attack experience rises.
            GameState state = delanor.awaitState(s -> s.skillExperiences().getOrDefault("ATTACK", 0) > 0);
            assertEquals(3, state.location().distanceTo(new com.raldanor.core.WorldPoint(3222, 3218, 0)));
            assertTrue(delanor.log.lines.contains("INFO attack-goblin: " + result.message()), delanor.log.lines.toString());
        }
    }
}
