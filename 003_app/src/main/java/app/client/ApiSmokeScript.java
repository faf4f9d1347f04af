/*
 * Runs a one-shot check of the scripting API. On its first loop it builds a ProbeRunner, which
 * refreshes one GameState snapshot and runs the read checks against it. A read check either
 * compares a live getter with the snapshot or just records that the call returned without
 * throwing, and each result is recorded as PASS, SKIP or FAIL. The PROBES table lists each probe
 * id with its group and an action flag, and defaultConfig turns each id into an empty status key.
 * Interaction checks run only for a selected "actions." probe or in safeActions mode, each behind
 * its own allow flags. Full runs can write a report to a file path made unique.
 */
package app.client;

import com.raldanor.api.BotScript;
import com.raldanor.api.ScriptConfiguration;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.ScriptLoopResult;
import com.raldanor.api.ScriptManifest;
import com.raldanor.api.RaldaNorApi;
import com.raldanor.api.game.Combat;
import com.raldanor.api.game.Magic;
import com.raldanor.api.game.Skills;
import com.raldanor.api.wrappers.GameObject;
import com.raldanor.api.wrappers.GroundItem;
import com.raldanor.api.wrappers.Item;
import com.raldanor.api.wrappers.Npc;
import com.raldanor.api.wrappers.Player;
import com.raldanor.api.wrappers.Tile;
import com.raldanor.api.wrappers.Widget;
import com.raldanor.core.ActionResult;
import com.raldanor.core.GameState;
import com.raldanor.core.WorldPoint;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ApiSmokeScript implements BotScript {
    /**
     * Formats the {timestamp} placeholder of outputPath. The zone is attached because formatting
     * an Instant with a date-time pattern needs a zone to resolve the fields. The result is digits
     * only, with date and time joined by a hyphen, so report names sort in time order.
     */
    static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")
        .withZone(ZoneId.systemDefault());
    /**
     * Lowercase words that isActionAllowed tests by substring against the normalized option name.
     * Because containment is used, any longer option holding one of these words is blocked too,
     * e.g. "Drop-all" holds "drop" and "Attack npc" holds "attack".
     */
    static final Set<String> RISKY_ACTION_WORDS = Set.of(
        "attack", "duel", "challenge", "trade", "trade with", "stake", "drop", "destroy", "break", "release", "discard"
    );
    /**
     * Options registered by configuration(). The "probe" selector and the per-probe status keys
     * are seeded by defaultConfig but are not part of this list.
     */
    private static final List<String> CONFIG_KEYS = List.of(
        "mode", "outputPath", "writeReport", "logPassed",
        "objectId", "objectAction", "npcName", "npcAction", "itemId", "itemAction",
        "secondaryItemId", "groundItemId", "groundItemAction", "playerAction",
        "invokeIdentifier", "invokeOpcode", "invokeParam0", "invokeParam1", "invokeOption", "invokeTarget",
        "keyboardText", "chatMessage", "walkX", "walkY", "walkPlane", "widgetId", "widgetOption",
        "prayerName", "teleportCategory", "teleportName",
        "allowPlayerActions", "allowDropActions", "allowKeyboardActions", "allowMovementActions",
        "allowItemOnActions", "allowInvokeActions", "allowRiskyActions"
    );

    /**
     * Returns the shared probe table, which List.of makes unmodifiable, so callers can enumerate
     * ids without changing what runProbes reports.
     */
    public static List<ProbeSpec> probes() {
        return PROBES;
    }

    /**
     * Status key for one probe, e.g. "api.context" gives "probeStatus.api.context". defaultConfig
     * seeds each of these keys with an empty value.
     */
    public static String statusKey(String probeId) {
        return "probeStatus." + probeId;
    }

    /**
     * Each id must equal, character for character, the name that ProbeRunner passes to pass, skip
     * or fail. Single-probe mode matches by string equality, so an id with no matching call ends
     * as "unknown API smoke probe". Entries flagged true are reachable only through the action
     * switch in runProbes, and the real run order is the hard-coded order there, not the order of
     * this list.
     */
    private static final List<ProbeSpec> PROBES = List.of(
        createProbe("api", "api.context", false),
        createProbe("api", "api.state", false),
        createProbe("api", "api.refreshState", false),
        createProbe("impact", "impact.serverApi", false),
        createProbe("impact", "impact.clientVersion", false),
        createProbe("impact", "impact.opcodeTable", false),
        createProbe("game", "game.isConnected", false),
        createProbe("game", "game.getPlayerName", false),
        createProbe("game", "game.getLocation", false),
        createProbe("game", "game.getTick", false),
        createProbe("game", "game.getLocalPlayer", false),
        createProbe("inventory", "inventory.query", false),
        createProbe("inventory", "inventory.size", false),
        createProbe("inventory", "inventory.getEmptySlots", false),
        createProbe("inventory", "inventory.isEmpty", false),
        createProbe("inventory", "inventory.isFull", false),
        createProbe("inventory", "inventory.contains(predicate)", false),
        createProbe("inventory", "inventory.getItem(id)", false),
        createProbe("inventory", "inventory.getItem(name)", false),
        createProbe("inventory", "inventory.contains(id)", false),
        createProbe("inventory", "inventory.contains(name)", false),
        createProbe("inventory", "inventory.getCount(id)", false),
        createProbe("inventory", "item.wrapper.fields", false),
        createProbe("equipment", "equipment.getPlayerWeaponType", false),
        createProbe("equipment", "equipment.hasLoadoutItem", false),
        createProbe("players", "players.query", false),
        createProbe("players", "players.getLocal", false),
        createProbe("players", "players.distanceTo(location)", false),
        createProbe("players", "player.wrapper.fields", false),
        createProbe("npcs", "npcs.query", false),
        createProbe("npcs", "npcs.nearest(name)", false),
        createProbe("npcs", "npcs.hasLOS", false),
        createProbe("npcs", "npcs.getNearbyPlayerCount", false),
        createProbe("npcs", "npc.wrapper.fields", false),
        createProbe("npcs", "npcs.snapshot.size", false),
        createProbe("objects", "gameObjects.query", false),
        createProbe("objects", "gameObjects.nearest(id)", false),
        createProbe("objects", "gameObjects.findTileObject", false),
        createProbe("objects", "gameObjects.objectIdEquals", false),
        createProbe("objects", "gameObjects.checkImpostorIds", false),
        createProbe("objects", "object.wrapper.fields", false),
        createProbe("objects", "objects.snapshot.size", false),
        createProbe("groundItems", "groundItems.query", false),
        createProbe("groundItems", "groundItems.LOOT_LIST", false),
        createProbe("groundItems", "groundItems.nearest(name)", false),
        createProbe("groundItems", "groundItem.wrapper.fields", false),
        createProbe("groundItems", "groundItems.snapshot.size", false),
        createProbe("tiles", "tiles.getAt(location)", false),
        createProbe("tiles", "tile.wrapper.fields", false),
        createProbe("tiles", "tiles.query", false),
        createProbe("tiles", "tiles.query.within", false),
        createProbe("tiles", "tiles.query.walkable", false),
        createProbe("tiles", "tiles.snapshot.size", false),
        createProbe("pathing", "pathing.getLocation", false),
        createProbe("pathing", "pathing.distanceTo(location)", false),
        createProbe("pathing", "pathing.isMoving", false),
        createProbe("pathing", "pathing.getRunEnergy", false),
        createProbe("pathing", "pathing.isRunEnabled", false),
        createProbe("pathing", "pathing.walkable(location)", false),
        createProbe("graphics", "graphicsObjects.query", false),
        createProbe("graphics", "graphicsObjects.snapshot.size", false),
        createProbe("graphics", "projectiles.snapshot.available", false),
        createProbe("widgets", "widgets.PACK", false),
        createProbe("widgets", "widgets.TO_GROUP", false),
        createProbe("widgets", "widgets.TO_CHILD", false),
        createProbe("widgets", "widgets.query", false),
        createProbe("widgets", "widgets.getWidget(id)", false),
        createProbe("widgets", "widgets.getWidget(group,child)", false),
        createProbe("widgets", "widgets.isUsable", false),
        createProbe("widgets", "widgets.getItems", false),
        createProbe("widgets", "widget.wrapper.fields", false),
        createProbe("widgets", "widgets.snapshot.size", false),
        createProbe("skills", "skills.getCurrentLevel", false),
        createProbe("skills", "skills.getBoostedLevel", false),
        createProbe("skills", "skills.getRealLevel", false),
        createProbe("skills", "skills.getLevel", false),
        createProbe("skills", "skills.getExperience", false),
        createProbe("skills", "skills.getTotalLevel", false),
        createProbe("skills", "skills.getHighestCombatSkill", false),
        createProbe("skills", "skills.shouldBoost", false),
        createProbe("skills", "skills.snapshot.maps", false),
        createProbe("combat", "combat.getCurrentHealth", false),
        createProbe("combat", "combat.getMaxHealth", false),
        createProbe("combat", "combat.getMissingHealth", false),
        createProbe("combat", "combat.getHealthPercent", false),
        createProbe("combat", "combat.inCombat", false),
        createProbe("combat", "combat.getAttackableNPC(name)", false),
        createProbe("combat", "combat.isSpecEnabled", false),
        createProbe("combat", "combat.specialEnabled", false),
        createProbe("combat", "combat.getSpecEnergy", false),
        createProbe("combat", "combat.getAttackStyle", false),
        createProbe("combat", "combat.isRetaliating", false),
        createProbe("combat", "combat.isPoisoned", false),
        createProbe("combat", "combat.isVenomed", false),
        createProbe("combat", "combat.isAntifired", false),
        createProbe("combat", "combat.isSuperAntifired", false),
        createProbe("combat", "combat.vitals.snapshot", false),
        createProbe("bank", "bank.getClosestBank", false),
        createProbe("bank", "bank.bankDistance", false),
        createProbe("bank", "bank.isOpen", false),
        createProbe("bank", "bank.isDepositBoxOpen", false),
        createProbe("bank", "bank.isNotedWithdrawMode", false),
        createProbe("bank", "bank.currentTab", false),
        createProbe("bank", "bank.getTabs", false),
        createProbe("bank", "bank.getOccupiedSlots", false),
        createProbe("bank", "bank.getFreeSlots", false),
        createProbe("bank", "bank.getCapacity", false),
        createProbe("bank", "bank.inventory", false),
        createProbe("bank", "bank.depositBox", false),
        createProbe("shop", "shop.isOpen", false),
        createProbe("shop", "shop.query", false),
        createProbe("trade", "trade.isOpen", false),
        createProbe("trade", "trade.getTradeState", false),
        createProbe("trade", "trade.getYourTradeValue", false),
        createProbe("trade", "trade.getTheirTradeValue", false),
        createProbe("trade", "trade.waitingForYou", false),
        createProbe("trade", "trade.waitingForThem", false),
        createProbe("trade", "trade.hasActiveTradeRequest", false),
        createProbe("trade", "trade.query(yours)", false),
        createProbe("trade", "trade.query(theirs)", false),
        createProbe("trade", "trade.onChatMessage", false),
        createProbe("tradingPost", "tradingPost.isOpen", false),
        createProbe("tradingPost", "tradingPost.query", false),
        createProbe("tradingPost", "tradingPost.pendingPurchase", false),
        createProbe("magic", "magic.isAutoCasting", false),
        createProbe("magic", "magic.isSpellSelected", false),
        createProbe("prayer", "prayer.getPoints", false),
        createProbe("prayer", "prayer.getMaxPoints", false),
        createProbe("prayer", "prayer.isEnabled", false),
        createProbe("teleporter", "teleporter.isOpen", false),
        createProbe("user", "user.getUsername", false),
        createProbe("user", "user.getToken", false),
        createProbe("user", "user.getHWID", false),
        createProbe("user", "user.isAuthenticated", false),
        createProbe("antiBan", "antiBan.getStaff", false),
        createProbe("antiBan", "antiBan.isStaffMember", false),
        createProbe("antiBan", "antiBan.nearbyStaff", false),
        createProbe("antiBan", "antiBan.staffNearby", false),
        createProbe("actions", "actions.api.invoke", true),
        createProbe("actions", "actions.npc", true),
        createProbe("actions", "actions.object", true),
        createProbe("actions", "actions.item", true),
        createProbe("actions", "actions.groundItem", true),
        createProbe("actions", "actions.player", true),
        createProbe("actions", "actions.inventory.wear(id)", true),
        createProbe("actions", "actions.inventory.use(id)", true),
        createProbe("actions", "actions.inventory.drop(id)", true),
        createProbe("actions", "actions.item.use", true),
        createProbe("actions", "actions.item.eat", true),
        createProbe("actions", "actions.item.wear", true),
        createProbe("actions", "actions.inventory.itemOnItem", true),
        createProbe("actions", "actions.inventory.itemOnNpc", true),
        createProbe("actions", "actions.inventory.itemOnObject", true),
        createProbe("actions", "actions.equipment.equip", true),
        createProbe("actions", "actions.bank.openBank", true),
        createProbe("actions", "actions.bank.openBankAction", true),
        createProbe("actions", "actions.bank.close", true),
        createProbe("actions", "actions.bank.setWithdrawMode", true),
        createProbe("actions", "actions.combat.special", true),
        createProbe("actions", "actions.combat.enableSpecial", true),
        createProbe("actions", "actions.combat.setAttackStyle", true),
        createProbe("actions", "actions.combat.setRetaliate", true),
        createProbe("actions", "actions.keyboard.enter", true),
        createProbe("actions", "actions.keyboard.space", true),
        createProbe("actions", "actions.keyboard.type", true),
        createProbe("actions", "actions.keyboard.chat", true),
        createProbe("actions", "actions.magic.selectSpell", true),
        createProbe("actions", "actions.magic.teleportHome", true),
        createProbe("actions", "actions.magic.lastTeleport", true),
        createProbe("actions", "actions.pathing.toggleRun", true),
        createProbe("actions", "actions.pathing.walkToTile", true),
        createProbe("actions", "actions.pathing.walkPoint", true),
        createProbe("actions", "actions.pathing.walkMiniMap", true),
        createProbe("actions", "actions.prayer.enable", true),
        createProbe("actions", "actions.prayer.disable", true),
        createProbe("actions", "actions.prayer.setEnabled", true),
        createProbe("actions", "actions.teleporter.open", true),
        createProbe("actions", "actions.teleporter.lastTeleport", true),
        createProbe("actions", "actions.teleporter.teleport", true),
        createProbe("actions", "actions.widget.interact", true)
    );

    /**
     * Set after the first loop has run the probes, so later loops only repeat the stop request
     * instead of running every check again. onStart clears it.
     */
    private boolean finished;

    @Override
    public ScriptManifest manifest() {
        // The id, display name, description and the set of server kinds this script declares
        // support for.
        return new ScriptManifest(
            "api-smoke-test",
            "API Smoke Test",
            "Runs read-only API checks and individually gated interaction checks, including the complete Impact action bridge.",
            Set.of("RSPS_317", "OSRS", "CUSTOM")
        );
    }

    @Override
    public Map<String, String> defaultConfig() {
        // A LinkedHashMap keeps these defaults in insertion order. A "probe" value of "all" or
        // blank means a full run, and any other value selects one probe by its exact id.
        var defaults = new LinkedHashMap<String, String>();
        defaults.put("probe", "all");
        defaults.put("mode", "readOnly");
        defaults.put("outputPath", "recordings/api-smoke-{server}-{timestamp}.txt");
        defaults.put("writeReport", "true");
        defaults.put("logPassed", "true");
        // The target ids and option names here are non-empty, so in safeActions mode the npc,
        // object, item and ground-item actions act on them whenever a matching target is present,
        // since those four have no allow flag. objectId also chooses which object the read-only
        // objects checks inspect.
        defaults.put("objectId", "31858");
        defaults.put("objectAction", "First");
        defaults.put("npcName", "Trading Clerk");
        defaults.put("npcAction", "Bank");
        defaults.put("itemId", "2550");
        defaults.put("itemAction", "Wear");
        defaults.put("secondaryItemId", "995");
        defaults.put("groundItemId", "995");
        defaults.put("groundItemAction", "Take");
        defaults.put("playerAction", "Follow");
        defaults.put("invokeIdentifier", "0");
        defaults.put("invokeOpcode", "0");
        defaults.put("invokeParam0", "0");
        defaults.put("invokeParam1", "0");
        defaults.put("invokeOption", "Examine");
        defaults.put("invokeTarget", "API smoke");
        defaults.put("keyboardText", "api smoke");
        defaults.put("chatMessage", "api smoke");
        // -1 makes configuredWalkPoint return null, so every movement probe skips until walkX and
        // walkY are set. A walkPlane of -1 means the player's current plane.
        defaults.put("walkX", "-1");
        defaults.put("walkY", "-1");
        defaults.put("walkPlane", "-1");
        // The default of -1 keeps actions.widget.interact skipped, because that branch needs a
        // positive widget id.
        defaults.put("widgetId", "-1");
        defaults.put("widgetOption", "1");
        defaults.put("prayerName", "Protect from Melee");
        defaults.put("teleportCategory", "Training");
        defaults.put("teleportName", "Rock Crabs");
        // All seven allow flags default to false. Without config changes, invoke, player,
        // keyboard, movement, item-on, drop and risky-word actions are all skipped.
        defaults.put("allowPlayerActions", "false");
        defaults.put("allowDropActions", "false");
        defaults.put("allowKeyboardActions", "false");
        defaults.put("allowMovementActions", "false");
        defaults.put("allowItemOnActions", "false");
        defaults.put("allowInvokeActions", "false");
        defaults.put("allowRiskyActions", "false");
        // Adds one empty status entry per probe after the fixed options, in PROBES order.
        for (var probe : PROBES) {
            defaults.put(statusKey(probe.id()), "");
        }
        return defaults;
    }

    @Override
    public ScriptConfiguration configuration() {
        // Declares every CONFIG_KEYS entry as a configurable option, then builds the
        // configuration.
        var builder = ScriptConfiguration.builder();
        CONFIG_KEYS.forEach(builder::option);
        return builder.build();
    }

    @Override
    public void onStart(ScriptContext ctx) {
        // Cleared on each start, so a restarted script runs the whole probe pass again.
        finished = false;
    }

    @Override
    public ScriptLoopResult onLoop(ScriptContext ctx) throws IOException {
        // Once the pass is done, each later loop only repeats the stop request and asks to be
        // called again after 1000 ms.
        if (finished) {
            ctx.requestStop("API smoke test complete");
            return ScriptLoopResult.afterMillis(1_000L);
        }

        // A fresh runner per pass reads the probe selection and all config values at this moment
        // and starts with an empty result list.
        var runner = new ProbeRunner(ctx);
        // An IOException from writing the report propagates out of onLoop before finished is set,
        // so finished stays false after such a failure.
        runner.runProbes();
        finished = true;
        ctx.requestStop("API smoke test complete");
        return ScriptLoopResult.afterMillis(1_000L);
    }

    /**
     * The entry string serves as both id and label, and the group comes from the first argument.
     */
    private static ProbeSpec createProbe(String group, String entry, boolean action) {
        return new ProbeSpec(entry, group, entry, action);
    }

    /**
     * id drives selection and status keys, and label repeats it as createProbe builds it. action
     * marks probes handled only by the action switch.
     */
    public record ProbeSpec(String id, String group, String label, boolean action) {}

    /**
     * Holds the state of one pass: the results in the order they were recorded, the selected probe
     * name, whether one probe is selected, and whether a result with that name has been seen.
     */
    static final class ProbeRunner {
        private final ScriptContext ctx;
        private final RaldaNorApi api;
        private final List<ProbeResult> results = new ArrayList<>();
        private final String probeName;
        private final boolean singleProbe;
        /**
         * Set only in recordResult, when a result carries the selected name. If it is still false
         * at the end, runProbes appends a FAIL for an unknown probe.
         */
        private boolean probeMatched;

        ProbeRunner(ScriptContext ctx) {
            this.ctx = ctx;
            this.api = ctx.api();
            this.probeName = ctx.config().get("probe", "all");
            // A blank value or exactly "all" selects a full run. The comparison is case-sensitive,
            // so "ALL" is treated as a probe id, matches nothing, and ends as an unknown-probe
            // FAIL.
            this.singleProbe = !probeName.isBlank() && !"all".equals(probeName);
        }

        /**
         * Takes one refreshed snapshot as the reference and runs every read check in a fixed
         * section order. It then runs at most one action branch, flags an unmatched selection,
         * logs the counts and, in full runs, writes the report. All read checks execute even in
         * single-probe mode; recordIfSelected just drops results with other names.
         */
        void runProbes() throws IOException {
            // Every "== snapshot" comparison below is made against this one refresh. The api
            // section calls state() and refreshState() on its own.
            var snapshot = api.refreshState();
            if (singleProbe) {
                log("API probe started: " + probeName + " version=2026-07-15.1 server=" + ctx.server().id());
            }
            else {
                log("API smoke test started: version=2026-07-15.1 mode=" + currentMode() + " server=" + ctx.server().id());
            }
            // Header lines are built but not logged.
            String serverLine = "server=" + ctx.server().id() + " protocol=" + ctx.server().protocol();
            String startedLine = "startedAt=" + Instant.now();
            String modeLine = "mode=" + currentMode();

            beginSection("api");
            // checkProbe passes with the returned string as its detail, and fails with the root
            // cause's class and message if the lambda throws a RuntimeException.
            checkProbe("api.context", () -> ctx.server().id());
            checkProbe("api.state", () -> "connected=" + api.state().connected() + " tick=" + api.state().tick());
            checkProbe("api.refreshState", () -> "connected=" + api.refreshState().connected() + " tick=" + api.refreshState().tick());

            beginSection("impact");
            // The server id is compared case-insensitively here, but serverApi().serverId() and
            // the opcode table's server id must both equal lowercase "impact" to pass.
            if (!"impact".equalsIgnoreCase(ctx.server().id())) {
                skipAll("active server is " + ctx.server().id(), "impact.serverApi", "impact.clientVersion", "impact.opcodeTable");
            } else {
                reportCheck("impact.serverApi", "impact".equals(api.serverApi().serverId()), "serverId=" + api.serverApi().serverId());
                // A missing client version becomes -1. That value, like 0, fails the check, so the
                // detail shows "clientVersion=-1".
                int version = ctx.server().clientVersion().orElse(-1);
                reportCheck("impact.clientVersion", version > 0, "clientVersion=" + version);
                // An empty Optional and a table for another server both end in the
                // IllegalStateException. checkProbe turns it into a FAIL with that message, while
                // a found table reports its entry count.
                checkProbe("impact.opcodeTable", () -> api.serverApi().opcodeTable()
                    .filter(table -> "impact".equals(table.serverId()))
                    .map(table -> "entries=" + table.all().size())
                    .orElseThrow(() -> new IllegalStateException("Impact opcode table is unavailable")));
            }

            beginSection("game");
            // The game checks call each live getter and require it to equal the matching snapshot
            // field.
            reportCheck("game.isConnected", api.game().isConnected() == snapshot.connected(), "connected=" + snapshot.connected());
            reportCheck("game.getPlayerName", api.game().getPlayerName().equals(snapshot.playerName()), api.game().getPlayerName());
            reportCheck("game.getLocation", api.game().getLocation().equals(snapshot.location()), String.valueOf(api.game().getLocation()));
            reportCheck("game.getTick", api.game().getTick() == snapshot.tick(), "tick=" + api.game().getTick());
            Player localPlayer = api.game().getLocalPlayer();
            // A null local player is accepted only when the snapshot's player name is blank.
            // Otherwise a missing player fails, with detail "none".
            reportCheck("game.getLocalPlayer", localPlayer != null || snapshot.playerName().isBlank(), localPlayer == null ? "none" : localPlayer.getName());

            beginSection("inventory");
            checkProbe("inventory.query", () -> "count=" + api.inventory().query().count());
            reportCheck("inventory.size", api.inventory().size() == snapshot.inventoryItems().size(), "size=" + api.inventory().size());
            // The expected empty count is 28 minus the current size, floored at zero. With size 25
            // that is 3, and with size 30 it is 0 rather than -2.
            reportCheck("inventory.getEmptySlots", api.inventory().getEmptySlots() == Math.max(0, 28 - api.inventory().size()), "empty=" + api.inventory().getEmptySlots());
            reportCheck("inventory.isEmpty", api.inventory().isEmpty() == snapshot.inventoryItems().isEmpty(), "empty=" + api.inventory().isEmpty());
            // isFull is expected to be true exactly when size is 28 or more.
            reportCheck("inventory.isFull", api.inventory().isFull() == (api.inventory().size() >= 28), "full=" + api.inventory().isFull());
            // The predicate accepts any item whose id is -1 or higher. The check passes whenever
            // the call returns, and the detail shows the boolean result.
            checkProbe("inventory.contains(predicate)", () -> String.valueOf(api.inventory().contains(item -> item.getId() >= -1)));
            // The first inventory item is reused for every lookup below, so each lookup has at
            // least that item to find.
            Item item = api.inventory().query().first();
            if (item == null) {
                // With an empty inventory, all six item-dependent probes skip together with the
                // same reason.
                skipAll("inventory is empty", "inventory.getItem(id)", "inventory.getItem(name)", "inventory.contains(id)", "inventory.contains(name)", "inventory.getCount(id)", "item.wrapper.fields");
            }
            else {
                reportCheck("inventory.getItem(id)", api.inventory().getItem(item.getId()) != null, item.toString());
                reportCheck("inventory.getItem(name)", api.inventory().getItem(item.getName()) != null, item.getName());
                reportCheck("inventory.contains(id)", api.inventory().contains(item.getId()), String.valueOf(item.getId()));
                reportCheck("inventory.contains(name)", api.inventory().contains(item.getName()), item.getName());
                // The count may be larger than one item's quantity when several entries share the
                // id. For example, two stacks of 5 give a count of 10, which is at least 5.
                reportCheck("inventory.getCount(id)", api.inventory().getCount(item.getId()) >= item.getQuantity(), "count=" + api.inventory().getCount(item.getId()));
                checkProbe("item.wrapper.fields", () -> "slot=" + item.getSlot() + " id=" + item.getId() + " qty=" + item.getQuantity());
            }

            beginSection("equipment");
            checkProbe("equipment.getPlayerWeaponType", () -> String.valueOf(api.equipment().getPlayerWeaponType()));
            // When the snapshot shows no equipment, there is no name to test hasLoadoutItem with,
            // so it skips.
            if (snapshot.equipmentItems().isEmpty()) {
                skip("equipment.hasLoadoutItem", "no equipped items in snapshot");
            }
            else {
                // The first equipped entry's name is the one tested.
                String equipped = snapshot.equipmentItems().get(0).name();
                reportCheck("equipment.hasLoadoutItem", api.equipment().hasLoadoutItem(equipped), equipped);
            }

            beginSection("players");
            checkProbe("players.query", () -> "count=" + api.players().query().count());
            Player local = api.players().getLocal();
            reportCheck("players.getLocal", local != null || snapshot.playerName().isBlank(), local == null ? "none" : local.getName());
            checkProbe("players.distanceTo(location)", () -> String.valueOf(api.players().distanceTo(api.game().getLocation())));
            // The first queried player may be the local player. The wrapper check reports
            // isLocalPlayer either way.
            Player player = api.players().query().first();
            if (player == null) {
                skipAll("no players in snapshot", "player.wrapper.fields");
            }
            else {
                checkProbe("player.wrapper.fields", () -> player.getName() + " local=" + player.isLocalPlayer() + " hp%=" + player.getHealthPercent() + " loc=" + player.getWorldLocation());
            }

            beginSection("npcs");
            checkProbe("npcs.query", () -> "count=" + api.npcs().query().count());
            // The nearest NPC, or null when the snapshot has none. Every NPC-specific probe below
            // depends on it.
            Npc npc = api.npcs().query().nearestFirst();
            if (npc == null) {
                skipAll("no NPCs in snapshot", "npcs.nearest(name)", "npcs.hasLOS", "npcs.getNearbyPlayerCount", "npc.wrapper.fields", "npcs.snapshot.size");
            }
            else {
                // Passes if any NPC with that name is found, not necessarily the same one.
                reportCheck("npcs.nearest(name)", api.npcs().nearest(npc.getName()) != null, npc.getName());
                checkProbe("npcs.hasLOS", () -> String.valueOf(api.npcs().hasLOS(npc)));
                checkProbe("npcs.getNearbyPlayerCount", () -> String.valueOf(api.npcs().getNearbyPlayerCount(npc)));
                checkProbe("npc.wrapper.fields", () -> npc.getName() + " id=" + npc.getId() + " index=" + npc.getIndex() + " hp%=" + npc.getHealthPercentage() + " loc=" + npc.getWorldLocation() + " actions=" + npc.getActions());
                // The live query count must equal the number of NPCs in the reference snapshot.
                reportCheck("npcs.snapshot.size", api.npcs().query().count() == snapshot.npcs().size(), "count=" + snapshot.npcs().size());
            }

            beginSection("objects");
            checkProbe("gameObjects.query", () -> "count=" + api.gameObjects().query().count());
            // The object configured by objectId is tried first. If it is absent or unconfigured,
            // the nearest object of any kind is used instead.
            GameObject object = findConfiguredObject();
            if (object == null) {
                object = api.gameObjects().query().nearestFirst();
            }
            if (object == null) {
                skipAll("no objects in snapshot", "gameObjects.nearest(id)", "gameObjects.findTileObject", "gameObjects.objectIdEquals", "gameObjects.checkImpostorIds", "object.wrapper.fields", "objects.snapshot.size");
            }
            else {
                reportCheck("gameObjects.nearest(id)", api.gameObjects().nearest(object.getId()) != null, String.valueOf(object.getId()));
                reportCheck("gameObjects.findTileObject", api.gameObjects().findTileObject(object.getWorldLocation(), object.getId()) != null, String.valueOf(object.getWorldLocation()));
                reportCheck("gameObjects.objectIdEquals", api.gameObjects().objectIdEquals(object, object.getId()), String.valueOf(object.getId()));
                reportCheck("gameObjects.checkImpostorIds", api.gameObjects().checkImpostorIds(object, object.getId()), String.valueOf(object.getId()));
                // The lambda needs an effectively final local, and object is reassigned above, so
                // this copy is captured.
                final GameObject foundObject = object;
                checkProbe("object.wrapper.fields", () -> foundObject.getName() + " id=" + foundObject.getId() + " type=" + foundObject.getType() + " loc=" + foundObject.getWorldLocation() + " actions=" + foundObject.getActions());
                reportCheck("objects.snapshot.size", api.gameObjects().query().count() == snapshot.gameObjects().size(), "count=" + snapshot.gameObjects().size());
            }

            beginSection("groundItems");
            checkProbe("groundItems.query", () -> "count=" + api.groundItems().query().count());
            // LOOT_LIST is only read for its size, and the check passes if the call does not
            // throw.
            checkProbe("groundItems.LOOT_LIST", () -> String.valueOf(api.groundItems().LOOT_LIST().size()));
            GroundItem groundItem = api.groundItems().query().nearestFirst();
            if (groundItem == null) {
                skipAll("no ground items in snapshot", "groundItems.nearest(name)", "groundItem.wrapper.fields", "groundItems.snapshot.size");
            }
            else {
                reportCheck("groundItems.nearest(name)", api.groundItems().nearest(groundItem.getName()) != null, groundItem.getName());
                checkProbe("groundItem.wrapper.fields", () -> groundItem.getName() + " id=" + groundItem.getId() + " qty=" + groundItem.getQuantity() + " loc=" + groundItem.getWorldLocation() + " actions=" + groundItem.getActions());
                reportCheck("groundItems.snapshot.size", api.groundItems().query().count() == snapshot.groundItems().size(), "count=" + snapshot.groundItems().size());
            }

            beginSection("tiles");
            // The current location is read once and reused for the tile lookup and the pathing
            // distance and walkable checks.
            WorldPoint here = api.game().getLocation();
            Tile tileAtHere = api.tiles().getAt(here);
            if (tileAtHere == null) {
                skip("tiles.getAt(location)", "local tile missing from snapshot");
                skip("tile.wrapper.fields", "local tile missing from snapshot");
            }
            else {
                // Finding the local tile is itself the pass. Walkability is only reported in the
                // detail, not tested.
                pass("tiles.getAt(location)", "walkable=" + tileAtHere.isWalkable());
                checkProbe("tile.wrapper.fields", () -> tileAtHere.getWorldLocation() + " flags=" + tileAtHere.getCollisionFlags());
            }
            checkProbe("tiles.query", () -> "count=" + api.tiles().query().count());
            // Counts the tiles left after the query is narrowed with within(4). Only a throw makes
            // this fail.
            checkProbe("tiles.query.within", () -> "count=" + api.tiles().query().within(4).count());
            checkProbe("tiles.query.walkable", () -> "count=" + api.tiles().query().walkable().count());
            // Compares the live tile count with the snapshot's tile list.
            reportCheck("tiles.snapshot.size", api.tiles().query().count() == snapshot.tiles().size(), "count=" + snapshot.tiles().size());

            checkProbe("pathing.getLocation", () -> String.valueOf(api.pathing().getLocation()));
            checkProbe("pathing.distanceTo(location)", () -> String.valueOf(api.pathing().distanceTo(here)));
            // Skipped on every run with a fixed reason. The getter is not called.
            skip("pathing.isMoving", "not implemented; API currently returns false");
            // Run energy is checked only if one widget's combined text contains "run" and a 1 to 3
            // digit percentage. Otherwise it skips as lacking evidence.
            checkWidgetPercent(snapshot, "pathing.getRunEnergy", () -> String.valueOf(api.pathing().getRunEnergy()), "Run");
            // Needs a widget whose text holds "run" together with one of on, off, enabled or
            // disabled before the getter is trusted.
            checkWidgetText(snapshot, "pathing.isRunEnabled", () -> String.valueOf(api.pathing().isRunEnabled()), "Run", "on", "off", "enabled", "disabled");
            checkProbe("pathing.walkable(location)", () -> String.valueOf(api.pathing().walkable(here)));

            beginSection("graphics/projectiles");
            checkProbe("graphicsObjects.query", () -> "count=" + api.graphicsObjects().query().count());
            reportCheck("graphicsObjects.snapshot.size", api.graphicsObjects().query().count() == snapshot.graphicsObjects().size(), "count=" + snapshot.graphicsObjects().size());
            // The detail shows the projectile count from the snapshot next to the non-null test.
            reportCheck("projectiles.snapshot.available", snapshot.projectiles() != null, "count=" + snapshot.projectiles().size());

            beginSection("widgets");
            // PACK(12, 34) must equal (12 << 16) | 34, which is 786432 + 34 = 786466. TO_GROUP and
            // TO_CHILD must recover 12 and 34 from that value.
            int packedWidget = api.widgets().PACK(12, 34);
            reportCheck("widgets.PACK", packedWidget == ((12 << 16) | 34), "packed=" + packedWidget);
            reportCheck("widgets.TO_GROUP", api.widgets().TO_GROUP(packedWidget) == 12, "group=" + api.widgets().TO_GROUP(packedWidget));
            reportCheck("widgets.TO_CHILD", api.widgets().TO_CHILD(packedWidget) == 34, "child=" + api.widgets().TO_CHILD(packedWidget));
            checkProbe("widgets.query", () -> "count=" + api.widgets().query().count());
            // The first widget in the snapshot drives the lookups by packed id and by group and
            // child.
            Widget widget = api.widgets().query().first();
            if (widget == null) {
                skipAll("no widgets in snapshot", "widgets.getWidget(id)", "widgets.getWidget(group,child)", "widgets.isUsable", "widgets.getItems", "widget.wrapper.fields", "widgets.snapshot.size");
            }
            else {
                reportCheck("widgets.getWidget(id)", api.widgets().getWidget(widget.getId()) != null, String.valueOf(widget.getId()));
                reportCheck("widgets.getWidget(group,child)", api.widgets().getWidget(widget.getGroupId(), widget.getChildId()) != null, widget.getGroupId() + ":" + widget.getChildId());
                checkProbe("widgets.isUsable", () -> String.valueOf(api.widgets().isUsable(widget)));
                checkProbe("widgets.getItems", () -> "count=" + api.widgets().getItems(widget).size());
                checkProbe("widget.wrapper.fields", () -> "id=" + widget.getId() + " group=" + widget.getGroupId() + " child=" + widget.getChildId() + " text=" + widget.getText() + " name=" + widget.getName() + " actions=" + widget.getActions());
                reportCheck("widgets.snapshot.size", api.widgets().query().count() == snapshot.widgets().size(), "count=" + snapshot.widgets().size());
            }

            beginSection("skills");
            // HITPOINTS is the one reference skill for the level and experience getters. Each
            // check passes if the call returns.
            checkProbe("skills.getCurrentLevel", () -> String.valueOf(api.skills().getCurrentLevel(Skills.Skill.HITPOINTS)));
            checkProbe("skills.getBoostedLevel", () -> String.valueOf(api.skills().getBoostedLevel(Skills.Skill.HITPOINTS)));
            checkProbe("skills.getRealLevel", () -> String.valueOf(api.skills().getRealLevel(Skills.Skill.HITPOINTS)));
            checkProbe("skills.getLevel", () -> String.valueOf(api.skills().getLevel(Skills.Skill.HITPOINTS)));
            checkProbe("skills.getExperience", () -> String.valueOf(api.skills().getExperience(Skills.Skill.HITPOINTS)));
            checkProbe("skills.getTotalLevel", () -> String.valueOf(api.skills().getTotalLevel()));
            checkProbe("skills.getHighestCombatSkill", () -> String.valueOf(api.skills().getHighestCombatSkill()));
            // shouldBoost is called with a fixed threshold of 99. Only a throw fails it.
            checkProbe("skills.shouldBoost", () -> String.valueOf(api.skills().shouldBoost(Skills.Skill.HITPOINTS, 99)));
            // Fails if either the boosted-level map or the real-level map in the snapshot is
            // empty.
            reportCheck("skills.snapshot.maps", !snapshot.boostedSkillLevels().isEmpty() && !snapshot.realSkillLevels().isEmpty(), "boosted=" + snapshot.boostedSkillLevels().size());

            beginSection("combat");
            var combat = api.combat();
            checkProbe("combat.getCurrentHealth", () -> String.valueOf(combat.getCurrentHealth()));
            checkProbe("combat.getMaxHealth", () -> String.valueOf(combat.getMaxHealth()));
            checkProbe("combat.getMissingHealth", () -> String.valueOf(combat.getMissingHealth()));
            checkProbe("combat.getHealthPercent", () -> String.valueOf(combat.getHealthPercent()));
            checkProbe("combat.inCombat", () -> String.valueOf(combat.inCombat()));
            // A name that should match no NPC is used, and the detail is true when null comes
            // back. Either boolean still counts as a pass.
            checkProbe("combat.getAttackableNPC(name)", () -> String.valueOf(combat.getAttackableNPC("___missing___") == null));
            // Uses the varp if the snapshot has it. Otherwise a widget must show "special"
            // together with an on/off word, or the probe skips.
            checkVarpOrWidget(snapshot, "combat.isSpecEnabled", "SPECIAL_ATTACK_ENABLED", () -> String.valueOf(combat.isSpecEnabled()), "Special", "on", "off", "enabled", "disabled");
            checkVarpOrWidget(snapshot, "combat.specialEnabled", "SPECIAL_ATTACK_ENABLED", () -> String.valueOf(combat.specialEnabled()), "Special", "on", "off", "enabled", "disabled");
            StringProbe specEnergy = () -> String.valueOf(combat.getSpecEnergy());
            // Prefer the varp; otherwise fall back to a percent shown in a widget.
            if (snapshot != null && snapshot.varps().containsKey("SPECIAL_ATTACK_ENERGY")) {
                // The varp's presence is enough to run the getter. Without it, checkWidgetPercent
                // below needs a "special" widget showing a percentage.
                checkProbe("combat.getSpecEnergy", specEnergy);
            }
            else {
                checkWidgetPercent(snapshot, "combat.getSpecEnergy", specEnergy, "Special");
            }
            // Skipped on every run with a fixed reason. The getter is not called.
            skip("combat.getAttackStyle", "not independently verifiable; selected style index needs weapon-style mapping");
            checkWidgetText(snapshot, "combat.isRetaliating", () -> String.valueOf(combat.isRetaliating()), "Auto retaliate", "on", "off", "enabled", "disabled");
            // isPoisoned and isVenomed are both gated on the same POISON_STATUS varp, so they skip
            // or run together.
            checkVarp(snapshot, "combat.isPoisoned", "POISON_STATUS", () -> String.valueOf(combat.isPoisoned()));
            checkVarp(snapshot, "combat.isVenomed", "POISON_STATUS", () -> String.valueOf(combat.isVenomed()));
            skip("combat.isAntifired", "not implemented; API currently returns false");
            skip("combat.isSuperAntifired", "not implemented; API currently returns false");
            // Passes when both hitpoint values in the snapshot are zero or more, and reports them
            // as "current/max".
            reportCheck("combat.vitals.snapshot", snapshot.maxHitpoints() >= 0 && snapshot.hitpoints() >= 0, snapshot.hitpoints() + "/" + snapshot.maxHitpoints());

            beginSection("bank/shop/trade/tradingPost");
            // Most bank, shop, trade and trading-post reads below go through checkWidgetBacked.
            // When the snapshot has no widgets they skip instead of reporting values that would
            // only be defaults.
            var bank = api.bank();
            // These two bank calls and trade.onChatMessage run whether or not widgets are present.
            checkProbe("bank.getClosestBank", () -> String.valueOf(bank.getClosestBank()));
            checkProbe("bank.bankDistance", () -> String.valueOf(bank.bankDistance()));
            checkWidgetBacked(snapshot, "bank.isOpen", () -> String.valueOf(bank.isOpen()));
            checkWidgetBacked(snapshot, "bank.isDepositBoxOpen", () -> String.valueOf(bank.isDepositBoxOpen()));
            checkWidgetBacked(snapshot, "bank.isNotedWithdrawMode", () -> String.valueOf(bank.isNotedWithdrawMode()));
            skip("bank.currentTab", "not implemented; API currently returns 0");
            checkWidgetBacked(snapshot, "bank.getTabs", () -> "count=" + bank.getTabs().size());
            checkWidgetBacked(snapshot, "bank.getOccupiedSlots", () -> String.valueOf(bank.getOccupiedSlots()));
            checkWidgetBacked(snapshot, "bank.getFreeSlots", () -> String.valueOf(bank.getFreeSlots()));
            checkWidgetBacked(snapshot, "bank.getCapacity", () -> String.valueOf(bank.getCapacity()));
            checkWidgetBacked(snapshot, "bank.inventory", () -> "count=" + bank.inventory().count());
            checkWidgetBacked(snapshot, "bank.depositBox", () -> "count=" + bank.depositBox().count());
            checkWidgetBacked(snapshot, "shop.isOpen", () -> String.valueOf(api.shop().isOpen()));
            checkWidgetBacked(snapshot, "shop.query", () -> "count=" + api.shop().query().count());
            checkWidgetBacked(snapshot, "trade.isOpen", () -> String.valueOf(api.trade().isOpen()));
            checkWidgetBacked(snapshot, "trade.getTradeState", () -> String.valueOf(api.trade().getTradeState()));
            checkWidgetBacked(snapshot, "trade.getYourTradeValue", () -> String.valueOf(api.trade().getYourTradeValue()));
            checkWidgetBacked(snapshot, "trade.getTheirTradeValue", () -> String.valueOf(api.trade().getTheirTradeValue()));
            checkWidgetBacked(snapshot, "trade.waitingForYou", () -> String.valueOf(api.trade().waitingForYou()));
            checkWidgetBacked(snapshot, "trade.waitingForThem", () -> String.valueOf(api.trade().waitingForThem()));
            checkWidgetBacked(snapshot, "trade.hasActiveTradeRequest", () -> String.valueOf(api.trade().hasActiveTradeRequest()));
            checkWidgetBacked(snapshot, "trade.query(yours)", () -> "count=" + api.trade().query(true).count());
            checkWidgetBacked(snapshot, "trade.query(theirs)", () -> "count=" + api.trade().query(false).count());
            // Feeds one fixed chat line to the handler and reports its return value. It passes
            // unless the call throws.
            checkProbe("trade.onChatMessage", () -> String.valueOf(api.trade().onChatMessage("Tester wishes to trade with you.")));
            checkWidgetBacked(snapshot, "tradingPost.isOpen", () -> String.valueOf(api.tradingPost().isOpen()));
            checkWidgetBacked(snapshot, "tradingPost.query", () -> "count=" + api.tradingPost().query().count());
            checkWidgetBacked(snapshot, "tradingPost.pendingPurchase", () -> String.valueOf(api.tradingPost().pendingPurchase()));

            beginSection("magic/prayer/teleporter");
            var magic = api.magic();
            checkWidgetBacked(snapshot, "magic.isAutoCasting", () -> String.valueOf(magic.isAutoCasting()));
            // Asks about one fixed spell, and runs only when the snapshot holds widgets.
            checkWidgetBacked(snapshot, "magic.isSpellSelected", () -> String.valueOf(magic.isSpellSelected(Magic.Spell.HOME_TELEPORT)));
            checkProbe("prayer.getPoints", () -> String.valueOf(api.prayer().getPoints()));
            checkProbe("prayer.getMaxPoints", () -> String.valueOf(api.prayer().getMaxPoints()));
            // Skipped on every run with a fixed reason. The getter is not called.
            skip("prayer.isEnabled", "not implemented; API currently returns false");
            checkWidgetBacked(snapshot, "teleporter.isOpen", () -> String.valueOf(api.teleporter().isOpen()));

            beginSection("user/antiBan");
            checkProbe("user.getUsername", () -> api.user().getUsername());
            // Only the lengths of the token and hardware id are reported, so the values themselves
            // never reach the log or the report. A null return fails through the caught
            // NullPointerException.
            checkProbe("user.getToken", () -> String.valueOf(api.user().getToken().length()));
            checkProbe("user.getHWID", () -> String.valueOf(api.user().getHWID().length()));
            checkProbe("user.isAuthenticated", () -> String.valueOf(api.user().isAuthenticated()));
            // getStaff yields an array, and only its length is reported.
            checkProbe("antiBan.getStaff", () -> String.valueOf(api.antiBan().getStaff().length));
            // Tests membership with a fixed sample name. The boolean is the detail.
            checkProbe("antiBan.isStaffMember", () -> String.valueOf(api.antiBan().isStaffMember("Mod Example")));
            checkProbe("antiBan.nearbyStaff", () -> "count=" + api.antiBan().nearbyStaff().count());
            checkProbe("antiBan.staffNearby", () -> String.valueOf(api.antiBan().staffNearby()));

            // The action switch is reached only when one probe is selected and its id starts with
            // "actions.". A full run uses the mode setting instead.
            boolean runActions = singleProbe && probeName.startsWith("actions.");
            if (runActions) {
                // Each case records under probeName, which equals the case label, so
                // recordIfSelected keeps the result.
                switch (probeName) {
                    case "actions.api.invoke" -> invokeApiAction();
                    case "actions.npc" -> npcAction();
                    case "actions.object" -> objectAction();
                    case "actions.item" -> itemAction();
                    case "actions.groundItem" -> groundItemAction();
                    case "actions.player" -> playerAction();
                    // These pass the configured itemId, or -1 if it is unset or unparseable,
                    // straight to the API. No inventory lookup and no allow flag stand in front of
                    // the call.
                    case "actions.inventory.wear(id)" -> reportResult(probeName, api.inventory().wear(configInt("itemId", -1)));
                    case "actions.inventory.use(id)" -> reportResult(probeName, api.inventory().use(configInt("itemId", -1)));
                    // Dropping needs allowDropActions or allowRiskyActions. The break inside this
                    // arrow block leaves the switch after the skip.
                    case "actions.inventory.drop(id)" -> {
                        if (!configBoolean("allowDropActions", false) && !configBoolean("allowRiskyActions", false)) {
                            skip(probeName, "allowDropActions=false"); break;
                        }
                        reportResult(probeName, api.inventory().drop(configInt("itemId", -1)));
                    }
                    // Item methods are adapted to ItemAction by method reference. runItemAction
                    // does the lookup and the extra Eat check.
                    case "actions.item.use" -> runItemAction(Item::use);
                    case "actions.item.eat" -> runItemAction(Item::eat);
                    case "actions.item.wear" -> runItemAction(Item::wear);
                    // isItemOnAllowed records its own skip under probeName, so each item-on branch
                    // only has to break.
                    case "actions.inventory.itemOnItem" -> {
                        if (!isItemOnAllowed()) { break; }
                        Item itemA = findConfiguredItem("itemId");
                        Item itemB = findConfiguredItem("secondaryItemId");
                        if (itemA == null || itemB == null) { skip(probeName, "configured inventory items not found: " + configInt("itemId", -1) + ", " + configInt("secondaryItemId", -1)); break; }
                        reportResult(probeName, api.inventory().itemOnItem(itemA, itemB));
                    }
                    case "actions.inventory.itemOnNpc" -> {
                        if (!isItemOnAllowed()) { break; }
                        Item itemA = findConfiguredItem("itemId");
                        // Targets the nearest NPC with the configured npcName. An empty name may
                        // find nothing, which leads to the skip below.
                        Npc targetNpc = api.npcs().query().withName(configString("npcName", "")).nearestFirst();
                        if (itemA == null || targetNpc == null) { skip(probeName, "configured item or NPC not found"); break; }
                        reportResult(probeName, api.inventory().itemOnNpc(itemA, targetNpc));
                    }
                    case "actions.inventory.itemOnObject" -> {
                        if (!isItemOnAllowed()) { break; }
                        Item itemA = findConfiguredItem("itemId");
                        GameObject targetObject = findConfiguredObject();
                        if (itemA == null || targetObject == null) { skip(probeName, "configured item or object not found"); break; }
                        reportResult(probeName, api.inventory().itemOnObject(itemA, targetObject));
                    }
                    // equip takes a string, so the numeric itemId is passed as its decimal text,
                    // e.g. "2550" by default.
                    case "actions.equipment.equip" -> reportResult(probeName, api.equipment().equip(String.valueOf(configInt("itemId", -1))));
                    case "actions.bank.openBank" -> {
                        // openBank returns a boolean rather than an ActionResult, so it is mapped
                        // to pass or fail with fixed messages.
                        if (api.bank().openBank()) pass(probeName, "openBank accepted");
                        else fail(probeName, "openBank rejected");
                    }
                    case "actions.bank.openBankAction" -> reportResult(probeName, api.bank().openBankAction());
                    case "actions.bank.close" -> reportResult(probeName, api.bank().close());
                    // The bank, combat, magic, prayer and teleporter cases use fixed or configured
                    // arguments and have no allow flag. Selecting the probe is enough to perform
                    // the action.
                    case "actions.bank.setWithdrawMode" -> reportResult(probeName, api.bank().setWithdrawMode(false));
                    case "actions.combat.special" -> reportResult(probeName, api.combat().special(false));
                    case "actions.combat.enableSpecial" -> reportResult(probeName, api.combat().enableSpecial());
                    case "actions.combat.setAttackStyle" -> reportResult(probeName, api.combat().setAttackStyle(Combat.AttackStyle.ACCURATE));
                    case "actions.combat.setRetaliate" -> reportResult(probeName, api.combat().setRetaliate(false));
                    // Each keyboard case except space goes through runKeyboardProbe, so
                    // allowKeyboardActions must be true before any key or text is sent.
                    case "actions.keyboard.enter" -> runKeyboardProbe(probeName, () -> api.keyboard().sendEnter());
                    case "actions.keyboard.space" -> keyboardSpaceAction();
                    case "actions.keyboard.type" -> runKeyboardProbe(probeName, () -> api.keyboard().type(configString("keyboardText", "api smoke"), false));
                    case "actions.keyboard.chat" -> runKeyboardProbe(probeName, () -> api.keyboard().sendChatMessage(configString("chatMessage", "api smoke")));
                    case "actions.magic.selectSpell" -> reportResult(probeName, api.magic().selectSpell(Magic.Spell.HOME_TELEPORT));
                    case "actions.magic.teleportHome" -> reportResult(probeName, api.magic().teleportHome());
                    case "actions.magic.lastTeleport" -> reportResult(probeName, api.magic().lastTeleport());
                    case "actions.pathing.toggleRun" -> {
                        // The lambda is only built here. toggleRun is not called unless
                        // allowMovementActions is true.
                        ActionProbe act = () -> api.pathing().toggleRun(false);
                        if (!configBoolean("allowMovementActions", false)) { skip(probeName, "allowMovementActions=false"); break; }
                        reportResult(probeName, act.run());
                    }
                    case "actions.pathing.walkToTile" -> walkToTileAction();
                    // Method references adapt walkPoint and walkMiniMap to PathingAction.
                    // runMovementProbe supplies the configured point.
                    case "actions.pathing.walkPoint" -> runMovementProbe(probeName, api.pathing()::walkPoint);
                    case "actions.pathing.walkMiniMap" -> runMovementProbe(probeName, api.pathing()::walkMiniMap);
                    case "actions.prayer.enable" -> reportResult(probeName, api.prayer().enable(configString("prayerName", "Protect from Melee")));
                    case "actions.prayer.disable" -> reportResult(probeName, api.prayer().disable(configString("prayerName", "Protect from Melee")));
                    case "actions.prayer.setEnabled" -> reportResult(probeName, api.prayer().setEnabled(configString("prayerName", "Protect from Melee"), true));
                    case "actions.teleporter.open" -> reportResult(probeName, api.teleporter().open());
                    case "actions.teleporter.lastTeleport" -> reportResult(probeName, api.teleporter().lastTeleport());
                    case "actions.teleporter.teleport" -> reportResult(probeName, api.teleporter().teleport(configString("teleportCategory", "Training"), configString("teleportName", "Rock Crabs")));
                    // Widget interaction needs allowRiskyActions, a positive widgetId and
                    // widgetOption, and a widget found by that id. Each missing condition is a
                    // distinct skip.
                    case "actions.widget.interact" -> {
                        if (!configBoolean("allowRiskyActions", false)) { skip(probeName, "allowRiskyActions=false"); break; }
                        int widgetId = configInt("widgetId", -1), widgetOption = configInt("widgetOption", 1);
                        if (widgetId <= 0 || widgetOption <= 0) { skip(probeName, "widgetId/widgetOption not configured"); break; }
                        Widget w = api.widgets().getWidget(widgetId);
                        if (w == null) { skip(probeName, "widget not found: " + widgetId); break; }
                        reportResult(probeName, w.interact(widgetOption));
                    }
                    // An "actions." id that no case handles, such as a mistyped one, is reported
                    // as FAIL here.
                    default -> fail(probeName, "action probe has no implementation");
                }
            } else if (currentMode().equals("safeActions")) {
                beginSection("safeActions");
                invokeApiAction();
                npcAction();
                objectAction();
                itemAction();
                groundItemAction();
                playerAction();
                keyboardSpaceAction();
                walkToTileAction();
            }
            else {
                // Outside safeActions mode and action selection, one skip stands for the whole
                // action group.
                skip("actions.safeActions", "mode is readOnly");
            }

            // For example, selecting "inventory.sizes" records nothing during the run, so this
            // FAIL becomes the only result and the summary shows fail=1.
            if (singleProbe && !probeMatched) {
                recordResult("FAIL", probeName, "unknown API smoke probe");
            }

            // The counts cover recorded results only. In single-probe mode, results for other
            // names were never added.
            long passed = results.stream().filter(r -> r.status().equals("PASS")).count();
            long skipped = results.stream().filter(r -> r.status().equals("SKIP")).count();
            long failed = results.stream().filter(r -> r.status().equals("FAIL")).count();
            log((singleProbe ? "API probe summary: " + probeName : "API smoke summary") + ": pass=" + passed + " skip=" + skipped + " fail=" + failed);

            // Only full runs with writeReport true write a file. A single-probe run reports only
            // through the log.
            if (!singleProbe && configBoolean("writeReport", true)) {
                String timestamp = TIMESTAMP_FORMAT.format(Instant.now());
                // Both placeholders are replaced before uniquePath is applied. With the default
                // pattern this gives "recordings/api-smoke-", the server id, a hyphen, the stamp
                // and ".txt".
                Path path = uniquePath(Path.of(configString("outputPath", "recordings/api-smoke-{server}-{timestamp}.txt")
                    .replace("{server}", ctx.server().id())
                    .replace("{timestamp}", timestamp)));
                // Creates missing parent directories. A bare file name has no parent and is
                // written to the working directory.
                Path parent = path.getParent();
                if (parent != null) {
                    Files.createDirectories(parent);
                }
                List<String> lines = new ArrayList<>();
                for (ProbeResult result : results) {
                    lines.add(result.status() + " " + result.name() + " - " + result.detail());
                }
                // Writes one line per result in record order, as "STATUS name - detail". PASS
                // lines are included even when logPassed is false.
                Files.write(path, lines, StandardCharsets.UTF_8);
                log("API smoke report: " + path.toAbsolutePath());
            }
        }

        /**
         * Sends a raw invoke built from six config values, and only when allowInvokeActions is
         * true. With the defaults that is ids 0,0,0,0 and option "Examine".
         */
        private void invokeApiAction() {
            if (!configBoolean("allowInvokeActions", false)) {
                skip("actions.api.invoke", "allowInvokeActions=false");
                return;
            }
            reportResult("actions.api.invoke", api.invoke(
                configInt("invokeIdentifier", 0),
                configInt("invokeOpcode", 0),
                configInt("invokeParam0", 0),
                configInt("invokeParam1", 0),
                configString("invokeOption", "Examine"),
                configString("invokeTarget", "API smoke")
            ));
        }

        /**
         * Skips when the name or option is blank or the option holds a risky word, or when no NPC
         * with that name is present. Otherwise it interacts with the nearest match.
         */
        private void npcAction() {
            String name = configString("npcName", "");
            String action = configString("npcAction", "");
            if (name.isBlank() || action.isBlank()) {
                skip("actions.npc", "npcName/npcAction not configured");
                return;
            }
            // The default option "Bank" contains no risky word, so it passes the filter without
            // any allow flag.
            if (!isActionAllowed(action, false)) {
                skip("actions.npc", "blocked risky action: " + action);
                return;
            }
            Npc npc = api.npcs().query().withName(name).nearestFirst();
            if (npc == null) {
                skip("actions.npc", "NPC not found: " + name);
                return;
            }
            reportResult("actions.npc", npc.interact(action));
        }

        private void objectAction() {
            int objectId = configInt("objectId", -1);
            String action = configString("objectAction", "");
            // A zero or negative objectId disables this action, matching the test in
            // findConfiguredObject.
            if (objectId <= 0 || action.isBlank()) {
                skip("actions.object", "objectId/objectAction not configured");
                return;
            }
            if (!isActionAllowed(action, false)) {
                skip("actions.object", "blocked risky action: " + action);
                return;
            }
            // Uses the same lookup as the read-only objects section, i.e. the nearest object with
            // that id.
            GameObject object = findConfiguredObject();
            if (object == null) {
                skip("actions.object", "object not found: " + objectId);
                return;
            }
            reportResult("actions.object", object.interact(action));
        }

        private void itemAction() {
            int itemId = configInt("itemId", -1);
            String action = configString("itemAction", "");
            if (itemId <= 0 || action.isBlank()) {
                skip("actions.item", "itemId/itemAction not configured");
                return;
            }
            // allowDropActions exempts only an option that normalizes to exactly "drop". With that
            // flag set, "Drop" passes, but "Drop all" is still blocked unless allowRiskyActions is
            // true.
            if (!isActionAllowed(action, configBoolean("allowDropActions", false))) {
                skip("actions.item", "blocked risky action: " + action);
                return;
            }
            // Uses the first inventory entry with the configured id. An id that is not held leads
            // to the skip below.
            Item item = api.inventory().query().withId(itemId).first();
            if (item == null) {
                skip("actions.item", "item not found: " + itemId);
                return;
            }
            reportResult("actions.item", item.interact(action));
        }

        private void groundItemAction() {
            int groundItemId = configInt("groundItemId", -1);
            String action = configString("groundItemAction", "");
            if (groundItemId <= 0 || action.isBlank()) {
                skip("actions.groundItem", "groundItemId/groundItemAction not configured");
                return;
            }
            if (!isActionAllowed(action, false)) {
                skip("actions.groundItem", "blocked risky action: " + action);
                return;
            }
            // Targets the nearest ground item with the configured id.
            GroundItem item = api.groundItems().query().withId(groundItemId).nearestFirst();
            if (item == null) {
                skip("actions.groundItem", "ground item not found: " + groundItemId);
                return;
            }
            reportResult("actions.groundItem", item.interact(action));
        }

        /**
         * Needs allowPlayerActions, a non-blank option and a nearby non-local player offering it.
         * The interaction goes to the nearest such player.
         */
        private void playerAction() {
            if (!configBoolean("allowPlayerActions", false)) {
                skip("actions.player", "allowPlayerActions=false");
                return;
            }
            String action = configString("playerAction", "");
            if (action.isBlank()) {
                skip("actions.player", "playerAction not configured");
                return;
            }
            String normalizedAction = normalize(action);
            // Any option containing "trade" is blocked even when allowRiskyActions is true,
            // because this test runs before isActionAllowed. "Follow" passes and "Trade with" does
            // not.
            if (normalizedAction.contains("trade") || !isActionAllowed(action, false)) {
                skip("actions.player", "blocked player action: " + action);
                return;
            }
            // The local player is excluded, and withOption keeps only players whose menu offers
            // the configured option.
            Player player = api.players().query()
                .filter(p -> !p.isLocalPlayer())
                .withOption(action)
                .nearestFirst();
            if (player == null) {
                skip("actions.player", "no nearby player with option: " + action);
                return;
            }
            reportResult("actions.player", player.interact(action));
        }

        private void keyboardSpaceAction() {
            if (!configBoolean("allowKeyboardActions", false)) {
                skip("actions.keyboard.space", "allowKeyboardActions=false");
                return;
            }
            // Space is sent only when allowKeyboardActions is true, the same flag runKeyboardProbe
            // checks.
            reportResult("actions.keyboard.space", api.keyboard().sendSpace());
        }

        private void walkToTileAction() {
            // walkToTile goes through the same movement gate and configured point as walkPoint and
            // walkMiniMap.
            runMovementProbe("actions.pathing.walkToTile", api.pathing()::walkToTile);
        }

        private boolean isItemOnAllowed() {
            // Either flag allows item-on actions. The skip is recorded under the selected probe
            // name, so the caller just breaks.
            if (!configBoolean("allowItemOnActions", false) && !configBoolean("allowRiskyActions", false)) {
                skip(probeName, "allowItemOnActions=false");
                return false;
            }
            return true;
        }

        private Item findConfiguredItem(String key) {
            int itemId = configInt(key, -1);
            // A missing or non-positive id returns null without querying, which callers report as
            // not found.
            return itemId <= 0 ? null : api.inventory().query().withId(itemId).first();
        }

        /**
         * Finds the configured item, then applies the given Item method. Only the eat variant also
         * requires the item to offer "Eat", and no allow flag applies to any variant.
         */
        private void runItemAction(ItemAction action) {
            Item item = api.inventory().query().withId(configInt("itemId", -1)).first();
            if (item == null) {
                skip(probeName, "item not found: " + configInt("itemId", -1));
                return;
            }
            // This extra check is keyed on the selected probe name, so use and wear act on the
            // item whatever its options are.
            if (probeName.equals("actions.item.eat") && !item.hasAction("Eat")) {
                skip(probeName, "item has no Eat action: " + item.getName());
                return;
            }
            reportResult(probeName, action.run(item));
        }

        /**
         * Shared allowKeyboardActions gate for the enter, type and chat probes. The action runs
         * only if the flag is true.
         */
        private void runKeyboardProbe(String name, ActionProbe action) {
            if (!configBoolean("allowKeyboardActions", false)) {
                skip(name, "allowKeyboardActions=false");
                return;
            }
            reportResult(name, action.run());
        }

        /**
         * Requires allowMovementActions and then a configured point, in that order, so a missing
         * flag is reported before missing coordinates.
         */
        private void runMovementProbe(String name, PathingAction action) {
            if (!configBoolean("allowMovementActions", false)) {
                skip(name, "allowMovementActions=false");
                return;
            }
            WorldPoint point = configuredWalkPoint();
            if (point == null) {
                skip(name, "walkX/walkY not configured");
                return;
            }
            reportResult(name, action.run(point));
        }

        /**
         * A negative walkX or walkY, including the -1 defaults, returns null. A negative plane
         * takes the player's current plane, so walkX=100, walkY=200 on plane 1 gives (100, 200,
         * 1).
         */
        private WorldPoint configuredWalkPoint() {
            int x = configInt("walkX", -1);
            int y = configInt("walkY", -1);
            if (x < 0 || y < 0) {
                return null;
            }
            int plane = configInt("walkPlane", -1);
            if (plane < 0) {
                plane = api.game().getLocation().plane();
            }
            return new WorldPoint(x, y, plane);
        }

        /**
         * Nearest object with the configured id, or null when the id is not positive. Used by the
         * read checks, objectAction and itemOnObject.
         */
        private GameObject findConfiguredObject() {
            int objectId = configInt("objectId", -1);
            if (objectId <= 0) {
                return null;
            }
            return api.gameObjects().query().withId(objectId).nearestFirst();
        }

        /**
         * allowRiskyActions bypasses every test. Otherwise an exact "drop" is allowed only with
         * the exemption, and any other option is allowed only if it holds no risky word. "Bank"
         * gives true and "Trade with" gives false.
         */
        private boolean isActionAllowed(String action, boolean allowDropSpecially) {
            if (configBoolean("allowRiskyActions", false)) {
                return true;
            }
            String normalized = normalize(action);
            if (allowDropSpecially && normalized.equals("drop")) {
                return true;
            }
            return RISKY_ACTION_WORDS.stream().noneMatch(normalized::contains);
        }

        private void reportResult(String name, ActionResult result) {
            // Only accepted() decides the status. The result's message becomes the detail either
            // way.
            if (result.accepted()) {
                pass(name, result.message());
            }
            else {
                fail(name, result.message());
            }
        }

        /**
         * Only RuntimeException is caught, so an Error from a probe escapes runProbes. A null
         * return becomes an empty detail in recordResult.
         */
        private void checkProbe(String name, StringProbe probe) {
            try {
                pass(name, probe.run());
            }
            catch (RuntimeException exception) {
                fail(name, describeError(exception));
            }
        }

        private void checkWidgetBacked(GameState snapshot, String name, StringProbe probe) {
            // An empty or missing widget list means the widget-based getters have nothing to read,
            // so the probe skips instead of passing on a default.
            if (!hasWidgets(snapshot)) {
                skip(name, "no widget snapshot; widget-backed result would be default-only");
                return;
            }
            checkProbe(name, probe);
        }

        /**
         * Two gates run before the getter: the snapshot must have widgets, and one widget must
         * show the primary label together with a state word.
         */
        private void checkWidgetText(GameState snapshot, String name, StringProbe probe, String primary, String... alternatives) {
            if (!hasWidgets(snapshot)) {
                skip(name, "no widget snapshot; widget-backed result would be default-only");
                return;
            }
            if (!widgetTextMatches(snapshot, primary, alternatives)) {
                skip(name, "widget state evidence missing: " + primary);
                return;
            }
            checkProbe(name, probe);
        }

        private void checkVarpOrWidget(GameState snapshot, String name, String varpName, StringProbe probe, String widgetLabel, String... widgetAlternatives) {
            // Varp presence alone is enough to run the getter. Without the varp, the widget text
            // gate applies.
            if (snapshot != null && snapshot.varps().containsKey(varpName)) {
                checkProbe(name, probe);
                return;
            }
            checkWidgetText(snapshot, name, probe, widgetLabel, widgetAlternatives);
        }

        /**
         * Same two-stage gate as checkWidgetText, but the second stage needs a percentage next to
         * the label rather than a state word.
         */
        private void checkWidgetPercent(GameState snapshot, String name, StringProbe probe, String primary) {
            if (!hasWidgets(snapshot)) {
                skip(name, "no widget snapshot; widget-backed result would be default-only");
                return;
            }
            if (!widgetPercentMatches(snapshot, primary)) {
                skip(name, "widget percent evidence missing: " + primary);
                return;
            }
            checkProbe(name, probe);
        }

        private void checkVarp(GameState snapshot, String name, String varpName, StringProbe probe) {
            // Unlike checkVarpOrWidget, there is no widget fallback here. Without the varp the
            // probe skips.
            if (snapshot != null && snapshot.varps().containsKey(varpName)) {
                checkProbe(name, probe);
                return;
            }
            skip(name, "varp missing: " + varpName);
        }

        /**
         * Turns a boolean verdict into a pass or fail with the same detail.
         */
        private void reportCheck(String name, boolean passed, String detail) {
            if (passed) {
                pass(name, detail);
                return;
            }
            fail(name, detail);
        }

        private void pass(String name, String detail) {
            recordIfSelected("PASS", name, detail);
        }

        private void skip(String name, String detail) {
            recordIfSelected("SKIP", name, detail);
        }

        /**
         * Records the same skip reason for every listed name. Each name is filtered on its own by
         * recordIfSelected.
         */
        private void skipAll(String detail, String... names) {
            for (String name : names) {
                skip(name, detail);
            }
        }

        private void fail(String name, String detail) {
            recordIfSelected("FAIL", name, detail);
        }

        /**
         * In single-probe mode, results for other names are dropped here, although their checks
         * have already run.
         */
        private void recordIfSelected(String status, String name, String detail) {
            if (singleProbe && !probeName.equals(name)) {
                return;
            }
            recordResult(status, name, detail);
        }

        /**
         * Sets probeMatched, stores the result and logs it. A null detail is stored as "". With
         * logPassed false, PASS lines are kept for counts and the report but not logged.
         */
        private void recordResult(String status, String name, String detail) {
            if (singleProbe && probeName.equals(name)) {
                probeMatched = true;
            }
            ProbeResult result = new ProbeResult(status, name, detail == null ? "" : detail);
            results.add(result);
            String line = status + " " + name + " - " + result.detail();
            if (status.equals("PASS") && !configBoolean("logPassed", true)) {
                return;
            }
            log(status + " " + name + " - " + result.detail());
        }

        private void log(String message) {
            ctx.log(message);
        }

        // Section headers are built but not logged.
        private static void beginSection(String name) {
            String header = "[" + name + "]";
        }

        /**
         * Any value other than "safeActions", matched case-insensitively, counts as readOnly.
         * "SAFEACTIONS" selects safeActions, while "full" or a blank value gives readOnly.
         */
        private String currentMode() {
            String mode = configString("mode", "readOnly");
            if (mode.equalsIgnoreCase("safeActions")) {
                return "safeActions";
            }
            return "readOnly";
        }

        private String configString(String key, String fallback) {
            return ctx.config().get(key, fallback);
        }

        /**
         * Falls back on a NumberFormatException. For example, walkX="abc" yields -1, so the
         * movement probes skip.
         */
        private int configInt(String key, int fallback) {
            try {
                return ctx.config().getInt(key, fallback);
            }
            catch (NumberFormatException exception) {
                return fallback;
            }
        }

        private boolean configBoolean(String key, boolean fallback) {
            return ctx.config().getBoolean(key, fallback);
        }

        private static boolean hasWidgets(GameState snapshot) {
            // True only when there is a snapshot whose widget list is non-empty.
            return snapshot != null && !snapshot.widgets().isEmpty();
        }

        /**
         * One widget must contain both the normalized primary label and at least one non-blank
         * alternative in its combined text, name and options. For example, "Auto retaliate" with
         * the option "On" normalizes to text containing "auto retaliate" and "on", so it matches.
         */
        private static boolean widgetTextMatches(GameState snapshot, String primary, String... alternatives) {
            if (snapshot == null || primary == null || alternatives == null || alternatives.length == 0) {
                return false;
            }
            String primaryNormalized = normalize(primary);
            if (primaryNormalized.isBlank()) {
                return false;
            }
            return snapshot.widgets().stream().anyMatch(widget -> {
                String text = widgetSearchText(widget.text(), widget.name(), widget.actions());
                if (!text.contains(primaryNormalized)) {
                    return false;
                }
                for (String alternative : alternatives) {
                    String alternativeNormalized = normalize(alternative);
                    if (!alternativeNormalized.isBlank() && text.contains(alternativeNormalized)) {
                        return true;
                    }
                }
                return false;
            });
        }

        private static boolean widgetPercentMatches(GameState snapshot, String primary) {
            if (snapshot == null || primary == null) {
                return false;
            }
            String primaryNormalized = normalize(primary);
            if (primaryNormalized.isBlank()) {
                return false;
            }
            return snapshot.widgets().stream().anyMatch(widget -> {
                String text = widgetSearchText(widget.text(), widget.name(), widget.actions());
                // The regex needs 1 to 3 digits, optional whitespace and a percent sign somewhere
                // in the text. "Special attack: 75%" normalizes to text containing "special" and
                // matches.
                return text.contains(primaryNormalized) && text.matches(".*\\d{1,3}\\s*%.*");
            });
        }

        /**
         * Null parts become empty strings. The parts are joined with spaces and normalized, so a
         * label split between text and options can still be found.
         */
        private static String widgetSearchText(String text, String name, List<String> actions) {
            return normalize((text == null ? "" : text)
                + " " + (name == null ? "" : name)
                + " " + String.join(" ", actions == null ? List.of() : actions));
        }

        /**
         * Returns the path itself if it is free. Otherwise it tries a numeric suffix before the
         * extension, starting at 2, so "report.txt" becomes "report-2.txt". After suffix 9999 it
         * gives up with an exception.
         */
        private static Path uniquePath(Path path) {
            if (!Files.exists(path)) {
                return path;
            }

            String fileName = path.getFileName().toString();
            int dot = fileName.lastIndexOf('.');
            // A dot at position 0 or no dot means the whole name is the base, so ".report" becomes
            // ".report-2".
            String base = dot <= 0 ? fileName : fileName.substring(0, dot);
            String extension = dot <= 0 ? "" : fileName.substring(dot);
            Path parent = path.getParent();

            for (int index = 2; index < 10_000; index++) {
                Path candidate = parent == null
                    ? Path.of(base + "-" + index + extension)
                    : parent.resolve(base + "-" + index + extension);
                if (!Files.exists(candidate)) {
                    return candidate;
                }
            }

            throw new IllegalStateException("Could not allocate unique report path for " + path);
        }

        /**
         * Replaces non-breaking spaces, strips anything between angle brackets, trims and
         * lowercases with the root locale. For example, "<b>Attack</b> " becomes "attack".
         */
        private static String normalize(String value) {
            if (value == null) {
                return "";
            }
            return value.replace('\u00A0', ' ')
                .replaceAll("<[^>]+>", "")
                .trim()
                .toLowerCase(Locale.ROOT);
        }

        /**
         * Reports the deepest cause rather than the wrapper. A wrapped NullPointerException with
         * no message gives just "NullPointerException", and one with a message gives "Name:
         * message".
         */
        private static String describeError(Throwable throwable) {
            Throwable root = throwable;
            while (root.getCause() != null) {
                root = root.getCause();
            }
            String message = root.getMessage();
            return root.getClass().getSimpleName() + (message == null || message.isBlank() ? "" : ": " + message);
        }
    }

    /**
     * Supplies a probe's detail string. A RuntimeException thrown from it is turned into a FAIL by
     * checkProbe.
     */
    @FunctionalInterface
    interface StringProbe {
        String run();
    }

    /**
     * A no-argument action whose ActionResult reportResult maps to pass or fail.
     */
    @FunctionalInterface
    interface ActionProbe {
        ActionResult run();
    }

    /**
     * A movement action that receives the point built by configuredWalkPoint.
     */
    @FunctionalInterface
    interface PathingAction {
        ActionResult run(WorldPoint point);
    }

    /**
     * An action applied to the inventory item found by runItemAction.
     */
    @FunctionalInterface
    interface ItemAction {
        ActionResult run(Item item);
    }

    /**
     * One recorded outcome. status is "PASS", "SKIP" or "FAIL", and detail is never null once
     * stored.
     */
    record ProbeResult(String status, String name, String detail) {
    }
}
