package com.raldanor.core.debug;

import java.util.Set;

/**
 * Snapshot of the user's debug preferences.
 *
 * @param overlays set of overlay types that are switched on; never {@code null}
 * @param refreshRate refresh rate (minimum 1)
 * @param enabled whether debugging is enabled
 */
public record DebugSettings(Set<DebugOverlayType> overlays, int refreshRate, boolean enabled) {
    public DebugSettings {
        // Null and empty both become the empty set. Otherwise the set is copied into an
        // unmodifiable set, so later changes to the caller's set are not seen, and null elements
        // throw.
        overlays = overlays == null || overlays.isEmpty() ? Set.of() : Set.copyOf(overlays);
        // Zero and negative rates are raised to 1.
        refreshRate = Math.max(1, refreshRate);
    }

    /**
     * Returns the default settings: no overlays, a refresh rate of 104, enabled.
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
        return this.overlays.contains(type);
    }

    /**
     * Returns {@code true} if at least one overlay is enabled.
     */
    public boolean hasOverlays() {
        return !this.overlays.isEmpty();
    }
}
