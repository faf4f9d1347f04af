/*
 * Immutable snapshot of the game client's state at one tick: connection, local vitals and
 * position, nearby players and NPCs, items, scene contents, widgets, skill maps and varps. The
 * compact canonical constructor normalizes every input, so readers never meet null collections, a
 * null name or location, or mixed-case skill and varp keys. Shorter constructors fill omitted
 * fields with empty lists or with values derived from the name and vitals. They then reach the
 * canonical constructor, directly or through another overload. Each with-method builds a new
 * snapshot that swaps one group of fields and passes the rest along, so normalization reruns on
 * every change.
 */
package com.raldanor.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public record GameState(
        long tick,
        boolean connected,
        String playerName,
        int hitpoints,
        int maxHitpoints,
        WorldPoint location,
        List<GamePlayer> players,
        List<String> nearbyNpcs,
        List<String> inventory,
        List<GameNpc> npcs,
        List<GameItem> inventoryItems,
        List<GameItem> equipmentItems,
        List<GroundItem> groundItems,
        List<GameObject> gameObjects,
        List<GameTile> tiles,
        List<GameGraphicsObject> graphicsObjects,
        List<GameProjectile> projectiles,
        List<GameWidget> widgets,
        Map<String, Integer> boostedSkillLevels,
        Map<String, Integer> realSkillLevels,
        Map<String, Integer> skillExperiences,
        Map<String, Integer> varps
) {
    /**
     * Normalizes the parameters before the fields are assigned. List.copyOf makes each list
     * unmodifiable and throws NullPointerException if any element is null.
     */
    public GameState {
        // Name and location are settled first because the players fallback below reads them, so a
        // derived local player never gets a null name or location.
        playerName = playerName == null ? "" : playerName;
        location = location == null ? WorldPoint.ZERO : location;
        // A null players list is replaced by the local player built from the name, or by an empty
        // list when the name is blank. An explicit empty list stays empty.
        players = List.copyOf(players == null ? localPlayers(playerName, location) : players);
        nearbyNpcs = List.copyOf(nearbyNpcs == null ? List.of() : nearbyNpcs);
        inventory = List.copyOf(inventory == null ? List.of() : inventory);
        npcs = List.copyOf(npcs == null ? List.of() : npcs);
        inventoryItems = List.copyOf(inventoryItems == null ? List.of() : inventoryItems);
        equipmentItems = List.copyOf(equipmentItems == null ? List.of() : equipmentItems);
        groundItems = List.copyOf(groundItems == null ? List.of() : groundItems);
        gameObjects = List.copyOf(gameObjects == null ? List.of() : gameObjects);
        tiles = List.copyOf(tiles == null ? List.of() : tiles);
        graphicsObjects = List.copyOf(graphicsObjects == null ? List.of() : graphicsObjects);
        projectiles = List.copyOf(projectiles == null ? List.of() : projectiles);
        widgets = List.copyOf(widgets == null ? List.of() : widgets);
        // Each skill map is guaranteed a HITPOINTS key: boosted levels default it to current
        // hitpoints, real levels to max hitpoints, and experience to 0. For example, hitpoints 7
        // with boosted {"attack": 5} gives {ATTACK=5, HITPOINTS=7}.
        boostedSkillLevels = normalizeSkills(boostedSkillLevels, hitpoints);
        realSkillLevels = normalizeSkills(realSkillLevels, maxHitpoints);
        skillExperiences = normalizeSkills(skillExperiences, 0);
        // Varps get the same key cleanup as skills, with keys trimmed and upper-cased and null
        // keys or values dropped, but they get no default entry, so a null map becomes empty.
        Map<String, Integer> normalizedVarps = new LinkedHashMap<>();
        if (varps != null) {
            for (Map.Entry<String, Integer> entry : varps.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    normalizedVarps.put(entry.getKey().trim().toUpperCase(Locale.ROOT), entry.getValue());
                }
            }
        }
        varps = Map.copyOf(normalizedVarps);
    }

    /**
     * Builds typed lists from plain names: one local player, one NPC per name placed at the
     * player's location, and one item per inventory name, each given its list index. It forwards
     * to the overload that takes an explicit players list.
     */
    public GameState(long tick, boolean connected, String playerName, int hitpoints, int maxHitpoints,
                     WorldPoint location, List<String> nearbyNpcs, List<String> inventory) {
        this(tick, connected, playerName, hitpoints, maxHitpoints, location,
                localPlayers(playerName, location), nearbyNpcs, inventory,
                namedNpcs(nearbyNpcs, location), namedItems(inventory));
    }

    /**
     * Takes typed NPC and item lists but no scene data. Players come from the name, and every
     * scene, graphics and widget list and the varps start empty. The boosted and real maps hold
     * only HITPOINTS, taken from current and max hitpoints.
     */
    public GameState(long tick,
                     boolean connected,
                     String playerName,
                     int hitpoints,
                     int maxHitpoints,
                     WorldPoint location,
                     List<String> nearbyNpcs,
                     List<String> inventory,
                     List<GameNpc> npcs,
                     List<GameItem> inventoryItems) {
        this(
                tick,
                connected,
                playerName,
                hitpoints,
                maxHitpoints,
                location,
                localPlayers(playerName, location),
                nearbyNpcs,
                inventory,
                npcs,
                inventoryItems,
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                Map.of("HITPOINTS", hitpoints),
                Map.of("HITPOINTS", maxHitpoints),
                Map.of(),
                Map.of()
        );
    }

    /**
     * Full snapshot except tiles, graphics objects, projectiles, widgets and varps, which start
     * empty.
     */
    public GameState(long tick,
                     boolean connected,
                     String playerName,
                     int hitpoints,
                     int maxHitpoints,
                     WorldPoint location,
                     List<GamePlayer> players,
                     List<String> nearbyNpcs,
                     List<String> inventory,
                     List<GameNpc> npcs,
                     List<GameItem> inventoryItems,
                     List<GameItem> equipmentItems,
                     List<GroundItem> groundItems,
                     List<GameObject> gameObjects,
                     Map<String, Integer> boostedSkillLevels,
                     Map<String, Integer> realSkillLevels,
                     Map<String, Integer> skillExperiences) {
        this(
                tick,
                connected,
                playerName,
                hitpoints,
                maxHitpoints,
                location,
                players,
                nearbyNpcs,
                inventory,
                npcs,
                inventoryItems,
                equipmentItems,
                groundItems,
                gameObjects,
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                boostedSkillLevels,
                realSkillLevels,
                skillExperiences,
                Map.of()
        );
    }

    /**
     * Same as the overload above but without equipment, which starts empty. The two differ only in
     * parameter count, because their list parameters erase to the same type.
     */
    public GameState(long tick,
                     boolean connected,
                     String playerName,
                     int hitpoints,
                     int maxHitpoints,
                     WorldPoint location,
                     List<GamePlayer> players,
                     List<String> nearbyNpcs,
                     List<String> inventory,
                     List<GameNpc> npcs,
                     List<GameItem> inventoryItems,
                     List<GroundItem> groundItems,
                     List<GameObject> gameObjects,
                     Map<String, Integer> boostedSkillLevels,
                     Map<String, Integer> realSkillLevels,
                     Map<String, Integer> skillExperiences) {
        this(
                tick,
                connected,
                playerName,
                hitpoints,
                maxHitpoints,
                location,
                players,
                nearbyNpcs,
                inventory,
                npcs,
                inventoryItems,
                List.of(),
                groundItems,
                gameObjects,
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                boostedSkillLevels,
                realSkillLevels,
                skillExperiences,
                Map.of()
        );
    }

    /**
     * Explicit players with typed NPCs and items. Scene lists and varps start empty, and the skill
     * maps are seeded with HITPOINTS only.
     */
    public GameState(long tick,
                     boolean connected,
                     String playerName,
                     int hitpoints,
                     int maxHitpoints,
                     WorldPoint location,
                     List<GamePlayer> players,
                     List<String> nearbyNpcs,
                     List<String> inventory,
                     List<GameNpc> npcs,
                     List<GameItem> inventoryItems) {
        this(
                tick,
                connected,
                playerName,
                hitpoints,
                maxHitpoints,
                location,
                players,
                nearbyNpcs,
                inventory,
                npcs,
                inventoryItems,
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                Map.of("HITPOINTS", hitpoints),
                Map.of("HITPOINTS", maxHitpoints),
                Map.of(),
                Map.of()
        );
    }

    /**
     * Derives players from the name like the first overloads but accepts the caller's skill maps.
     * A null map still ends up holding HITPOINTS through normalizeSkills.
     */
    public GameState(long tick,
                     boolean connected,
                     String playerName,
                     int hitpoints,
                     int maxHitpoints,
                     WorldPoint location,
                     List<String> nearbyNpcs,
                     List<String> inventory,
                     List<GameNpc> npcs,
                     List<GameItem> inventoryItems,
                     Map<String, Integer> boostedSkillLevels,
                     Map<String, Integer> realSkillLevels,
                     Map<String, Integer> skillExperiences) {
        this(
                tick,
                connected,
                playerName,
                hitpoints,
                maxHitpoints,
                location,
                localPlayers(playerName, location),
                nearbyNpcs,
                inventory,
                npcs,
                inventoryItems,
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                List.of(),
                boostedSkillLevels,
                realSkillLevels,
                skillExperiences,
                Map.of()
        );
    }

    /**
     * Routes through the name-only constructor. The blank name yields no players, the NPC and item
     * lists come out empty, and all three skill maps end up as {HITPOINTS=0}.
     */
    public static GameState empty() {
        return new GameState(0, false, "", 0, 0, WorldPoint.ZERO, List.of(), List.of());
    }

    /**
     * Copies every field except the tick. The other with-methods follow the same pattern,
     * rerunning the canonical constructor on the current values.
     */
    public GameState withTick(long nextTick) {
        return new GameState(nextTick, connected, playerName, hitpoints, maxHitpoints, location, players, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, groundItems, gameObjects, tiles, graphicsObjects, projectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    public GameState withConnected(boolean nextConnected) {
        return new GameState(tick, nextConnected, playerName, hitpoints, maxHitpoints, location, players, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, groundItems, gameObjects, tiles, graphicsObjects, projectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    /**
     * Replaces all three skill maps at once. A null map becomes one holding only HITPOINTS from
     * the current vitals: with hitpoints 10 and max 12, boosted becomes {HITPOINTS=10}, real
     * {HITPOINTS=12} and experience {HITPOINTS=0}.
     */
    public GameState withSkills(Map<String, Integer> nextBoostedSkillLevels,
                                Map<String, Integer> nextRealSkillLevels,
                                Map<String, Integer> nextSkillExperiences) {
        return new GameState(tick, connected, playerName, hitpoints, maxHitpoints, location, players, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, groundItems, gameObjects, tiles, graphicsObjects, projectiles, widgets,
                nextBoostedSkillLevels, nextRealSkillLevels, nextSkillExperiences, varps);
    }

    /**
     * Only the hitpoints fields change. The existing skill maps already hold HITPOINTS, so
     * putIfAbsent keeps their old value. With hitpoints 10, withVitals(5, 12) leaves
     * boostedSkillLevels at HITPOINTS=10 unless withSkills is also called.
     */
    public GameState withVitals(int nextHitpoints, int nextMaxHitpoints) {
        return new GameState(tick, connected, playerName, nextHitpoints, nextMaxHitpoints, location, players, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, groundItems, gameObjects, tiles, graphicsObjects, projectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    /**
     * Takes only the name and location from the player. It keeps the current value when the new
     * name is blank or the new location equals WorldPoint.ZERO. The players list passes through
     * untouched, so a local entry in it is not refreshed, and a null player returns this
     * unchanged.
     */
    public GameState withLocalPlayer(GamePlayer player) {
        if (player == null) {
            return this;
        }
        String nextPlayerName = player.name().isBlank() ? playerName : player.name();
        WorldPoint nextLocation = WorldPoint.ZERO.equals(player.location()) ? location : player.location();
        return new GameState(tick, connected, nextPlayerName, hitpoints, maxHitpoints, nextLocation, players, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, groundItems, gameObjects, tiles, graphicsObjects, projectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    /**
     * Replaces ground items and scene objects together; the constructor turns nulls into empty
     * lists.
     */
    public GameState withScene(List<GroundItem> nextGroundItems, List<GameObject> nextGameObjects) {
        return new GameState(tick, connected, playerName, hitpoints, maxHitpoints, location, players, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, nextGroundItems, nextGameObjects, tiles, graphicsObjects, projectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    /**
     * A null list makes the constructor rebuild players from the current name and location instead
     * of storing an empty list.
     */
    public GameState withPlayers(List<GamePlayer> nextPlayers) {
        return new GameState(tick, connected, playerName, hitpoints, maxHitpoints, location, nextPlayers, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, groundItems, gameObjects, tiles, graphicsObjects, projectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    /**
     * Keeps nearbyNpcs in step with npcs by rebuilding it from their names, skipping blank names.
     * NPCs named Guard, blank and Cow give three npcs but nearbyNpcs [Guard, Cow]. The copy up
     * front means the name pass and the stored list both use the same snapshot of the input.
     */
    public GameState withNpcs(List<GameNpc> nextNpcs) {
        List<GameNpc> normalizedNpcs = List.copyOf(nextNpcs == null ? List.of() : nextNpcs);
        return new GameState(tick, connected, playerName, hitpoints, maxHitpoints, location, players, npcNames(normalizedNpcs),
                inventory, normalizedNpcs, inventoryItems, equipmentItems, groundItems, gameObjects, tiles, graphicsObjects, projectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    /**
     * Applies the same pairing to the inventory. The plain name list is rebuilt from the items and
     * skips blank names, so its indexes need not match the item list.
     */
    public GameState withInventoryItems(List<GameItem> nextInventoryItems) {
        List<GameItem> normalizedItems = List.copyOf(nextInventoryItems == null ? List.of() : nextInventoryItems);
        return new GameState(tick, connected, playerName, hitpoints, maxHitpoints, location, players, nearbyNpcs,
                itemNames(normalizedItems), npcs, normalizedItems, equipmentItems, groundItems, gameObjects, tiles,
                graphicsObjects, projectiles, widgets, boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    /**
     * Equipment has no parallel name list, so only equipmentItems changes.
     */
    public GameState withEquipmentItems(List<GameItem> nextEquipmentItems) {
        List<GameItem> normalizedItems = List.copyOf(nextEquipmentItems == null ? List.of() : nextEquipmentItems);
        return new GameState(tick, connected, playerName, hitpoints, maxHitpoints, location, players, nearbyNpcs,
                inventory, npcs, inventoryItems, normalizedItems, groundItems, gameObjects, tiles, graphicsObjects, projectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    /**
     * Tiles, graphics objects, projectiles and widgets are each replaced whole, and a null
     * argument leaves an empty list.
     */
    public GameState withTiles(List<GameTile> nextTiles) {
        return new GameState(tick, connected, playerName, hitpoints, maxHitpoints, location, players, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, groundItems, gameObjects, nextTiles, graphicsObjects, projectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    public GameState withGraphicsObjects(List<GameGraphicsObject> nextGraphicsObjects) {
        return new GameState(tick, connected, playerName, hitpoints, maxHitpoints, location, players, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, groundItems, gameObjects, tiles, nextGraphicsObjects, projectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    public GameState withProjectiles(List<GameProjectile> nextProjectiles) {
        return new GameState(tick, connected, playerName, hitpoints, maxHitpoints, location, players, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, groundItems, gameObjects, tiles, graphicsObjects, nextProjectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    public GameState withWidgets(List<GameWidget> nextWidgets) {
        return new GameState(tick, connected, playerName, hitpoints, maxHitpoints, location, players, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, groundItems, gameObjects, tiles, graphicsObjects, projectiles, nextWidgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, varps);
    }

    /**
     * Replaces the varp map whole instead of merging it. The constructor re-normalizes keys, so {"
     * quest ": 3} is stored as {QUEST=3}.
     */
    public GameState withVarps(Map<String, Integer> nextVarps) {
        return new GameState(tick, connected, playerName, hitpoints, maxHitpoints, location, players, nearbyNpcs, inventory, npcs,
                inventoryItems, equipmentItems, groundItems, gameObjects, tiles, graphicsObjects, projectiles, widgets,
                boostedSkillLevels, realSkillLevels, skillExperiences, nextVarps);
    }

    /**
     * Trims and upper-cases keys with Locale.ROOT, so lookups do not depend on the default locale.
     * Entries with a null key or value are dropped. Keys that collide after cleanup, such as "
     * attack" and "ATTACK", keep the one met last in iteration order.
     */
    private static Map<String, Integer> normalizeSkills(Map<String, Integer> skills, int fallbackHitpoints) {
        Map<String, Integer> normalized = new LinkedHashMap<>();
        if (skills != null) {
            for (Map.Entry<String, Integer> entry : skills.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    normalized.put(entry.getKey().trim().toUpperCase(Locale.ROOT), entry.getValue());
                }
            }
        }
        // Adds HITPOINTS only when the caller gave none, clamped at zero: a fallback of -3 stores
        // 0, while an explicit negative HITPOINTS entry is kept as given.
        normalized.putIfAbsent("HITPOINTS", Math.max(0, fallbackHitpoints));
        // Map.copyOf returns an unmodifiable map whose iteration order is unspecified, so the
        // LinkedHashMap order is not carried over.
        return Map.copyOf(normalized);
    }

    /**
     * Returns a mutable list; the constructor makes the stored copy unmodifiable.
     */
    private static List<String> npcNames(List<GameNpc> npcs) {
        List<String> names = new ArrayList<>();
        for (GameNpc npc : npcs) {
            if (npc != null && !npc.name().isBlank()) {
                names.add(npc.name());
            }
        }
        return names;
    }

    private static List<String> itemNames(List<GameItem> items) {
        List<String> names = new ArrayList<>();
        for (GameItem item : items) {
            if (item != null && !item.name().isBlank()) {
                names.add(item.name());
            }
        }
        return names;
    }

    /**
     * All derived NPCs share the given location, and each receives its index in the name list.
     */
    private static List<GameNpc> namedNpcs(List<String> names, WorldPoint location) {
        List<GameNpc> npcs = new ArrayList<>();
        for (int index = 0; index < names.size(); index++) {
            npcs.add(GameNpc.named(names.get(index), index, location));
        }
        return npcs;
    }

    /**
     * A null or blank name yields no players; otherwise this returns a single local player at the
     * given location.
     */
    private static List<GamePlayer> localPlayers(String playerName, WorldPoint location) {
        if (playerName == null || playerName.isBlank()) {
            return List.of();
        }
        return List.of(GamePlayer.local(playerName, location));
    }

    /**
     * Each derived item receives its index in the name list.
     */
    private static List<GameItem> namedItems(List<String> names) {
        List<GameItem> items = new ArrayList<>();
        for (int index = 0; index < names.size(); index++) {
            items.add(GameItem.named(names.get(index), index));
        }
        return items;
    }
}
