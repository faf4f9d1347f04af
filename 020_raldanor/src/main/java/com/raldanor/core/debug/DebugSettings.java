package com.raldanor.core.debug;

import java.util.Set;

/**
 * Snapshot of the user's debug preferences.
 *
 * types: set of overlay types that are switched on; never {@code null}
 * distance: drawing distance in tiles (minimum 1)
 * names: whether labels are drawn
 */
public final class DebugSettings {
    public final Set<DebugOverlayType> types;
    public final int distance;
    public final boolean names;

    public DebugSettings(Set<DebugOverlayType> types, int distance, boolean names) {
        // Null and empty both become the empty set. Otherwise the set is copied into an
        // unmodifiable set, so later changes to the caller's set are not seen, and null elements
        // throw.
        this.types = types == null || types.isEmpty() ? Set.of() : Set.copyOf(types);
        // Zero and negative distances are raised to 1.
        this.distance = Math.max(1, distance);
        this.names = names;
    }

    /**
     * Returns the default settings: no overlays, a distance of 104, names on.
     */
    public static DebugSettings defaults() {
        return new DebugSettings(Set.of(), 104, true);
    }

    /**
     * Returns {@code true} if the given overlay type is currently enabled.
     *
     * @param type the overlay type to check; must not be {@code null}
     * @return {@code true} if the overlay is in the enabled set
     */
    public boolean isOverlayEnabled(DebugOverlayType type) {
        // The set is always an immutable Set.of or Set.copyOf set, and those throw
        // NullPointerException for a null type.
        return this.types.contains(type);
    }

    /**
     * Returns {@code true} if at least one overlay is enabled.
     */
    public boolean hasOverlays() {
        return !this.types.isEmpty();
    }

    /**
     * The overlay draws only while at least one type is on.
     */
    public boolean isEnabled() {
        return hasOverlays();
    }
}
