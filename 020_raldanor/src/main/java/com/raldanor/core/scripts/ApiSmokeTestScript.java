/*
 * Runs one pass of checks against the bot API on the live client and reports each as PASS, SKIP or
 * FAIL. The first onLoop call after onStart builds a SmokeRun. The SmokeRun refreshes the game
 * state once and checks the API in one of two ways: it compares answers with that snapshot, or it
 * checks that a call returns without throwing. When mode is safeActions, or when a single actions
 * probe is chosen, it also performs configured interactions. Every result passes through
 * recordIfSelected, so when the probe setting names one probe only that probe's results are kept.
 * Results go to the context log and, for a full run with writeReport on, to a text file whose path
 * is made unique before writing.
 */
package com.raldanor.core.scripts;

import com.raldanor.api.BotScript;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.ScriptLoopResult;
import com.raldanor.api.ScriptManifest;
import com.raldanor.api.RaldaNorApi;
import com.raldanor.api.game.Bank;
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

/**
 * Script entry point that holds the static tables read by configuration callers, the probe names
 * and config keys. A finished flag means the probes run on the first loop after a start, and later
 * loops only repeat the stop request.
 */
public final class ApiSmokeTestScript implements BotScript {
    /**
     * Printed in the start log line of every run, so a log can be matched to the script that
     * produced it.
     */
    private static final String VERSION = "2026-07-08.3";
    /**
     * Fills the {timestamp} placeholder of outputPath using the system default zone. The pattern
     * gives digits only, with a single dash between the date part and the time part, so the
     * generated file name has no colons or spaces.
     */
    static final DateTimeFormatter timestampFormat = DateTimeFormatter.ofPattern(
            "yyyyMMdd-HHmmss"
    ).withZone(ZoneId.systemDefault());
    /**
     * Matched by substring against the normalized action in isActionAllowed, not by whole word.
     * Any action text that contains one of these words is blocked, so "trade" alone already covers
     * "trade with", and an action such as "Attack-style" is blocked too.
     */
    static final Set<String> riskyActionWords = Set.of(
            "attack", "duel", "challenge", "trade", "trade with", "stake",
            "drop", "destroy", "break", "release", "discard"
    );
    /**
     * Returned by getConfigKeys as the user-facing settings. It does not include "probe" or the
     * per-probe status keys, which defaultConfig adds separately.
     */
    private static final List<String> configKeys = List.of(
            "mode", "outputPath", "writeReport", "logPassed",
            "objectId", "objectAction", "npcName", "npcAction", "itemId", "itemAction",
            "groundItemId", "groundItemAction", "playerAction",
            "invokeIdentifier", "invokeOpcode", "invokeParam0", "invokeParam1",
            "invokeOption", "invokeTarget",
            "keyboardText", "chatMessage", "prayerName", "teleportCategory", "teleportName",
            "allowPlayerActions", "allowDropActions", "allowKeyboardActions",
            "allowMovementActions", "allowInvokeActions", "allowRiskyActions"
    );
    /**
     * Catalogue of probe names, grouped by API section, exposed through getProbeDefinitions;
     * defaultConfig creates one empty status entry for each. runProbes does not read this list. A
     * name here only produces results when runProbes records under exactly the same string.
     */
    private static final List<ApiProbeDefinition> probeDefinitions = List.of(
            defineProbe("api", "api.context"),
            defineProbe("api", "api.state"),
            defineProbe("api", "api.refreshState"),
            defineProbe("game", "game.isConnected"),
            defineProbe("game", "game.getPlayerName"),
            defineProbe("game", "game.getLocation"),
            defineProbe("game", "game.getTick"),
            defineProbe("game", "game.getLocalPlayer"),
            defineProbe("inventory", "inventory.query"),
            defineProbe("inventory", "inventory.size"),
            defineProbe("inventory", "inventory.getEmptySlots"),
            defineProbe("inventory", "inventory.isEmpty"),
            defineProbe("inventory", "inventory.isFull"),
            defineProbe("inventory", "inventory.contains(predicate)"),
            defineProbe("inventory", "inventory.getItem(id)"),
            defineProbe("inventory", "inventory.getItem(name)"),
            defineProbe("inventory", "inventory.contains(id)"),
            defineProbe("inventory", "inventory.contains(name)"),
            defineProbe("inventory", "inventory.getCount(id)"),
            defineProbe("inventory", "item.wrapper.fields"),
            defineProbe("equipment", "equipment.getPlayerWeaponType"),
            defineProbe("equipment", "equipment.hasLoadoutItem"),
            defineProbe("players", "players.query"),
            defineProbe("players", "players.getLocal"),
            defineProbe("players", "players.distanceTo(location)"),
            defineProbe("players", "player.wrapper.fields"),
            defineProbe("npcs", "npcs.query"),
            defineProbe("npcs", "npcs.nearest(name)"),
            defineProbe("npcs", "npcs.hasLOS"),
            defineProbe("npcs", "npcs.getNearbyPlayerCount"),
            defineProbe("npcs", "npc.wrapper.fields"),
            defineProbe("npcs", "npcs.snapshot.size"),
            defineProbe("objects", "gameObjects.query"),
            defineProbe("objects", "gameObjects.nearest(id)"),
            defineProbe("objects", "gameObjects.findTileObject"),
            defineProbe("objects", "gameObjects.objectIdEquals"),
            defineProbe("objects", "gameObjects.checkImpostorIds"),
            defineProbe("objects", "object.wrapper.fields"),
            defineProbe("objects", "objects.snapshot.size"),
            defineProbe("groundItems", "groundItems.query"),
            defineProbe("groundItems", "groundItems.LOOT_LIST"),
            defineProbe("groundItems", "groundItems.nearest(name)"),
            defineProbe("groundItems", "groundItem.wrapper.fields"),
            defineProbe("groundItems", "groundItems.snapshot.size"),
            defineProbe("tiles", "tiles.getAt(location)"),
            defineProbe("tiles", "tile.wrapper.fields"),
            defineProbe("tiles", "tiles.query"),
            defineProbe("tiles", "tiles.query.within"),
            defineProbe("tiles", "tiles.query.walkable"),
            defineProbe("tiles", "tiles.snapshot.size"),
            defineProbe("pathing", "pathing.getLocation"),
            defineProbe("pathing", "pathing.distanceTo(location)"),
            defineProbe("pathing", "pathing.isMoving"),
            defineProbe("pathing", "pathing.getRunEnergy"),
            defineProbe("pathing", "pathing.isRunEnabled"),
            defineProbe("pathing", "pathing.walkable(location)"),
            defineProbe("graphics", "graphicsObjects.query"),
            defineProbe("graphics", "graphicsObjects.snapshot.size"),
            defineProbe("graphics", "projectiles.snapshot.available"),
            defineProbe("widgets", "widgets.PACK"),
            defineProbe("widgets", "widgets.TO_GROUP"),
            defineProbe("widgets", "widgets.TO_CHILD"),
            defineProbe("widgets", "widgets.query"),
            defineProbe("widgets", "widgets.getWidget(id)"),
            defineProbe("widgets", "widgets.getWidget(group,child)"),
            defineProbe("widgets", "widgets.isUsable"),
            defineProbe("widgets", "widgets.getItems"),
            defineProbe("widgets", "widget.wrapper.fields"),
            defineProbe("widgets", "widgets.snapshot.size"),
            defineProbe("skills", "skills.getCurrentLevel"),
            defineProbe("skills", "skills.getBoostedLevel"),
            defineProbe("skills", "skills.getRealLevel"),
            defineProbe("skills", "skills.getLevel"),
            defineProbe("skills", "skills.getExperience"),
            defineProbe("skills", "skills.getTotalLevel"),
            defineProbe("skills", "skills.getHighestCombatSkill"),
            defineProbe("skills", "skills.shouldBoost"),
            defineProbe("skills", "skills.snapshot.maps"),
            defineProbe("combat", "combat.getCurrentHealth"),
            defineProbe("combat", "combat.getMaxHealth"),
            defineProbe("combat", "combat.getMissingHealth"),
            defineProbe("combat", "combat.getHealthPercent"),
            defineProbe("combat", "combat.inCombat"),
            defineProbe("combat", "combat.getAttackableNPC(name)"),
            defineProbe("combat", "combat.isSpecEnabled"),
            defineProbe("combat", "combat.specialEnabled"),
            defineProbe("combat", "combat.getSpecEnergy"),
            defineProbe("combat", "combat.getAttackStyle"),
            defineProbe("combat", "combat.isRetaliating"),
            defineProbe("combat", "combat.isPoisoned"),
            defineProbe("combat", "combat.isVenomed"),
            defineProbe("combat", "combat.isAntifired"),
            defineProbe("combat", "combat.isSuperAntifired"),
            defineProbe("combat", "combat.vitals.snapshot"),
            defineProbe("bank", "bank.getClosestBank"),
            defineProbe("bank", "bank.bankDistance"),
            defineProbe("bank", "bank.isOpen"),
            defineProbe("bank", "bank.isDepositBoxOpen"),
            defineProbe("bank", "bank.isNotedWithdrawMode"),
            defineProbe("bank", "bank.currentTab"),
            defineProbe("bank", "bank.getTabs"),
            defineProbe("bank", "bank.getOccupiedSlots"),
            defineProbe("bank", "bank.getFreeSlots"),
            defineProbe("bank", "bank.getCapacity"),
            defineProbe("bank", "bank.inventory"),
            defineProbe("bank", "bank.depositBox"),
            defineProbe("shop", "shop.isOpen"),
            defineProbe("shop", "shop.query"),
            defineProbe("trade", "trade.isOpen"),
            defineProbe("trade", "trade.getTradeState"),
            defineProbe("trade", "trade.getYourTradeValue"),
            defineProbe("trade", "trade.getTheirTradeValue"),
            defineProbe("trade", "trade.waitingForYou"),
            defineProbe("trade", "trade.waitingForThem"),
            defineProbe("trade", "trade.hasActiveTradeRequest"),
            defineProbe("trade", "trade.query(yours)"),
            defineProbe("trade", "trade.query(theirs)"),
            defineProbe("trade", "trade.onChatMessage"),
            defineProbe("tradingPost", "tradingPost.isOpen"),
            defineProbe("tradingPost", "tradingPost.query"),
            defineProbe("tradingPost", "tradingPost.pendingPurchase"),
            defineProbe("magic", "magic.isAutoCasting"),
            defineProbe("magic", "magic.isSpellSelected"),
            defineProbe("prayer", "prayer.getPoints"),
            defineProbe("prayer", "prayer.getMaxPoints"),
            defineProbe("prayer", "prayer.isEnabled"),
            defineProbe("teleporter", "teleporter.isOpen"),
            defineProbe("user", "user.getUsername"),
            defineProbe("user", "user.getToken"),
            defineProbe("user", "user.getHWID"),
            defineProbe("user", "user.isAuthenticated"),
            defineProbe("antiBan", "antiBan.getStaff"),
            defineProbe("antiBan", "antiBan.isStaffMember"),
            defineProbe("antiBan", "antiBan.nearbyStaff"),
            defineProbe("antiBan", "antiBan.staffNearby"),
            defineProbe("actions", "actions.api.invoke"),
            defineProbe("actions", "actions.npc"),
            defineProbe("actions", "actions.object"),
            defineProbe("actions", "actions.item"),
            defineProbe("actions", "actions.groundItem"),
            defineProbe("actions", "actions.player"),
            defineProbe("actions", "actions.inventory.wear(id)"),
            defineProbe("actions", "actions.inventory.use(id)"),
            defineProbe("actions", "actions.inventory.drop(id)"),
            defineProbe("actions", "actions.item.use"),
            defineProbe("actions", "actions.item.eat"),
            defineProbe("actions", "actions.item.wear"),
            defineProbe("actions", "actions.equipment.equip"),
            defineProbe("actions", "actions.bank.openBank"),
            defineProbe("actions", "actions.bank.openBankAction"),
            defineProbe("actions", "actions.bank.close"),
            defineProbe("actions", "actions.bank.setWithdrawMode"),
            defineProbe("actions", "actions.combat.special"),
            defineProbe("actions", "actions.combat.enableSpecial"),
            defineProbe("actions", "actions.combat.setAttackStyle"),
            defineProbe("actions", "actions.combat.setRetaliate"),
            defineProbe("actions", "actions.keyboard.enter"),
            defineProbe("actions", "actions.keyboard.space"),
            defineProbe("actions", "actions.keyboard.type"),
            defineProbe("actions", "actions.keyboard.chat"),
            defineProbe("actions", "actions.magic.selectSpell"),
            defineProbe("actions", "actions.magic.teleportHome"),
            defineProbe("actions", "actions.magic.lastTeleport"),
            defineProbe("actions", "actions.pathing.toggleRun"),
            defineProbe("actions", "actions.pathing.walkToTile"),
            defineProbe("actions", "actions.pathing.walkPoint"),
            defineProbe("actions", "actions.pathing.walkMiniMap"),
            defineProbe("actions", "actions.prayer.enable"),
            defineProbe("actions", "actions.prayer.disable"),
            defineProbe("actions", "actions.prayer.setEnabled"),
            defineProbe("actions", "actions.teleporter.open"),
            defineProbe("actions", "actions.teleporter.lastTeleport"),
            defineProbe("actions", "actions.teleporter.teleport"),
            defineProbe("actions", "actions.widget.interact")
    );

    /**
     * Set once the probes have run. It is cleared again in onStart, so a restarted script runs a
     * fresh pass.
     */
    private boolean finished;

    /**
     * Returns the shared list built with List.of, which callers cannot modify.
     */
    public static List<String> getConfigKeys() {
        return configKeys;
    }

    /**
     * Returns the shared unmodifiable list of probe definitions in the same order as they were
     * declared.
     */
    public static List<ApiProbeDefinition> getProbeDefinitions() {
        return probeDefinitions;
    }

    /**
     * Builds the config key for a probe's status; for example, "api.state" becomes
     * "probeStatus.api.state". defaultConfig seeds each of these keys with an empty string.
     */
    public static String probeStatusKey(String probeName) {
        return "probeStatus." + probeName;
    }

    /**
     * Uses the probe name as both name and label. It flags the probe as needing action config only
     * when the name starts with "actions.": "actions.npc" gives true and "npcs.query" gives false.
     */
    private static ApiProbeDefinition defineProbe(String group, String probeName) {
        return new ApiProbeDefinition(probeName, group, probeName, probeName.startsWith("actions."));
    }

    @Override
    public ScriptManifest manifest() {
        // Identifier, display name, description and the set of server kinds this script declares
        // support for.
        return new ScriptManifest(
                "api-smoke-test",
                "API Smoke Test",
                "Runs read-only API checks and optional safe interaction checks against the current live client.",
                Set.of("RSPS_317", "OSRS", "CUSTOM")
        );
    }

    @Override
    public Map<String, String> defaultConfig() {
        // A LinkedHashMap keeps the keys in insertion order. Every allow flag starts false, so
        // with these defaults a safeActions run only attempts the npc, object, item and ground
        // item interactions, and only those whose action passes isActionAllowed.
        Map<String, String> config = new LinkedHashMap<>();
        // "all" or a blank value runs every probe; any other value selects one probe by exact
        // name.
        config.put("probe", "all");
        // Only "safeActions", compared without case, enables the interaction block; every other
        // value is treated as readOnly by configuredMode.
        config.put("mode", "readOnly");
        // {server} and {timestamp} are replaced at the end of runProbes before the file is
        // written.
        config.put("outputPath", "recordings/api-smoke-{server}-{timestamp}.txt");
        config.put("writeReport", "true");
        config.put("logPassed", "true");
        config.put("objectId", "31858");
        config.put("objectAction", "First");
        config.put("npcName", "Trading Clerk");
        config.put("npcAction", "Bank");
        config.put("itemId", "2550");
        config.put("itemAction", "Wear");
        config.put("groundItemId", "995");
        config.put("groundItemAction", "Take");
        config.put("playerAction", "Follow");
        config.put("invokeIdentifier", "0");
        config.put("invokeOpcode", "0");
        config.put("invokeParam0", "0");
        config.put("invokeParam1", "0");
        config.put("invokeOption", "Examine");
        config.put("invokeTarget", "API smoke");
        config.put("keyboardText", "api smoke");
        config.put("chatMessage", "api smoke");
        config.put("prayerName", "Protect from Melee");
        config.put("teleportCategory", "Training");
        config.put("teleportName", "Rock Crabs");
        config.put("allowPlayerActions", "false");
        config.put("allowDropActions", "false");
        config.put("allowKeyboardActions", "false");
        config.put("allowMovementActions", "false");
        config.put("allowInvokeActions", "false");
        config.put("allowRiskyActions", "false");
        // Adds one empty status entry per catalogued probe after the fixed settings, keeping
        // catalogue order.
        for (ApiProbeDefinition definition : probeDefinitions) {
            config.put(probeStatusKey(definition.probeName()), "");
        }
        return config;
    }

    @Override
    public void onStart(ScriptContext context) {
        // Clears the flag so the next onLoop performs a full pass again.
        finished = false;
    }

    @Override
    public ScriptLoopResult onLoop(ScriptContext context) throws IOException {
        if (finished) {
            context.requestStop("API smoke test complete");
            return ScriptLoopResult.afterMillis(1000L);
        }

        new SmokeRun(context).runProbes();
        finished = true;
        context.requestStop("API smoke test complete");
        return ScriptLoopResult.afterMillis(1000L);
    }

    /**
     * State of one pass: the selected probe, the results collected so far and whether the selected
     * probe was ever recorded. onLoop creates a new instance per pass, so earlier results never
     * enter a later summary.
     */
    static final class SmokeRun {
        private final ScriptContext context;
        private final RaldaNorApi api;
        /**
         * Filled in call order by addResult; the summary counts and the report lines are both
         * derived from this list.
         */
        private final List<Result> results = new ArrayList<>();
        /**
         * Read once from config. In single mode every check still executes; recordIfSelected just
         * drops the results with other names.
         */
        private final String probeName;
        private final boolean singleProbe;
        /**
         * Becomes true when a result under the selected name is added. If it is still false at the
         * end, the pass records an unknown-probe FAIL.
         */
        private boolean probeMatched;

        SmokeRun(ScriptContext context) {
            this.context = context;
            this.api = context.api();
            this.probeName = context.config().get("probe", "all");
            // A blank value or "all" means a full run. For example, "npcs.query" turns single mode
            // on and keeps only that probe's result.
            this.singleProbe = !probeName.isBlank() && !"all".equals(probeName);
        }

        /**
         * Checks run in fixed section order: api, game, inventory, equipment, players, npcs,
         * objects, ground items, tiles and pathing, graphics, widgets, skills, combat,
         * bank/shop/trade, magic/prayer, user/antiBan, then the optional interactions and
         * single-probe actions. Results are summarized last, and a report may be written.
         */
        void runProbes() throws IOException {
            // One snapshot serves the whole pass. Many checks compare a live API call with it, so
            // a value that changes in between, such as the tick advancing, makes that comparison
            // fail.
            GameState state = api.refreshState();
            // The start line differs by mode: single runs name the probe, while full runs include
            // the configured mode.
            logLine(singleProbe
                    ? "API probe started: " + probeName + " version=" + VERSION + " server=" + context.server().id()
                    : "API smoke test started: version=" + VERSION + " mode=" + configuredMode() + " server=" + context.server().id());
            String serverLine = "server=" + context.server().id() + " protocol=" + context.server().protocol();
            String startedAtLine = "startedAt=" + Instant.now();
            String modeLine = "mode=" + configuredMode();

            logSection("api");
            // runProbe records PASS with the returned text when the call does not throw, so these
            // probes only prove the call works and show its value.
            runProbe("api.context", () -> context.server().id());
            runProbe("api.state", () -> "connected=" + api.state().connected() + " tick=" + api.state().tick());
            // refreshState is called twice here, so the connected flag and the tick may come from
            // two different refreshes.
            runProbe("api.refreshState", () -> "connected=" + api.refreshState().connected() + " tick=" + api.refreshState().tick());

            logSection("game");
            // These game checks call the API directly inside recordIf rather than through
            // runProbe. An exception here is not turned into a FAIL; it ends the pass.
            recordIf("game.isConnected", api.game().isConnected() == state.connected(), "connected=" + state.connected());
            recordIf("game.getPlayerName", api.game().getPlayerName().equals(state.playerName()), api.game().getPlayerName());
            recordIf("game.getLocation", api.game().getLocation().equals(state.location()), String.valueOf(api.game().getLocation()));
            recordIf("game.getTick", api.game().getTick() == state.tick(), "tick=" + api.game().getTick());
            Player localPlayer = api.game().getLocalPlayer();
            // Passes when a local player exists, or when the snapshot's player name is blank; a
            // missing player only counts as a failure while a name is known.
            recordIf("game.getLocalPlayer", localPlayer != null || state.playerName().isBlank(),
                    localPlayer == null ? "none" : localPlayer.getName());

            logSection("inventory");
            runProbe("inventory.query", () -> "count=" + api.inventory().query().count());
            recordIf("inventory.size", api.inventory().size() == state.inventoryItems().size(), "size=" + api.inventory().size());
            // Assumes 28 inventory slots. A size of 20 must give 8 empty slots, and Math.max makes
            // any size above 28 expect 0.
            recordIf("inventory.getEmptySlots", api.inventory().getEmptySlots() == Math.max(0, 28 - api.inventory().size()),
                    "empty=" + api.inventory().getEmptySlots());
            recordIf("inventory.isEmpty", api.inventory().isEmpty() == state.inventoryItems().isEmpty(), "empty=" + api.inventory().isEmpty());
            // isFull must agree with a size of at least 28; for example, size 27 expects false.
            recordIf("inventory.isFull", api.inventory().isFull() == (api.inventory().size() >= 28), "full=" + api.inventory().isFull());
            // The predicate accepts any id from -1 upward, so this exercises the predicate
            // overload. The boolean it returns is reported but not judged.
            runProbe("inventory.contains(predicate)", () -> String.valueOf(api.inventory().contains(item -> item.getId() >= -1)));
            // The first inventory item drives the lookup checks that follow. Each one searches by
            // that item's own id or name, so each should find at least that item.
            Item firstItem = api.inventory().query().first();
            if (firstItem == null) {
                skipAll("inventory is empty", "inventory.getItem(id)", "inventory.getItem(name)", "inventory.contains(id)",
                        "inventory.contains(name)", "inventory.getCount(id)", "item.wrapper.fields");
            } else {
                recordIf("inventory.getItem(id)", api.inventory().getItem(firstItem.getId()) != null, firstItem.toString());
                recordIf("inventory.getItem(name)", api.inventory().getItem(firstItem.getName()) != null, firstItem.getName());
                recordIf("inventory.contains(id)", api.inventory().contains(firstItem.getId()), String.valueOf(firstItem.getId()));
                recordIf("inventory.contains(name)", api.inventory().contains(firstItem.getName()), firstItem.getName());
                // Uses >= because other stacks with the same id add to the count. Two slots
                // holding quantity 1 each give a count of 2 against a first-item quantity of 1,
                // which passes.
                recordIf("inventory.getCount(id)", api.inventory().getCount(firstItem.getId()) >= firstItem.getQuantity(),
                        "count=" + api.inventory().getCount(firstItem.getId()));
                runProbe("item.wrapper.fields", () -> "slot=" + firstItem.getSlot() + " id=" + firstItem.getId()
                        + " qty=" + firstItem.getQuantity());
            }

            logSection("equipment");
            runProbe("equipment.getPlayerWeaponType", () -> String.valueOf(api.equipment().getPlayerWeaponType()));
            // Uses the name of the snapshot's first equipped item as the lookup key; with nothing
            // equipped there is nothing to look up, so the check is skipped.
            if (state.equipmentItems().isEmpty()) {
                recordSkip("equipment.hasLoadoutItem", "no equipped items in snapshot");
            } else {
                String equippedName = state.equipmentItems().get(0).name();
                recordIf("equipment.hasLoadoutItem", api.equipment().hasLoadoutItem(equippedName), equippedName);
            }

            logSection("players");
            runProbe("players.query", () -> "count=" + api.players().query().count());
            Player localPlayerQuery = api.players().getLocal();
            recordIf("players.getLocal", localPlayerQuery != null || state.playerName().isBlank(),
                    localPlayerQuery == null ? "none" : localPlayerQuery.getName());
            runProbe("players.distanceTo(location)", () -> String.valueOf(api.players().distanceTo(api.game().getLocation())));
            // first() is enough here because the fields probe only needs some player, not the
            // nearest one.
            Player firstPlayer = api.players().query().first();
            if (firstPlayer == null) {
                skipAll("no players in snapshot", "player.wrapper.fields");
            } else {
                runProbe("player.wrapper.fields", () -> firstPlayer.getName() + " local=" + firstPlayer.isLocalPlayer()
                        + " hp%=" + firstPlayer.getHealthPercent() + " loc=" + firstPlayer.getWorldLocation());
            }

            logSection("npcs");
            runProbe("npcs.query", () -> "count=" + api.npcs().query().count());
            // The nearest NPC supplies the name, line-of-sight and nearby-player inputs for the
            // checks below.
            Npc firstNpc = api.npcs().query().nearestFirst();
            if (firstNpc == null) {
                skipAll("no NPCs in snapshot", "npcs.nearest(name)", "npcs.hasLOS", "npcs.getNearbyPlayerCount",
                        "npc.wrapper.fields", "npcs.snapshot.size");
            } else {
                recordIf("npcs.nearest(name)", api.npcs().nearest(firstNpc.getName()) != null, firstNpc.getName());
                runProbe("npcs.hasLOS", () -> String.valueOf(api.npcs().hasLOS(firstNpc)));
                runProbe("npcs.getNearbyPlayerCount", () -> String.valueOf(api.npcs().getNearbyPlayerCount(firstNpc)));
                runProbe("npc.wrapper.fields", () -> firstNpc.getName() + " id=" + firstNpc.getId()
                        + " index=" + firstNpc.getIndex() + " hp%=" + firstNpc.getHealthPercentage()
                        + " loc=" + firstNpc.getWorldLocation() + " actions=" + firstNpc.getActions());
                // Compared only inside the non-empty branch, so an empty NPC list yields SKIP
                // rather than a PASS for 0 equal to 0.
                recordIf("npcs.snapshot.size", api.npcs().query().count() == state.npcs().size(),
                        "count=" + state.npcs().size());
            }

            logSection("objects");
            runProbe("gameObjects.query", () -> "count=" + api.gameObjects().query().count());
            // Prefers the configured objectId so the object checks run against the same object an
            // interaction would use. It falls back to the nearest object when no object is
            // configured or none is found.
            GameObject firstObject = findConfiguredObject();
            if (firstObject == null) {
                firstObject = api.gameObjects().query().nearestFirst();
            }
            if (firstObject == null) {
                skipAll("no objects in snapshot", "gameObjects.nearest(id)", "gameObjects.findTileObject",
                        "gameObjects.objectIdEquals", "gameObjects.checkImpostorIds", "object.wrapper.fields",
                        "objects.snapshot.size");
            } else {
                // Each object check looks up by the chosen object's own id or location, so it is
                // expected to find that object again.
                recordIf("gameObjects.nearest(id)", api.gameObjects().nearest(firstObject.getId()) != null, String.valueOf(firstObject.getId()));
                recordIf("gameObjects.findTileObject", api.gameObjects().findTileObject(firstObject.getWorldLocation(), firstObject.getId()) != null,
                        String.valueOf(firstObject.getWorldLocation()));
                recordIf("gameObjects.objectIdEquals", api.gameObjects().objectIdEquals(firstObject, firstObject.getId()),
                        String.valueOf(firstObject.getId()));
                recordIf("gameObjects.checkImpostorIds", api.gameObjects().checkImpostorIds(firstObject, firstObject.getId()),
                        String.valueOf(firstObject.getId()));
                // firstObject is reassigned above, so it is not effectively final; this copy is
                // what allows the lambda to capture it.
                final GameObject objectForFields = firstObject;
                runProbe("object.wrapper.fields", () -> objectForFields.getName() + " id=" + objectForFields.getId()
                        + " type=" + objectForFields.getType() + " loc=" + objectForFields.getWorldLocation()
                        + " actions=" + objectForFields.getActions());
                recordIf("objects.snapshot.size", api.gameObjects().query().count() == state.gameObjects().size(),
                        "count=" + state.gameObjects().size());
            }

            logSection("groundItems");
            runProbe("groundItems.query", () -> "count=" + api.groundItems().query().count());
            // Reports the size of the loot list as returned; it is not compared with anything.
            runProbe("groundItems.LOOT_LIST", () -> String.valueOf(api.groundItems().LOOT_LIST().size()));
            GroundItem firstGroundItem = api.groundItems().query().nearestFirst();
            if (firstGroundItem == null) {
                skipAll("no ground items in snapshot", "groundItems.nearest(name)", "groundItem.wrapper.fields",
                        "groundItems.snapshot.size");
            } else {
                recordIf("groundItems.nearest(name)", api.groundItems().nearest(firstGroundItem.getName()) != null,
                        firstGroundItem.getName());
                runProbe("groundItem.wrapper.fields", () -> firstGroundItem.getName() + " id=" + firstGroundItem.getId()
                        + " qty=" + firstGroundItem.getQuantity() + " loc=" + firstGroundItem.getWorldLocation()
                        + " actions=" + firstGroundItem.getActions());
                recordIf("groundItems.snapshot.size", api.groundItems().query().count() == state.groundItems().size(),
                        "count=" + state.groundItems().size());
            }

            logSection("tiles");
            // Read from the API rather than the snapshot; the tile lookup and both pathing
            // distance and walkable probes use this same point.
            WorldPoint location = api.game().getLocation();
            Tile localTile = api.tiles().getAt(location);
            if (localTile == null) {
                recordSkip("tiles.getAt(location)", "local tile missing from snapshot");
                recordSkip("tile.wrapper.fields", "local tile missing from snapshot");
            } else {
                // getAt has already returned a tile, so this PASS is recorded directly and reports
                // whether that tile is walkable.
                recordPass("tiles.getAt(location)", "walkable=" + localTile.isWalkable());
                runProbe("tile.wrapper.fields", () -> localTile.getWorldLocation() + " flags=" + localTile.getCollisionFlags());
            }
            runProbe("tiles.query", () -> "count=" + api.tiles().query().count());
            // Counts the tiles the query keeps after within(4); the result is shown, not compared.
            runProbe("tiles.query.within", () -> "count=" + api.tiles().query().within(4).count());
            runProbe("tiles.query.walkable", () -> "count=" + api.tiles().query().walkable().count());
            recordIf("tiles.snapshot.size", api.tiles().query().count() == state.tiles().size(), "count=" + state.tiles().size());
            runProbe("pathing.getLocation", () -> String.valueOf(api.pathing().getLocation()));
            runProbe("pathing.distanceTo(location)", () -> String.valueOf(api.pathing().distanceTo(location)));
            recordSkip("pathing.isMoving", "not implemented; API currently returns false");
            // Only runs if some widget's text mentions "run" next to a percentage such as "75%".
            // Without that evidence, the energy value could not have come from the widgets, so the
            // probe is skipped.
            runWidgetPercentProbe(state, "pathing.getRunEnergy", () -> String.valueOf(api.pathing().getRunEnergy()), "Run");
            // Requires a widget mentioning "run" together with one of the listed state words
            // before trusting the run toggle result.
            runWidgetProbeWithEvidence(state, "pathing.isRunEnabled", () -> String.valueOf(api.pathing().isRunEnabled()),
                    "Run", "on", "off", "enabled", "disabled");
            runProbe("pathing.walkable(location)", () -> String.valueOf(api.pathing().walkable(location)));

            logSection("graphics/projectiles");
            runProbe("graphicsObjects.query", () -> "count=" + api.graphicsObjects().query().count());
            recordIf("graphicsObjects.snapshot.size", api.graphicsObjects().query().count() == state.graphicsObjects().size(),
                    "count=" + state.graphicsObjects().size());
            recordIf("projectiles.snapshot.available", state.projectiles() != null,
                    "count=" + state.projectiles().size());

            logSection("widgets");
            // Checks the packing arithmetic with fixed inputs. The group goes in the high 16 bits
            // and the child in the low bits: (12 << 16) | 34 = 786432 + 34 = 786466. Unpacking
            // 786466 must give back 12 and 34.
            int packed = api.widgets().PACK(12, 34);
            recordIf("widgets.PACK", packed == ((12 << 16) | 34), "packed=" + packed);
            recordIf("widgets.TO_GROUP", api.widgets().TO_GROUP(packed) == 12, "group=" + api.widgets().TO_GROUP(packed));
            recordIf("widgets.TO_CHILD", api.widgets().TO_CHILD(packed) == 34, "child=" + api.widgets().TO_CHILD(packed));
            runProbe("widgets.query", () -> "count=" + api.widgets().query().count());
            // The first widget in the query supplies the id and group/child pair, so the lookups
            // below should find it again.
            Widget firstWidget = api.widgets().query().first();
            if (firstWidget == null) {
                skipAll("no widgets in snapshot", "widgets.getWidget(id)", "widgets.getWidget(group,child)",
                        "widgets.isUsable", "widgets.getItems", "widget.wrapper.fields", "widgets.snapshot.size");
            } else {
                recordIf("widgets.getWidget(id)", api.widgets().getWidget(firstWidget.getId()) != null,
                        String.valueOf(firstWidget.getId()));
                recordIf("widgets.getWidget(group,child)", api.widgets().getWidget(firstWidget.getGroupId(), firstWidget.getChildId()) != null,
                        firstWidget.getGroupId() + ":" + firstWidget.getChildId());
                runProbe("widgets.isUsable", () -> String.valueOf(api.widgets().isUsable(firstWidget)));
                runProbe("widgets.getItems", () -> "count=" + api.widgets().getItems(firstWidget).size());
                runProbe("widget.wrapper.fields", () -> "id=" + firstWidget.getId() + " group=" + firstWidget.getGroupId()
                        + " child=" + firstWidget.getChildId() + " text=" + firstWidget.getText()
                        + " name=" + firstWidget.getName() + " actions=" + firstWidget.getActions());
                recordIf("widgets.snapshot.size", api.widgets().query().count() == state.widgets().size(),
                        "count=" + state.widgets().size());
            }

            logSection("skills");
            // Hitpoints serves as a fixed sample skill for every level and experience getter; the
            // values are reported, not compared.
            runProbe("skills.getCurrentLevel", () -> String.valueOf(api.skills().getCurrentLevel(Skills.Skill.HITPOINTS)));
            runProbe("skills.getBoostedLevel", () -> String.valueOf(api.skills().getBoostedLevel(Skills.Skill.HITPOINTS)));
            runProbe("skills.getRealLevel", () -> String.valueOf(api.skills().getRealLevel(Skills.Skill.HITPOINTS)));
            runProbe("skills.getLevel", () -> String.valueOf(api.skills().getLevel(Skills.Skill.HITPOINTS)));
            runProbe("skills.getExperience", () -> String.valueOf(api.skills().getExperience(Skills.Skill.HITPOINTS)));
            runProbe("skills.getTotalLevel", () -> String.valueOf(api.skills().getTotalLevel()));
            runProbe("skills.getHighestCombatSkill", () -> String.valueOf(api.skills().getHighestCombatSkill()));
            // shouldBoost is asked with a threshold of 99, and its answer is only reported.
            runProbe("skills.shouldBoost", () -> String.valueOf(api.skills().shouldBoost(Skills.Skill.HITPOINTS, 99)));
            // Both skill maps must be non-empty; only the size of the boosted map is shown.
            recordIf("skills.snapshot.maps", !state.boostedSkillLevels().isEmpty() && !state.realSkillLevels().isEmpty(),
                    "boosted=" + state.boostedSkillLevels().size());

            logSection("combat");
            Combat combat = api.combat();
            runProbe("combat.getCurrentHealth", () -> String.valueOf(combat.getCurrentHealth()));
            runProbe("combat.getMaxHealth", () -> String.valueOf(combat.getMaxHealth()));
            runProbe("combat.getMissingHealth", () -> String.valueOf(combat.getMissingHealth()));
            runProbe("combat.getHealthPercent", () -> String.valueOf(combat.getHealthPercent()));
            runProbe("combat.inCombat", () -> String.valueOf(combat.inCombat()));
            // Looks up a name expected not to exist and reports whether the result was null. The
            // probe passes whatever the answer is, unless the call throws.
            runProbe("combat.getAttackableNPC(name)", () -> String.valueOf(combat.getAttackableNPC("___missing___") == null));
            // Runs directly when the snapshot holds the special attack varp. Otherwise it needs a
            // widget mentioning "special" together with an on/off word.
            runVarpOrWidgetProbe(state, "combat.isSpecEnabled", "SPECIAL_ATTACK_ENABLED",
                    () -> String.valueOf(combat.isSpecEnabled()), "Special", "on", "off", "enabled", "disabled");
            runVarpOrWidgetProbe(state, "combat.specialEnabled", "SPECIAL_ATTACK_ENABLED",
                    () -> String.valueOf(combat.specialEnabled()), "Special", "on", "off", "enabled", "disabled");
            // Held as one Probe so both branches below run the identical call.
            Probe specEnergy = () -> String.valueOf(combat.getSpecEnergy());
            // Without the energy varp, fall back to a percentage shown on a "Special" widget.
            if (state != null && state.varps().containsKey("SPECIAL_ATTACK_ENERGY")) {
                runProbe("combat.getSpecEnergy", specEnergy);
            } else {
                runWidgetPercentProbe(state, "combat.getSpecEnergy", specEnergy, "Special");
            }
            // Recorded as SKIP with its reason so it still shows in the summary and report.
            recordSkip("combat.getAttackStyle", "not independently verifiable; selected style index needs weapon-style mapping");
            runWidgetProbeWithEvidence(state, "combat.isRetaliating", () -> String.valueOf(combat.isRetaliating()),
                    "Auto retaliate", "on", "off", "enabled", "disabled");
            // Only the presence of the poison varp is checked before the call; the returned value
            // is reported, not compared with the varp.
            runVarpProbe(state, "combat.isPoisoned", "POISON_STATUS", () -> String.valueOf(combat.isPoisoned()));
            runVarpProbe(state, "combat.isVenomed", "POISON_STATUS", () -> String.valueOf(combat.isVenomed()));
            recordSkip("combat.isAntifired", "not implemented; API currently returns false");
            recordSkip("combat.isSuperAntifired", "not implemented; API currently returns false");
            // Only requires both hitpoint values to be non-negative, so 0/0 passes.
            recordIf("combat.vitals.snapshot", state.maxHitpoints() >= 0 && state.hitpoints() >= 0,
                    state.hitpoints() + "/" + state.maxHitpoints());

            logSection("bank/shop/trade/tradingPost");
            Bank bank = api.bank();
            runProbe("bank.getClosestBank", () -> String.valueOf(bank.getClosestBank()));
            runProbe("bank.bankDistance", () -> String.valueOf(bank.bankDistance()));
            // Every bank, shop, trade and trading post probe below, except the two bank distance
            // probes above and the chat-message probe, is skipped when the snapshot has no widgets
            // at all.
            runWidgetProbe(state, "bank.isOpen", () -> String.valueOf(bank.isOpen()));
            runWidgetProbe(state, "bank.isDepositBoxOpen", () -> String.valueOf(bank.isDepositBoxOpen()));
            runWidgetProbe(state, "bank.isNotedWithdrawMode", () -> String.valueOf(bank.isNotedWithdrawMode()));
            recordSkip("bank.currentTab", "not implemented; API currently returns 0");
            runWidgetProbe(state, "bank.getTabs", () -> "count=" + bank.getTabs().size());
            runWidgetProbe(state, "bank.getOccupiedSlots", () -> String.valueOf(bank.getOccupiedSlots()));
            runWidgetProbe(state, "bank.getFreeSlots", () -> String.valueOf(bank.getFreeSlots()));
            runWidgetProbe(state, "bank.getCapacity", () -> String.valueOf(bank.getCapacity()));
            runWidgetProbe(state, "bank.inventory", () -> "count=" + bank.inventory().count());
            runWidgetProbe(state, "bank.depositBox", () -> "count=" + bank.depositBox().count());
            runWidgetProbe(state, "shop.isOpen", () -> String.valueOf(api.shop().isOpen()));
            runWidgetProbe(state, "shop.query", () -> "count=" + api.shop().query().count());
            runWidgetProbe(state, "trade.isOpen", () -> String.valueOf(api.trade().isOpen()));
            runWidgetProbe(state, "trade.getTradeState", () -> String.valueOf(api.trade().getTradeState()));
            runWidgetProbe(state, "trade.getYourTradeValue", () -> String.valueOf(api.trade().getYourTradeValue()));
            runWidgetProbe(state, "trade.getTheirTradeValue", () -> String.valueOf(api.trade().getTheirTradeValue()));
            runWidgetProbe(state, "trade.waitingForYou", () -> String.valueOf(api.trade().waitingForYou()));
            runWidgetProbe(state, "trade.waitingForThem", () -> String.valueOf(api.trade().waitingForThem()));
            runWidgetProbe(state, "trade.hasActiveTradeRequest", () -> String.valueOf(api.trade().hasActiveTradeRequest()));
            runWidgetProbe(state, "trade.query(yours)", () -> "count=" + api.trade().query(true).count());
            runWidgetProbe(state, "trade.query(theirs)", () -> "count=" + api.trade().query(false).count());
            // Feeds a sample chat line to the trade handler and reports what it returns.
            runProbe("trade.onChatMessage", () -> String.valueOf(api.trade().onChatMessage("Tester wishes to trade with you.")));
            runWidgetProbe(state, "tradingPost.isOpen", () -> String.valueOf(api.tradingPost().isOpen()));
            runWidgetProbe(state, "tradingPost.query", () -> "count=" + api.tradingPost().query().count());
            runWidgetProbe(state, "tradingPost.pendingPurchase", () -> String.valueOf(api.tradingPost().pendingPurchase()));

            logSection("magic/prayer/teleporter");
            Magic magic = api.magic();
            runWidgetProbe(state, "magic.isAutoCasting", () -> String.valueOf(magic.isAutoCasting()));
            runWidgetProbe(state, "magic.isSpellSelected", () -> String.valueOf(magic.isSpellSelected(Magic.Spell.HOME_TELEPORT)));
            runProbe("prayer.getPoints", () -> String.valueOf(api.prayer().getPoints()));
            runProbe("prayer.getMaxPoints", () -> String.valueOf(api.prayer().getMaxPoints()));
            recordSkip("prayer.isEnabled", "not implemented; API currently returns false");
            runWidgetProbe(state, "teleporter.isOpen", () -> String.valueOf(api.teleporter().isOpen()));

            logSection("user/antiBan");
            runProbe("user.getUsername", () -> api.user().getUsername());
            // Only the lengths of the token and hardware id go into the result, so the values
            // themselves are not written to the log or report.
            runProbe("user.getToken", () -> String.valueOf(api.user().getToken().length()));
            runProbe("user.getHWID", () -> String.valueOf(api.user().getHWID().length()));
            runProbe("user.isAuthenticated", () -> String.valueOf(api.user().isAuthenticated()));
            // Reports how many entries the staff list has.
            runProbe("antiBan.getStaff", () -> String.valueOf(api.antiBan().getStaff().length));
            // Sample name; the boolean answer is reported, not judged.
            runProbe("antiBan.isStaffMember", () -> String.valueOf(api.antiBan().isStaffMember("Mod Example")));
            runProbe("antiBan.nearbyStaff", () -> "count=" + api.antiBan().nearbyStaff().count());
            runProbe("antiBan.staffNearby", () -> String.valueOf(api.antiBan().staffNearby()));

            // && binds tighter than ||. The block runs in safeActions mode, or in single mode when
            // the chosen probe starts with "actions.".
            if (configuredMode().equals("safeActions") || singleProbe && probeName.startsWith("actions.")) {
                logSection("safeActions");
                if (!configBoolean("allowInvokeActions", false)) {
                    recordSkip("actions.api.invoke", "allowInvokeActions=false");
                } else {
                    // Arguments come from config; configInt returns 0 for any value it cannot
                    // parse, and all four numbers default to 0.
                    recordActionResult("actions.api.invoke", api.invoke(
                            configInt("invokeIdentifier", 0),
                            configInt("invokeOpcode", 0),
                            configInt("invokeParam0", 0),
                            configInt("invokeParam1", 0),
                            configString("invokeOption", "Examine"),
                            configString("invokeTarget", "API smoke")
                    ));
                }
                String npcName = configString("npcName", "");
                String npcAction = configString("npcAction", "");
                // Both name and action must be set before the risk check and the NPC lookup
                // happen.
                if (npcName.isBlank() || npcAction.isBlank()) {
                    recordSkip("actions.npc", "npcName/npcAction not configured");
                } else if (!isActionAllowed(npcAction, false)) {
                    recordSkip("actions.npc", "blocked risky action: " + npcAction);
                } else {
                    // Picks the nearest NPC with the configured name; the interaction result
                    // decides PASS or FAIL.
                    Npc targetNpc = api.npcs().query().withName(npcName).nearestFirst();
                    if (targetNpc == null) {
                        recordSkip("actions.npc", "NPC not found: " + npcName);
                    } else {
                        recordActionResult("actions.npc", targetNpc.interact(npcAction));
                    }
                }

                int objectId = configInt("objectId", -1);
                String objectAction = configString("objectAction", "");
                // An id of zero or below, including the -1 fallback, counts as not configured.
                if (objectId <= 0 || objectAction.isBlank()) {
                    recordSkip("actions.object", "objectId/objectAction not configured");
                } else if (!isActionAllowed(objectAction, false)) {
                    recordSkip("actions.object", "blocked risky action: " + objectAction);
                } else {
                    // findConfiguredObject repeats the query by the same configured id, returning
                    // the nearest match.
                    GameObject targetObject = findConfiguredObject();
                    if (targetObject == null) {
                        recordSkip("actions.object", "object not found: " + objectId);
                    } else {
                        recordActionResult("actions.object", targetObject.interact(objectAction));
                    }
                }

                int itemId = configInt("itemId", -1);
                String itemAction = configString("itemAction", "");
                if (itemId <= 0 || itemAction.isBlank()) {
                    recordSkip("actions.item", "itemId/itemAction not configured");
                } else if (!isActionAllowed(itemAction, configBoolean("allowDropActions", false))) {
                    recordSkip("actions.item", "blocked risky action: " + itemAction);
                } else {
                    // Uses the first inventory item with the configured id.
                    Item item = api.inventory().query().withId(itemId).first();
                    if (item == null) {
                        recordSkip("actions.item", "item not found: " + itemId);
                    } else {
                        recordActionResult("actions.item", item.interact(itemAction));
                    }
                }

                int groundItemId = configInt("groundItemId", -1);
                String groundItemAction = configString("groundItemAction", "");
                if (groundItemId <= 0 || groundItemAction.isBlank()) {
                    recordSkip("actions.groundItem", "groundItemId/groundItemAction not configured");
                } else if (!isActionAllowed(groundItemAction, false)) {
                    recordSkip("actions.groundItem", "blocked risky action: " + groundItemAction);
                } else {
                    GroundItem groundItem = api.groundItems().query().withId(groundItemId).nearestFirst();
                    if (groundItem == null) {
                        recordSkip("actions.groundItem", "ground item not found: " + groundItemId);
                    } else {
                        recordActionResult("actions.groundItem", groundItem.interact(groundItemAction));
                    }
                }

                if (!configBoolean("allowPlayerActions", false)) {
                    recordSkip("actions.player", "allowPlayerActions=false");
                } else {
                    String playerAction = configString("playerAction", "");
                    if (playerAction.isBlank()) {
                        recordSkip("actions.player", "playerAction not configured");
                    } else if (normalizeText(playerAction).contains("trade") || !isActionAllowed(playerAction, false)) {
                        recordSkip("actions.player", "blocked player action: " + playerAction);
                    } else {
                        // Excludes the local player and keeps only players offering the configured
                        // option, then takes the nearest.
                        Player targetPlayer = api.players().query().filter(player -> !player.isLocalPlayer()).withOption(playerAction).nearestFirst();
                        if (targetPlayer == null) {
                            recordSkip("actions.player", "no nearby player with option: " + playerAction);
                        } else {
                            recordActionResult("actions.player", targetPlayer.interact(playerAction));
                        }
                    }
                }
                if (!configBoolean("allowKeyboardActions", false)) {
                    recordSkip("actions.keyboard", "allowKeyboardActions=false");
                } else {
                    // Only a space key is sent, and its result is recorded under the keyboard
                    // space probe name.
                    recordActionResult("actions.keyboard.space", api.keyboard().sendSpace());
                }
                if (!configBoolean("allowMovementActions", false)) {
                    recordSkip("actions.movement", "allowMovementActions=false");
                } else {
                    // The walk target is the player's current location from the API.
                    recordActionResult("actions.pathing.walkToTile", api.pathing().walkToTile(api.game().getLocation()));
                }
            } else {
                // Recorded so a readOnly report shows that interactions were not attempted.
                recordSkip("actions.safeActions", "mode is readOnly");
            }

            // These actions only run when a single probe is chosen. Names handled in the block
            // above, and unknown names, fall through to the empty default.
            if (singleProbe) {
                switch (probeName) {
                    // The -1 fallback is passed straight through when itemId is missing or
                    // unparsable.
                    case "actions.inventory.wear(id)" -> recordActionResult(probeName, api.inventory().wear(configInt("itemId", -1)));
                    case "actions.inventory.use(id)" -> recordActionResult(probeName, api.inventory().use(configInt("itemId", -1)));
                    case "actions.inventory.drop(id)" -> {
                        // Either allowDropActions or allowRiskyActions enables the drop.
                        if (!configBoolean("allowDropActions", false) && !configBoolean("allowRiskyActions", false)) {
                            recordSkip(probeName, "allowDropActions=false");
                        } else {
                            recordActionResult(probeName, api.inventory().drop(configInt("itemId", -1)));
                        }
                    }
                    // The method reference is applied to the inventory item found by
                    // runItemAction.
                    case "actions.item.use" -> runItemAction(Item::use);
                    case "actions.item.eat" -> runItemAction(Item::eat);
                    case "actions.item.wear" -> runItemAction(Item::wear);
                    // The configured item id is passed as its decimal string, for example 2550
                    // becomes "2550".
                    case "actions.equipment.equip" -> recordActionResult(probeName, api.equipment().equip(String.valueOf(configInt("itemId", -1))));
                    case "actions.bank.openBank" -> {
                        // openBank returns a boolean rather than an ActionResult, so the result is
                        // mapped to PASS or FAIL with a fixed message.
                        if (api.bank().openBank()) {
                            recordPass(probeName, "openBank accepted");
                        } else {
                            recordFail(probeName, "openBank rejected");
                        }
                    }
                    case "actions.bank.openBankAction" -> recordActionResult(probeName, api.bank().openBankAction());
                    case "actions.bank.close" -> recordActionResult(probeName, api.bank().close());
                    case "actions.bank.setWithdrawMode" -> recordActionResult(probeName, api.bank().setWithdrawMode(false));
                    case "actions.combat.special" -> recordActionResult(probeName, api.combat().special(false));
                    case "actions.combat.enableSpecial" -> recordActionResult(probeName, api.combat().enableSpecial());
                    case "actions.combat.setAttackStyle" -> recordActionResult(probeName, api.combat().setAttackStyle(Combat.AttackStyle.ACCURATE));
                    case "actions.combat.setRetaliate" -> recordActionResult(probeName, api.combat().setRetaliate(false));
                    // Each keyboard action is wrapped in a lambda, so nothing is sent unless
                    // runKeyboardAction finds allowKeyboardActions true.
                    case "actions.keyboard.enter" -> runKeyboardAction(probeName, () -> api.keyboard().sendEnter());
                    case "actions.keyboard.type" -> runKeyboardAction(probeName, () -> api.keyboard().type(configString("keyboardText", "api smoke"), false));
                    case "actions.keyboard.chat" -> runKeyboardAction(probeName, () -> api.keyboard().sendChatMessage(configString("chatMessage", "api smoke")));
                    case "actions.magic.selectSpell" -> recordActionResult(probeName, api.magic().selectSpell(Magic.Spell.HOME_TELEPORT));
                    case "actions.magic.teleportHome" -> recordActionResult(probeName, api.magic().teleportHome());
                    case "actions.magic.lastTeleport" -> recordActionResult(probeName, api.magic().lastTeleport());
                    // Movement actions are deferred the same way and run only when
                    // allowMovementActions is true.
                    case "actions.pathing.toggleRun" -> runMovementAction(probeName, () -> api.pathing().toggleRun(false));
                    case "actions.pathing.walkPoint" -> runMovementAction(probeName, () -> api.pathing().walkPoint(api.game().getLocation()));
                    case "actions.pathing.walkMiniMap" -> runMovementAction(probeName, () -> api.pathing().walkMiniMap(api.game().getLocation()));
                    case "actions.prayer.enable" -> recordActionResult(probeName, api.prayer().enable(configString("prayerName", "Protect from Melee")));
                    case "actions.prayer.disable" -> recordActionResult(probeName, api.prayer().disable(configString("prayerName", "Protect from Melee")));
                    case "actions.prayer.setEnabled" -> recordActionResult(probeName, api.prayer().setEnabled(configString("prayerName", "Protect from Melee"), true));
                    case "actions.teleporter.open" -> recordActionResult(probeName, api.teleporter().open());
                    case "actions.teleporter.lastTeleport" -> recordActionResult(probeName, api.teleporter().lastTeleport());
                    case "actions.teleporter.teleport" -> recordActionResult(probeName, api.teleporter().teleport(
                            configString("teleportCategory", "Training"),
                            configString("teleportName", "Rock Crabs")));
                    // Needs allowRiskyActions and clicks the first usable widget with interact(1).
                    case "actions.widget.interact" -> {
                        if (!configBoolean("allowRiskyActions", false)) {
                            recordSkip(probeName, "allowRiskyActions=false");
                        } else {
                            Widget usableWidget = api.widgets().query().usable().first();
                            if (usableWidget == null) {
                                recordSkip(probeName, "no usable widget in snapshot");
                            } else {
                                recordActionResult(probeName, usableWidget.interact(1));
                            }
                        }
                    }
                    // No result is recorded here; an unmatched name is caught by the probeMatched
                    // check below.
                    default -> {
                    }
                }
            }

            // addResult is called directly, bypassing recordIfSelected. For example, probe "foo"
            // matches no check and ends as FAIL "foo - unknown API smoke probe".
            if (singleProbe && !probeMatched) {
                addResult("FAIL", probeName, "unknown API smoke probe");
            }

            // Counts by exact status string; all three statuses are upper case throughout.
            long pass = results.stream().filter(result -> result.status().equals("PASS")).count();
            long skip = results.stream().filter(result -> result.status().equals("SKIP")).count();
            long fail = results.stream().filter(result -> result.status().equals("FAIL")).count();
            logLine((singleProbe ? "API probe summary: " + probeName : "API smoke summary")
                    + ": pass=" + pass + " skip=" + skip + " fail=" + fail);
            // Single-probe runs never write a report; full runs write one unless writeReport is
            // false.
            if (!singleProbe && configBoolean("writeReport", true)) {
                // Both placeholders are replaced literally, so a template without them keeps the
                // same name apart from the suffix added below.
                Path output = Path.of(configString("outputPath", "recordings/api-smoke-{server}-{timestamp}.txt")
                        .replace("{server}", context.server().id())
                        .replace("{timestamp}", timestampFormat.format(Instant.now())));
                // If the name is taken, a numbered variant is used instead, so an earlier report
                // is not overwritten.
                output = uniqueOutputPath(output);
                Path parent = output.getParent();
                // A bare file name has no parent, and in that case there is no directory to
                // create.
                if (parent != null) {
                    Files.createDirectories(parent);
                }
                // Lines are written in result order, in UTF-8.
                Files.write(output, reportLines(), StandardCharsets.UTF_8);
                logLine("API smoke report: " + output.toAbsolutePath());
            }
        }

        /**
         * Records under the probeName field, so it is only useful when called from the
         * single-probe switch.
         */
        private void runItemAction(ItemAction action) {
            Item item = api.inventory().query().withId(configInt("itemId", -1)).first();
            if (item == null) {
                recordSkip(probeName, "item not found: " + configInt("itemId", -1));
                return;
            }
            // Only the eat probe checks the item's actions first; use and wear are attempted
            // directly.
            if (probeName.equals("actions.item.eat") && !item.hasAction("Eat")) {
                recordSkip(probeName, "item has no Eat action: " + item.getName());
                return;
            }
            recordActionResult(probeName, action.run(item));
        }

        /**
         * The action is deferred in a lambda, so nothing is sent unless allowKeyboardActions is
         * true; a false flag records a SKIP instead.
         */
        private void runKeyboardAction(String name, ActionProbe probe) {
            if (!configBoolean("allowKeyboardActions", false)) {
                recordSkip(name, "allowKeyboardActions=false");
            } else {
                recordActionResult(name, probe.run());
            }
        }

        /**
         * Same gate as the keyboard helper, but reads allowMovementActions.
         */
        private void runMovementAction(String name, ActionProbe probe) {
            if (!configBoolean("allowMovementActions", false)) {
                recordSkip(name, "allowMovementActions=false");
            } else {
                recordActionResult(name, probe.run());
            }
        }

        /**
         * An id of zero or below returns null without querying, which lets callers fall back or
         * skip.
         */
        private GameObject findConfiguredObject() {
            int id = configInt("objectId", -1);
            return id <= 0 ? null : api.gameObjects().query().withId(id).nearestFirst();
        }

        // An action is blocked when it contains any risky word, unless risky actions are enabled
        // or it is exactly "drop" and dropping is allowed.
        private boolean isActionAllowed(String action, boolean dropAllowed) {
            if (configBoolean("allowRiskyActions", false)) {
                return true;
            }
            // Tags and non-breaking spaces are stripped and the text is lower-cased first, so
            // "<b>Drop</b>" becomes "drop".
            String normalized = normalizeText(action);
            // The comparison is exact, so "drop-all" is still blocked even when drops are allowed,
            // because it contains "drop".
            if (dropAllowed && normalized.equals("drop")) {
                return true;
            }
            // Any risky word appearing anywhere in the text blocks the action.
            return riskyActionWords.stream().noneMatch(normalized::contains);
        }

        /**
         * An accepted action records PASS and a rejected one records FAIL; both keep the action's
         * own message.
         */
        private void recordActionResult(String name, ActionResult result) {
            if (result.accepted()) {
                recordPass(name, result.message());
            } else {
                recordFail(name, result.message());
            }
        }

        /**
         * Uses the same "STATUS name - message" format as the log. Passed results are always
         * included, even when logPassed is false.
         */
        private List<String> reportLines() {
            List<String> lines = new ArrayList<>();
            for (Result result : results) {
                lines.add(result.status() + " " + result.probe() + " - " + result.message());
            }
            return lines;
        }

        /**
         * The first existing name "report.txt" becomes "report-2.txt", then "report-3.txt", and so
         * on up to index 9999, after which it throws. When the dot is at index 0 or absent, as in
         * ".txt" or "report", the whole name is the base and there is no extension.
         */
        private static Path uniqueOutputPath(Path output) {
            if (!Files.exists(output)) {
                return output;
            }
            String fileName = output.getFileName().toString();
            int dot = fileName.lastIndexOf('.');
            String base = dot <= 0 ? fileName : fileName.substring(0, dot);
            String extension = dot <= 0 ? "" : fileName.substring(dot);
            Path parent = output.getParent();
            for (int index = 2; index < 10_000; index++) {
                Path candidate = parent == null
                        ? Path.of(base + "-" + index + extension)
                        : parent.resolve(base + "-" + index + extension);
                if (!Files.exists(candidate)) {
                    return candidate;
                }
            }
            throw new IllegalStateException("Could not allocate unique report path for " + output);
        }

        // Builds the section header only; it is not logged.
        private static void logSection(String name) {
            String section = "[" + name + "]";
        }

        /**
         * Only RuntimeException becomes a FAIL with the root-cause description. Errors propagate,
         * and so does a checked exception thrown inside a lambda.
         */
        private void runProbe(String name, Probe probe) {
            try {
                recordPass(name, probe.run());
            } catch (RuntimeException ex) {
                recordFail(name, describeError(ex));
            }
        }

        /**
         * Skips when the snapshot has no widgets, because the API answer could then only be its
         * default value.
         */
        private void runWidgetProbe(GameState state, String name, Probe probe) {
            if (!hasWidgetSnapshot(state)) {
                recordSkip(name, "no widget snapshot; widget-backed result would be default-only");
                return;
            }
            runProbe(name, probe);
        }

        /**
         * Besides needing widgets, some widget must mention the primary text together with one of
         * the expected state words before the probe runs.
         */
        private void runWidgetProbeWithEvidence(GameState state, String name, Probe probe, String fallbackEvidence, String... expectedEvidence) {
            if (!hasWidgetSnapshot(state)) {
                recordSkip(name, "no widget snapshot; widget-backed result would be default-only");
            } else if (!widgetMatchesAny(state, fallbackEvidence, expectedEvidence)) {
                recordSkip(name, "widget state evidence missing: " + fallbackEvidence);
            } else {
                runProbe(name, probe);
            }
        }

        /**
         * The varp route is tried first; without the varp the probe falls back to the widget
         * evidence check.
         */
        private void runVarpOrWidgetProbe(GameState state, String name, String varpName, Probe probe, String fallbackEvidence, String... expectedEvidence) {
            if (state != null && state.varps().containsKey(varpName)) {
                runProbe(name, probe);
                return;
            }
            runWidgetProbeWithEvidence(state, name, probe, fallbackEvidence, expectedEvidence);
        }

        /**
         * Needs a widget mentioning the primary text together with a percentage before the probe
         * runs.
         */
        private void runWidgetPercentProbe(GameState state, String name, Probe probe, String fallbackEvidence) {
            if (!hasWidgetSnapshot(state)) {
                recordSkip(name, "no widget snapshot; widget-backed result would be default-only");
            } else if (!hasWidgetPercent(state, fallbackEvidence)) {
                recordSkip(name, "widget percent evidence missing: " + fallbackEvidence);
            } else {
                runProbe(name, probe);
            }
        }

        /**
         * Without the named varp in the snapshot the probe is skipped and not called.
         */
        private void runVarpProbe(GameState state, String name, String varpName, Probe probe) {
            if (state == null || !state.varps().containsKey(varpName)) {
                recordSkip(name, "varp missing: " + varpName);
            } else {
                runProbe(name, probe);
            }
        }

        /**
         * Turns a comparison made by the caller into PASS or FAIL; the detail text is the same in
         * both cases.
         */
        private void recordIf(String name, boolean condition, String detail) {
            if (condition) {
                recordPass(name, detail);
            } else {
                recordFail(name, detail);
            }
        }

        private void recordPass(String name, String message) {
            recordIfSelected("PASS", name, message);
        }

        private void recordSkip(String name, String reason) {
            recordIfSelected("SKIP", name, reason);
        }

        /**
         * Records the same reason for each dependent probe, so that skipped checks still appear in
         * the results.
         */
        private void skipAll(String reason, String... names) {
            for (String name : names) {
                recordSkip(name, reason);
            }
        }

        private void recordFail(String name, String message) {
            recordIfSelected("FAIL", name, message);
        }

        /**
         * Central filter for single mode. For example, with probe "npcs.query" every other name is
         * dropped here, even though its check was already executed.
         */
        private void recordIfSelected(String status, String name, String message) {
            if (singleProbe && !probeName.equals(name)) {
                return;
            }
            addResult(status, name, message);
        }

        /**
         * A null message is stored as an empty string. logPassed false hides PASS lines from the
         * log only, not from the results or the report.
         */
        private void addResult(String status, String name, String message) {
            if (singleProbe && probeName.equals(name)) {
                probeMatched = true;
            }
            Result result = new Result(status, name, message == null ? "" : message);
            results.add(result);
            String line = status + " " + name + " - " + result.message();
            if (!status.equals("PASS") || configBoolean("logPassed", true)) {
                logLine(status + " " + name + " - " + result.message());
            }
        }

        private void logLine(String message) {
            context.log(message);
        }

        /**
         * Matches without case, so "SAFEACTIONS" gives "safeActions", while any other text such as
         * "actions" gives "readOnly".
         */
        private String configuredMode() {
            String mode = configString("mode", "readOnly");
            return mode.equalsIgnoreCase("safeActions") ? "safeActions" : "readOnly";
        }

        private String configString(String key, String fallback) {
            return context.config().get(key, fallback);
        }

        /**
         * If the config layer throws NumberFormatException for text such as "abc", the fallback is
         * returned instead.
         */
        private int configInt(String key, int fallback) {
            try {
                return context.config().getInt(key, fallback);
            } catch (NumberFormatException exception) {
                return fallback;
            }
        }

        /**
         * Parsing is left entirely to the config layer, with no exception handling here.
         */
        private boolean configBoolean(String key, boolean fallback) {
            return context.config().getBoolean(key, fallback);
        }

        /**
         * A null state and an empty widget list both count as no snapshot.
         */
        private static boolean hasWidgetSnapshot(GameState state) {
            return state != null && !state.widgets().isEmpty();
        }

        // True when some widget mentions the primary text together with one of the expected words.
        private static boolean widgetMatchesAny(GameState state, String primaryEvidence, String... expectedEvidence) {
            // With no expected words there is no state to confirm, so the answer is false.
            if (state == null || primaryEvidence == null || expectedEvidence == null || expectedEvidence.length == 0) {
                return false;
            }
            String primary = normalizeText(primaryEvidence);
            if (primary.isBlank()) {
                return false;
            }
            return state.widgets().stream().anyMatch(widget -> {
                // Searches the widget's text, name and actions together as one normalized string.
                String text = widgetSearchText(widget.text(), widget.name(), widget.actions());
                if (!text.contains(primary)) {
                    return false;
                }
                for (String expected : expectedEvidence) {
                    String normalized = normalizeText(expected);
                    // Matching is plain substring, so a short word such as "on" also matches
                    // inside longer words in the same widget text. Blank expected words are
                    // ignored.
                    if (!normalized.isBlank() && text.contains(normalized)) {
                        return true;
                    }
                }
                return false;
            });
        }

        // True when some widget mentions the primary text together with a percentage value.
        private static boolean hasWidgetPercent(GameState state, String primaryEvidence) {
            if (state == null || primaryEvidence == null) {
                return false;
            }
            String primary = normalizeText(primaryEvidence);
            if (primary.isBlank()) {
                return false;
            }
            return state.widgets().stream().anyMatch(widget -> {
                String text = widgetSearchText(widget.text(), widget.name(), widget.actions());
                // The regex needs one to three digits followed by optional spaces and a percent
                // sign anywhere in the text. "run energy 75 %" qualifies, and so does "1234%",
                // because its last three digits match.
                return text.contains(primary) && text.matches(".*\\d{1,3}\\s*%.*");
            });
        }

        private static String widgetSearchText(String text, String name, List<String> actions) {
            // Null parts become empty strings. Text "Special", a null name and actions ["Use"]
            // give "special  use", keeping the inner double space.
            return normalizeText((text == null ? "" : text) + " " + (name == null ? "" : name) + " "
                    + String.join(" ", actions == null ? List.of() : actions));
        }

        private static String normalizeText(String value) {
            if (value == null) {
                return "";
            }
            // Non-breaking spaces are replaced first because trim only removes characters up to a
            // plain space. Anything between angle brackets is removed, so "<b>Run</b>" becomes
            // "run". Locale.ROOT keeps lower-casing the same on every system locale.
            return value
                    .replace('\u00a0', ' ')
                    .replaceAll("<[^>]+>", "")
                    .trim()
                    .toLowerCase(Locale.ROOT);
        }

        /**
         * Follows getCause to the innermost exception. A wrapper around IllegalStateException("no
         * widget") gives "IllegalStateException: no widget", and a blank message leaves just the
         * type name.
         */
        private static String describeError(Throwable error) {
            Throwable cause = error;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            String message = cause.getMessage();
            String type = cause.getClass().getSimpleName();
            return type + (message == null || message.isBlank() ? "" : ": " + message);
        }
    }

    /**
     * One recorded outcome: status is "PASS", "SKIP" or "FAIL", probe is the result name, and
     * message is never null once stored by addResult.
     */
    record Result(String status, String probe, String message) {
    }

    /**
     * As built by defineProbe, label always equals probeName, and usesActionConfig is true only
     * for names under "actions.".
     */
    public record ApiProbeDefinition(String probeName, String group, String label, boolean usesActionConfig) {
    }

    /**
     * Defers an interaction so the gate helpers can check the allow flags before anything is sent
     * to the client.
     */
    @FunctionalInterface
    interface ActionProbe {
        ActionResult run();
    }

    /**
     * Lets runItemAction find and check the item before applying use, eat or wear to it.
     */
    @FunctionalInterface
    interface ItemAction {
        ActionResult run(Item item);
    }

    /**
     * Defers a read so runProbe can catch an exception thrown by the call and record it as FAIL.
     */
    @FunctionalInterface
    interface Probe {
        String run();
    }
}
