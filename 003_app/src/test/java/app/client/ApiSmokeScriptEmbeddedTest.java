package app.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.api.ScriptState;
import com.raldanor.auth.SignIn;
import com.raldanor.core.scripts.ScriptController;
import com.raldanor.servers.delanor.adapter.StandInDelanor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The built-in API smoke test, run from the dashboard's script list on the embedded stand-in client (issue 18, job 5). */
class ApiSmokeScriptEmbeddedTest {
    @TempDir
    Path dir;

    @AfterEach
    void tearDown() {
        SignIn.signOut();
        System.clearProperty("raldanor.developmentScripts");
    }

    @Test
    void writesItsRecordingAgainstTheEmbeddedClient() throws Exception {
        System.setProperty("raldanor.developmentScripts", "true");
        SignIn.signIn("dashboard", "script.run");
        ScriptDescriptor smoke = ScriptCatalog.discover().get(0);
        assertEquals("api-smoke-test", smoke.manifest().id());
        Map<String, String> config = new HashMap<>(smoke.defaultConfig());
        // The default output path is relative to the working directory; the test points it at its folder.
        Path recordings = dir.resolve("recordings");
        config.put("outputPath", recordings.resolve("api-smoke-{server}-{timestamp}.txt").toString());

        try (StandInDelanor delanor = StandInDelanor.launch(dir);
             ScriptController controller = new ScriptController(delanor.log, () -> { }, null)) {
            delanor.awaitState(state -> !state.widgets().isEmpty());
            controller.start(smoke.create(), delanor.adapter, config);
            for (int i = 0; i < 300 && controller.state != ScriptState.STOPPED; i++) {
                Thread.sleep(100);
            }
            assertEquals(ScriptState.STOPPED, controller.state, delanor.log.lines.toString());
            assertEquals("API smoke test complete", controller.stopReason);
        }

        Path report;
        try (Stream<Path> files = Files.list(recordings)) {
            List<Path> written = files.toList();
            assertEquals(1, written.size(), written.toString());
            report = written.get(0);
        }
        assertTrue(report.getFileName().toString().matches("api-smoke-delanor-\\d{8}-\\d{6}\\.txt"), report.toString());
        List<String> lines = Files.readAllLines(report);
        // Reads of each kind came from the stand-in client.
        for (String line : List.of("PASS game.getPlayerName - stand-in", "PASS inventory.getItem(name) - Coins",
                "PASS npcs.nearest(name) - guard", "PASS skills.getExperience - 1154",
                "PASS object.wrapper.fields - Tree id=1276 type=GAME_OBJECT loc=WorldPoint[x=3224, y=3220, plane=0] actions=[]",
                "PASS tiles.snapshot.size - count=1024", "PASS widgets.snapshot.size - count=3")) {
            assertTrue(lines.contains(line), line + " not in " + lines);
        }
        // The one failing probe: the adapter counts every state read as a tick (its tickCounter),
        // and the probe compares a snapshot taken before the api.refreshState probe refreshed twice.
        assertEquals(List.of("FAIL game.getTick"), lines.stream().filter(line -> line.startsWith("FAIL"))
                .map(line -> line.substring(0, line.indexOf(" - "))).toList(), lines.toString());
    }
}
