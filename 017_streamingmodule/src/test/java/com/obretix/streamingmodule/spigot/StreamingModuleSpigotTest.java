package com.obretix.streamingmodule.spigot;

import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.file.streamer.TwitchReward;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StreamingModuleSpigotTest {
    @TempDir
    static Path dir;
    static Server server;
    static Player admin;
    static ServiceHandler service;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("user.dir", dir.toString());
        server = new Server();
        Field field = StreamingModuleSpigot.class.getDeclaredField("service");
        field.setAccessible(true);
        service = (ServiceHandler) field.get(server.loadPlugin());
        admin = server.join("Alex", Set.of("sm.admin.*"));
    }

    @AfterAll
    static void stop() {
        server.disablePlugins();
    }

    @Test
    void streamerAddedByCommandIsSavedAndListed() throws Exception {
        assertTrue(server.dispatchCommand(admin, "sm streamer add somestreamer"));
        assertTrue(Files.readString(dir.resolve("plugins/StreamingModule/streamer.yml")).contains("somestreamer"));
        server.log().clear();
        assertTrue(server.dispatchCommand(admin, "sm streamer list"));
        assertTrue(server.log().contains("[to Alex] somestreamer"), server.log().toString());
        assertEquals(List.of("somestreamer"), server.tabComplete(admin, "sm streamer remove so"));
    }

    /** Runs the command until the log holds the line; the plug-in saves users on timer threads. */
    static void awaitLine(String commandLine, String line) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            server.log().clear();
            server.dispatchCommand(server.getConsoleSender(), commandLine);
            if (server.log().contains(line)) return;
            Thread.sleep(200);
        }
        throw new AssertionError("no '" + line + "' after " + commandLine + ": " + server.log());
    }

    @Test
    void joinRegistersUserAndTwitchNameIsStored() throws Exception {
        server.join("Bob", Set.of());
        awaitLine("sm twitch Bob", "[console] Bob");
        assertTrue(server.dispatchCommand(server.getPlayerExact("Bob"), "twitch bob_tv"));
        awaitLine("sm twitch Bob", "[console] bob_tv");
        assertTrue(Files.size(dir.resolve("plugins/StreamingModule/data.sm")) > 0);
    }

    @Test
    void channelPointRewardRunsItsCommandsForTheLinkedPlayer() throws Exception {
        server.dispatchCommand(server.join("Carl", Set.of()), "twitch carl_tv");
        awaitLine("sm twitch Carl", "[console] carl_tv");
        Streamer streamer = new Streamer("rewardstreamer");
        TwitchReward reward = new TwitchReward();
        reward.setRewardTitle("Diamond");
        reward.setCommands(List.of("give %player% diamond 1"));
        streamer.getSettings().getTwitchRewards().add(reward);
        service.getStreamer().getStreamers().add(streamer);
        server.log().clear();
        service.getTwitchFunctions().sendTwitchRewards("rewardstreamer", "carl_tv", "diamond", null, "carl_tv");
        assertTrue(server.log().contains("[server] CONSOLE ran: give Carl diamond 1"), server.log().toString());
    }

    @Test
    void publicAndPrivateMessagesReachPlayers() {
        server.log().clear();
        server.dispatchCommand(server.getConsoleSender(), "smpublic Hello all");
        server.dispatchCommand(server.getConsoleSender(), "smprivate Alex just you");
        assertTrue(server.log().contains("[broadcast] Hello all"), server.log().toString());
        assertTrue(server.log().contains("[to Alex] just you"), server.log().toString());
    }

    @Test
    void adminCommandsAreRefusedWithoutPermission() {
        Player guest = server.join("Guest", Set.of());
        assertFalse(server.dispatchCommand(guest, "sm streamer add other"));
        assertEquals(List.of(), server.tabComplete(guest, "sm "));
    }
}
