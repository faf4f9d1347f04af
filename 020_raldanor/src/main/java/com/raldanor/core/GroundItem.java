/*
 * Item lying on the ground. The constructor defaults a null name, location and actions, and clamps
 * a negative quantity to zero, so -5 becomes 0.
 */
package com.raldanor.core;

import java.util.List;

public record GroundItem(
        int id,
        String name,
        int quantity,
        WorldPoint location,
        List<String> actions
) {
    public GroundItem {
        name = name == null ? "" : name;
        quantity = Math.max(0, quantity);
        location = location == null ? WorldPoint.ZERO : location;
        actions = List.copyOf(actions == null ? List.of() : actions);
    }
}
