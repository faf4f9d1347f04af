package com.raldanor.core;

import java.util.List;

public record GamePlayer(
        int index,
        int id,
        String name,
        int combatLevel,
        int healthPercent,
        int animation,
        int graphicId,
        boolean localPlayer,
        WorldPoint location,
        List<String> actions
) {
    public GamePlayer {
        name = name == null ? "" : name;
        location = location == null ? WorldPoint.ZERO : location;
        actions = List.copyOf(actions == null ? List.of() : actions);
    }

    /**
     * The local player as known from name and location only.
     */
    public static GamePlayer local(String name, WorldPoint location) {
        return new GamePlayer(-1, -1, name, -1, -1, -1, -1, true, location, List.of());
    }
}
