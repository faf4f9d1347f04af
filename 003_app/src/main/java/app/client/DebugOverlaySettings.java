package app.client;

import com.raldanor.core.debug.DebugOverlayType;
import com.raldanor.core.debug.DebugSettings;

import java.util.EnumSet;
import java.util.Set;

/**
 * Which debug overlays are switched on, how far (in tiles) objects are drawn, and whether names are
 * drawn. Immutable; equal settings compare equal, so a cached report can be reused for them.
 */
public record DebugOverlaySettings(Set<DebugOverlayType> enabledTypes, int maxDistance, boolean namesEnabled) {
    /** The distance used until one is set: 104 tiles, as {@link DebugSettings#defaults()}. */
    private static final int DEFAULT_DISTANCE = 104;

    /** The type set is copied (null means none), and the distance is at least 1. */
    public DebugOverlaySettings {
        enabledTypes = enabledTypes == null || enabledTypes.isEmpty() ? Set.of() : Set.copyOf(enabledTypes);
        maxDistance = Math.max(1, maxDistance);
    }

    /** Nothing enabled, distance 104, names on. */
    public static DebugOverlaySettings disabled() {
        return new DebugOverlaySettings(Set.of(), DEFAULT_DISTANCE, true);
    }

    public boolean anyEnabled() {
        return !enabledTypes.isEmpty();
    }

    public boolean isEnabled(DebugOverlayType type) {
        return enabledTypes.contains(type);
    }

    /** The same settings with one type switched on or off. */
    public DebugOverlaySettings with(DebugOverlayType type, boolean enabled) {
        EnumSet<DebugOverlayType> types = EnumSet.noneOf(DebugOverlayType.class);
        types.addAll(enabledTypes);
        if (enabled) {
            types.add(type);
        } else {
            types.remove(type);
        }
        return new DebugOverlaySettings(types, maxDistance, namesEnabled);
    }

    /** The same settings in the form the core debug providers read. */
    public DebugSettings toDebugSettings() {
        return new DebugSettings(enabledTypes, maxDistance, namesEnabled);
    }
}
