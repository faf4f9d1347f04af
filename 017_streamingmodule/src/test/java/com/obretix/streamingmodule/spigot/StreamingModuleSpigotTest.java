/*
 * Drives the loaded plug-in end to end. start() points the working directory and the plug-in's
 * chat, Helix, status and token-validation endpoints at the twitch and tokenValidation servers,
 * loads the plug-in and takes its ServiceHandler by reflection; startTwitchBot() then links Dana
 * and Eve to Twitch names and waits for the bot in #danalive. Every test shares that one server,
 * service and chat, so live streamers, linked names and added streamers carry over between tests,
 * and tests that switch a setting off switch it back in finally. await and awaitLine poll because
 * the plug-in does its work on its own threads.
 */
package com.obretix.streamingmodule.spigot;

import com.obretix.streamingmodule.general.async.DropService_Async;
import com.obretix.streamingmodule.general.async.LiveStatusChecker_Async;
import com.obretix.streamingmodule.general.async.TwitchConnection_Async;
import com.obretix.streamingmodule.general.async.WatchTimeChecker_Async;
import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.file.streamer.TwitchReward;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.general.platform.twitch.register.StreamerRegisterList;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stub.twitch.TokenValidationProxy;
import stub.twitch.TwitchStandIn;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StreamingModuleSpigotTest {
    @TempDir
    static Path dir;
    static Server server;
    static Player admin;
    static ServiceHandler service;
    static TwitchStandIn twitch;
    static TokenValidationProxy tokenValidation;

    @BeforeAll
    static void start() throws Exception {
        // Set first: the tests read plugins/StreamingModule files under dir, so the plug-in has to
        // see dir as its working directory before it loads.
        System.setProperty("user.dir", dir.toString());
        twitch = new TwitchStandIn(0, 0);
        tokenValidation = new TokenValidationProxy();
        // Validating "bot-token" yields the login "smbot", the same pair that startTwitchBot puts
        // into the register list.
        tokenValidation.tokens.put("bot-token", "smbot");
        tokenValidation.install();
        // Set before loadPlugin so the endpoints are in place whenever the plug-in reads them.
        System.setProperty("streamingmodule.twitch.chatServer", twitch.chatUrl());
        System.setProperty("streamingmodule.twitch.helixUrl", twitch.helixUrl());
        System.setProperty("streamingmodule.statusService", twitch.httpUrl());
        // PubSub's address is fixed inside the Twitch client (not on this machine): off here
        System.setProperty("streamingmodule.twitch.pubsub", "false");
        server = new Server();
        // The plug-in keeps its ServiceHandler in a private field named service; reading it gives
        // the tests direct access to users, streamers, settings and the async jobs.
        Field field = StreamingModuleSpigot.class.getDeclaredField("service");
        field.setAccessible(true);
        service = (ServiceHandler) field.get(server.loadPlugin());
        // Alex holds sm.admin.*, which the admin command tests use; Guest, with no permissions, is
        // the refused case.
        admin = server.join("Alex", Set.of("sm.admin.*"));
        startTwitchBot();
    }

    /** Streamer Dana (channel danalive) with a bot in her chat; viewer Eve (eve_tv) is in that chat. */
    static void startTwitchBot() throws Exception {
        // Dana needs the streamer permissions for smviewers and twitchsettings; Eve needs
        // sm.user.smoptions for the drops-off test.
        server.join("Dana", Set.of("sm.streamer.smviewers", "sm.streamer.twitchsettings"));
        server.join("Eve", Set.of("sm.user.smoptions"));
        // Users are saved on timer threads after joining, so the lookup is repeated until the
        // console shows the name, before any Twitch name is linked.
        awaitLine("sm twitch Dana", "[console] Dana");
        awaitLine("sm twitch Eve", "[console] Eve");
        server.dispatchCommand(server.getPlayerExact("Dana"), "twitch danalive");
        server.dispatchCommand(server.getPlayerExact("Eve"), "twitch eve_tv");
        // Each linked Twitch name must show up before danalive is registered as a streamer.
        awaitLine("sm twitch Eve", "[console] eve_tv");
        awaitLine("sm twitch Dana", "[console] danalive");
        server.dispatchCommand(server.getConsoleSender(), "sm streamer add danalive");
        // The chat holds Eve_TV in mixed case and somebody, who is linked to no player; the
        // viewers test expects eve_tv and not somebody, so the lookup has to ignore case and drop
        // unlinked names.
        twitch.chatters.put("danalive", new ArrayList<>(List.of("Eve_TV", "somebody")));
        // The licensed register list (bot account) stays behind its licence; the test hands one in.
        StreamerRegisterList registerList = new StreamerRegisterList();
        registerList.setBotName("smbot");
        registerList.setoAuth("bot-token");
        service.getTwitchRegisterService().setStreamerRegisterList(registerList);
        // The connection job runs directly on the test thread instead of on its timer; the join
        // may still land later, so it is polled.
        new TwitchConnection_Async(service).run();
        await(() -> twitch.joined("danalive"), "bot joined #danalive");
    }

    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        // Polls at most 150 times with 200 ms sleeps, about 30 s, and stops early once the
        // condition holds.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) Thread.sleep(200);
        // Checked once more so the state after the last sleep counts; on failure the message
        // carries the server log and every chat line sent.
        assertTrue(condition.getAsBoolean(), "timed out waiting for: " + what + "; log " + server.log() + "; chat " + twitch.chatSent);
    }

    @AfterAll
    static void stop() {
        server.disablePlugins();
        twitch.stop();
        tokenValidation.stop();
    }

    @Test
    void streamerAddedByCommandIsSavedAndListed() throws Exception {
        assertTrue(server.dispatchCommand(admin, "sm streamer add somestreamer"));
        assertTrue(Files.readString(dir.resolve("plugins/StreamingModule/streamer.yml")).contains("somestreamer"));
        // Cleared so the check below sees only the output of sm streamer list.
        server.log().clear();
        assertTrue(server.dispatchCommand(admin, "sm streamer list"));
        assertTrue(server.log().contains("[to Alex] somestreamer"), server.log().toString());
        // Completing the prefix "so" must offer exactly somestreamer; danalive is also a streamer
        // but does not start with so.
        assertEquals(List.of("somestreamer"), server.tabComplete(admin, "sm streamer remove so"));
    }

    /** Runs the command until the log holds the line; the plug-in saves users on timer threads. */
    static void awaitLine(String commandLine, String line) throws InterruptedException {
        // At most 100 rounds of 200 ms, about 20 s; the log is cleared every round so only the
        // latest command's output is searched.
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
        // Bob has no permissions but can still run twitch to link his own name.
        server.join("Bob", Set.of());
        awaitLine("sm twitch Bob", "[console] Bob");
        assertTrue(server.dispatchCommand(server.getPlayerExact("Bob"), "twitch bob_tv"));
        awaitLine("sm twitch Bob", "[console] bob_tv");
        // data.sm must be non-empty once a user has been saved.
        assertTrue(Files.size(dir.resolve("plugins/StreamingModule/data.sm")) > 0);
    }

    @Test
    void channelPointRewardRunsItsCommandsForTheLinkedPlayer() throws Exception {
        // join returns the new Player, so Carl joins and links carl_tv in one step.
        server.dispatchCommand(server.join("Carl", Set.of()), "twitch carl_tv");
        awaitLine("sm twitch Carl", "[console] carl_tv");
        // The streamer is built in memory and added straight to the list returned by getStreamers,
        // without any command.
        Streamer streamer = new Streamer("rewardstreamer");
        TwitchReward reward = new TwitchReward();
        reward.setRewardTitle("Diamond");
        reward.setCommands(List.of("give %player% diamond 1"));
        streamer.getSettings().getTwitchRewards().add(reward);
        service.getStreamer().getStreamers().add(streamer);
        server.log().clear();
        // The reward is titled Diamond but requested as diamond; the assertion expects its command
        // to run with %player% replaced by Carl, the player linked to carl_tv.
        service.getTwitchFunctions().sendTwitchRewards("rewardstreamer", "carl_tv", "diamond", null, "carl_tv");
        assertTrue(server.log().contains("[server] CONSOLE ran: give Carl diamond 1"), server.log().toString());
    }

    @Test
    void publicAndPrivateMessagesReachPlayers() {
        server.log().clear();
        // From the console, smpublic broadcasts its text and smprivate sends the rest of the line
        // to the named player.
        server.dispatchCommand(server.getConsoleSender(), "smpublic Hello all");
        server.dispatchCommand(server.getConsoleSender(), "smprivate Alex just you");
        assertTrue(server.log().contains("[broadcast] Hello all"), server.log().toString());
        assertTrue(server.log().contains("[to Alex] just you"), server.log().toString());
    }

    @Test
    void adminCommandsAreRefusedWithoutPermission() {
        Player guest = server.join("Guest", Set.of());
        // A player without sm permissions gets false from the command and no tab suggestions.
        assertFalse(server.dispatchCommand(guest, "sm streamer add other"));
        assertEquals(List.of(), server.tabComplete(guest, "sm "));
    }

    @Test
    void viewersCommandListsLinkedChatters() throws Exception {
        server.log().clear();
        // Of Dana's two chatters only the linked one is listed, in its stored lower-case form.
        assertTrue(server.dispatchCommand(server.getPlayerExact("Dana"), "smviewers"));
        assertTrue(server.log().contains("[to Dana] eve_tv"), server.log().toString());
        assertFalse(server.log().contains("[to Dana] somebody"), server.log().toString());
    }

    @Test
    void sendTwitchPostsToTheStreamersChat() throws Exception {
        // The message is posted asynchronously, so its recorded "#channel text" line is awaited.
        assertTrue(server.dispatchCommand(admin, "sendtwitch danalive hello chat"));
        await(() -> twitch.chatSent.contains("#danalive hello chat"), "chat message");
    }

    @Test
    void chatCommandRunsItsConsoleCommand() throws Exception {
        // the default chat command !viewtime runs "sendtwitch %streamer% @%twitchuser% ..." on the console
        server.log().clear();
        // Eve_TV writes !viewtime in #danalive with colour #FF0000; the line is relayed to Dana in
        // game, and the answer is posted back to the chat.
        twitch.say("danalive", "Eve_TV", "#FF0000", "!viewtime");
        await(() -> server.log().contains("[to Dana] [eve_tv (Eve)](#FF0000):&f !viewtime"), "chat line relayed to the streamer");
        // Only the start of the reply is checked, in lower case, so its casing does not matter.
        await(() -> twitch.chatSent.stream().anyMatch(l -> l.toLowerCase().startsWith("#danalive @eve_tv have watched")), "!viewtime answer");
    }

    @Test
    void liveCheckAnnouncesTheStreamAndPostsToDiscord() throws Exception {
        // Discord stays enabled with the webhook pointing at the twitch server, which records
        // every post.
        service.getSettings().getDiscord().setEnable(true);
        service.getSettings().getDiscord().setWebhookUrl(twitch.webhookUrl());
        twitch.live.add("danalive");
        server.log().clear();
        // Run on the test thread, so the broadcast is already logged when it returns; the Discord
        // post is still awaited.
        new LiveStatusChecker_Async(service).run();
        assertTrue(server.log().contains("[broadcast] &6The streamer &2danalive &6is now live..."), server.log().toString());
        await(() -> twitch.webhooks.stream().anyMatch(w -> w.contains("twitch.tv/danalive") && w.contains("Minecraft")), "Discord post");
    }

    @Test
    void dropsGoToLinkedViewersOfLiveStreams() throws Exception {
        // danalive is marked live directly instead of through the live check; Eve, linked and in
        // that chat, is then a drop candidate.
        service.getStreamerLiveStatus().add("danalive");
        server.log().clear();
        new DropService_Async(service).run();
        // Only that some console command names Eve is checked, not which drop it was.
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("[server] CONSOLE ran: ") && l.contains("Eve")), server.log().toString());
    }

    @Test
    void watchTimeGrowsForChattersOfLiveStreams() throws Exception {
        service.getStreamerLiveStatus().add("danalive");
        Streamer dana = service.getStreamerByName("danalive");
        int before = service.getDatabaseManager().getUsersWatchTime("eve_tv", dana).getWatchTime();
        new WatchTimeChecker_Async(service).run();
        // One run of the job must add exactly one interval to Eve's total for danalive: with 10
        // before and an interval of 5, 15 is expected.
        assertEquals(before + service.getWatchTimeInterval(), service.getDatabaseManager().getUsersWatchTime("eve_tv", dana).getWatchTime());
    }

    @Test
    void helpListsTheCommands() {
        server.log().clear();
        assertTrue(server.dispatchCommand(admin, "sm help"));
        // Any help line that starts with /sm reload and a bar counts; the rest of the line is not
        // checked.
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("[to Alex] /sm reload |")), server.log().toString());
    }

    @Test
    void onlineListsLiveStreamers() {
        service.getStreamerLiveStatus().add("danalive");
        server.log().clear();
        assertTrue(server.dispatchCommand(server.getPlayerExact("Eve"), "online"));
        assertTrue(server.log().contains("[to Eve] danalive"), server.log().toString());
    }

    @Test
    void viewerWithDropsTurnedOffIsNoDropCandidate() {
        Player eve = server.getPlayerExact("Eve");
        try {
            // With drops off, Eve is left out of the viewer list even though she is in the chat,
            // while the search message still appears.
            assertTrue(server.dispatchCommand(eve, "smoptions drops off"));
            server.log().clear();
            assertTrue(server.dispatchCommand(server.getPlayerExact("Dana"), "smviewers"));
            assertTrue(server.log().contains("[to Dana] Searching...."), server.log().toString());
            assertFalse(server.log().contains("[to Dana] eve_tv"), server.log().toString());
        } finally {
            // Switched back on in finally so later tests still find Eve as a viewer and drop
            // candidate.
            server.dispatchCommand(eve, "smoptions drops on");
        }
    }

    @Test
    void twitchSettingsTurnsTheChatRelayOff() throws Exception {
        Player dana = server.getPlayerExact("Dana");
        try {
            assertTrue(server.dispatchCommand(dana, "twitchsettings twitchchat off"));
            // Checked both in memory and in streamer.yml, so the change has to be saved right
            // away.
            assertFalse(service.getStreamerByName("danalive").getSettings().getStreamerOptions().isMcChatMessageEnabled());
            assertTrue(Files.readString(dir.resolve("plugins/StreamingModule/streamer.yml")).contains("mcChatMessageEnabled: false"));
        } finally {
            server.dispatchCommand(dana, "twitchsettings twitchchat on");
        }
    }

    @Test
    void joiningPlayerIsShownTheLiveStreamers() throws Exception {
        // The live list reaches a joining player asynchronously, so it is awaited rather than
        // asserted.
        service.getStreamerLiveStatus().add("danalive");
        server.join("Finn", Set.of());
        await(() -> server.log().contains("[to Finn] danalive"), "live list on join");
    }

    @Test
    void dropsCommandDeliversTheOfflineDrops() throws Exception {
        ModuleUser eve = service.getUserByName("Eve");
        service.addCommandToOfflineList(eve, service.getStreamerByName("danalive"), "give Eve diamond 1");
        // The offline drop is saved in the background, so the test waits for it before running
        // drops.
        await(() -> !service.getFunctions().getOpenDropsForUser(eve).isEmpty(), "open drop saved");
        server.log().clear();
        assertTrue(server.dispatchCommand(server.getPlayerExact("Eve"), "drops"));
        await(() -> server.log().contains("[server] CONSOLE ran: give Eve diamond 1"), "offline drop delivered");
        // Once delivered, the drop must be marked transferred so it no longer counts as open.
        await(() -> service.getFunctions().getOpenDropsForUser(eve).isEmpty(), "drop marked transferred");
    }
}
