/*
 * Runs DelanorEmbeddedAdapter on the client jar that StandInDelanor prepares. It checks the game
 * state the adapter reads, the log lines written while attaching, the moving of the client's
 * canvas into the adapter's surface, one inventory action, and item sprite loading. Each test
 * opens StandInDelanor in try-with-resources, so the client, the host window and the changed
 * user.home and user.dir are restored even when an assertion fails.
 */
package com.raldanor.servers.delanor.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameItem;
import com.raldanor.core.GameNpc;
import com.raldanor.core.GameObject;
import com.raldanor.core.GameState;
import com.raldanor.core.WorldPoint;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The embedded Delanor client run on the game-client stand-in (issue 18, job 3). */
class DelanorEmbeddedAdapterTest {
    @TempDir
    Path dir;

    @Test
    void hostsTheStandInClientReadsItsWorldAndPerformsAnAction() throws Exception {
        try (StandInDelanor delanor = StandInDelanor.launch(dir)) {
            DelanorEmbeddedAdapter adapter = delanor.adapter;
            // The profile must point at a .jar file even when the client classes sit in a folder,
            // because StandInDelanor packs such a folder into a jar first.
            assertTrue(delanor.profile.clientJar().orElseThrow().toString().endsWith(".jar"));

            // launch returns once players appear, but widgets and the client frame can come later,
            // so this wait adds both conditions.
            GameState state = delanor.awaitState(s -> !s.widgets().isEmpty() && adapter.clientFrame != null);
            assertTrue(state.connected());
            assertEquals("stand-in", state.playerName());
            assertEquals(new WorldPoint(3222, 3218, 0), state.location());
            assertEquals(2, state.players().size());
            // The list comparison also checks order, so goblin must come before guard as the
            // adapter reads them.
            assertEquals(java.util.List.of("goblin", "guard"), state.npcs().stream().map(GameNpc::name).toList());
            assertEquals(java.util.List.of("Coins x100 @0", "Bronze axe x1 @1"), state.inventoryItems().stream()
                    .map(item -> item.name() + " x" + item.quantity() + " @" + item.slot()).toList());
            assertEquals(10, state.realSkillLevels().get("HITPOINTS"));
            assertEquals(1154, state.skillExperiences().get("HITPOINTS"));
            GameObject tree = state.gameObjects().get(0);
            // Name, id and location are joined into one string, so a failure message shows all
            // three together.
            assertEquals("Tree 1276 " + new WorldPoint(3224, 3220, 0), tree.name() + " " + tree.id() + " " + tree.location());
            assertTrue(state.tiles().stream().anyMatch(tile -> tile.location().equals(state.location())));
            assertTrue(state.widgets().stream().anyMatch(widget -> widget.text().equals("Run 100%")
                    && widget.groupId() == 160 && widget.childId() == 27));

            for (String line : java.util.List.of("INFO delanor: Embedded Delanor content attached.",
                    "INFO delanor: Delanor RuneLite debug overlay registered.",
                    "INFO delanor: Delanor debugger attached to RuneLite Client.")) {
                assertTrue(delanor.log.lines.contains(line), line + " not in " + delanor.log.lines);
            }
            // The client's frame is hidden and its canvas now sits in the adapter's surface.
            assertFalse(adapter.clientFrame.isVisible());
            // Moving the canvas can lag behind hiding the frame, so this polls for up to 5 seconds
            // instead of checking once.
            delanor.awaitCanvas();

            // Acceptance alone does not show the drop took effect, so the inventory is then polled
            // until only one item remains.
            ActionResult dropped = adapter.perform(BotAction.builder(ActionType.INTERACT_ITEM, "Bronze axe")
                    .attribute("slot", 1).attribute("option", "Drop").build());
            assertTrue(dropped.accepted(), dropped.message());
            GameState after = delanor.awaitState(s -> s.inventoryItems().size() == 1);
            // The item left is the one from slot 0, and id 1351, taken from slot 1, no longer
            // appears.
            assertEquals(995, after.inventoryItems().get(0).id());
            assertTrue(after.inventoryItems().stream().map(GameItem::id).noneMatch(id -> id == 1351));
        }
    }

    @Test
    void loadsItemSpritesFromTheClient() throws Exception {
        try (StandInDelanor delanor = StandInDelanor.launch(dir)) {
            // Drawn by the client's ItemDefinition.getSprite; 317 pixels (0 = transparent) become ARGB.
            BufferedImage coins = delanor.adapter.loadItemSprite(995, 100).orElseThrow();
            assertEquals(32, coins.getWidth());
            // The top byte of getRGB is alpha: 0xFF at (6,16) means fully opaque, while 0 at
            // corner (31,31) means fully transparent.
            assertEquals(0xFF, coins.getRGB(6, 16) >>> 24);
            assertEquals(0, coins.getRGB(31, 31));
            // Two different item ids give different pixels at the same point, so each sprite
            // depends on the id it was asked for.
            assertNotEquals(coins.getRGB(6, 16), delanor.adapter.loadItemSprite(1351, 1).orElseThrow().getRGB(6, 16));
            // Id 4151 yields an empty Optional here rather than an exception.
            assertTrue(delanor.adapter.loadItemSprite(4151, 1).isEmpty());
        }
    }
}
