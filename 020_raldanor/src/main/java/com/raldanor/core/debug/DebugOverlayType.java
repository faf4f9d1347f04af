package com.raldanor.core.debug;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Debug overlays the developer panel can switch on.
 */
public enum DebugOverlayType {
    PLAYERS,
    NPCS,
    GROUND_ITEMS,
    GROUND_OBJECTS,
    GAME_OBJECTS,
    GRAPHICS_OBJECTS,
    WALLS,
    DECORATIONS,
    PROJECTILES,
    TILE_LOCATION,
    LOCATION,
    WORLD_MAP_LOCATION,
    VALID_MOVEMENT,
    MOVEMENT_FLAGS,
    TILE_FLAGS,
    LINE_OF_SIGHT,
    INTERACTING,
    MENUS,
    WIDGET_INSPECTOR,
    VAR_INSPECTOR,
    INVENTORY_INSPECTOR;

    /**
     * The scene object layers: ground objects, game objects, walls and decorations.
     */
    public static Set<DebugOverlayType> objectTypes() {
        return EnumSet.of(GROUND_OBJECTS, GAME_OBJECTS, WALLS, DECORATIONS);
    }

    /**
     * Accepts the constant name in any case, with spaces or hyphens for underscores, so
     * "ground items" gives GROUND_ITEMS. Unknown names throw IllegalArgumentException.
     */
    public static DebugOverlayType parse(String value) {
        String key = value == null ? "" : value.trim().replace(' ', '_').replace('-', '_').toUpperCase(Locale.ROOT);
        for (DebugOverlayType type : values()) {
            if (type.name().equals(key)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown debug overlay: " + value);
    }
}
