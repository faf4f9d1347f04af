package com.raldanor.core;

import java.util.List;

public record GameNpc(
        int index,
        int id,
        String name,
        int combatLevel,
        int healthPercent,
        int animation,
        int graphicId,
        boolean healthRatioZero,
        boolean hidden,
        WorldPoint location,
        List<String> actions,
        boolean interactingWithLocalPlayer
) {
    public GameNpc {
        name = name == null ? "" : name;
        location = location == null ? WorldPoint.ZERO : location;
        actions = List.copyOf(actions == null ? List.of() : actions);
    }

    public GameNpc(int index, int id, String name, int combatLevel, int healthPercent, int animation, int graphicId,
                   boolean healthRatioZero, boolean hidden, WorldPoint location, List<String> actions) {
        this(index, id, name, combatLevel, healthPercent, animation, graphicId, healthRatioZero, hidden, location,
                actions, false);
    }

    /**
     * An NPC known only by name: id, combat level, health and animation unknown (-1).
     */
    public static GameNpc named(String name, int index, WorldPoint location) {
        return new GameNpc(index, -1, name, -1, -1, -1, -1, false, false, location, List.of());
    }
}
