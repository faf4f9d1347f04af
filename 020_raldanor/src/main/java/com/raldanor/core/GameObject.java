package com.raldanor.core;

import java.util.List;

/**
 * type is the scene layer the object was read from, such as "game", "wall" or "decorative".
 */
public record GameObject(int id, String name, String type, WorldPoint location, List<String> actions) {
    public GameObject {
        name = name == null ? "" : name;
        type = type == null ? "" : type;
        location = location == null ? WorldPoint.ZERO : location;
        actions = List.copyOf(actions == null ? List.of() : actions);
    }
}
