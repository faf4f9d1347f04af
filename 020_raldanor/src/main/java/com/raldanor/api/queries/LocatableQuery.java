package com.raldanor.api.queries;

import com.raldanor.api.wrappers.Interactable;
import com.raldanor.api.wrappers.Locatable;
import com.raldanor.core.WorldPoint;

import java.util.Comparator;
import java.util.List;

/**
 * Adds distance filters measured from the player's location at query time.
 */
public abstract class LocatableQuery<T extends Interactable & Locatable, Q extends LocatableQuery<T, Q>>
        extends InteractableQuery<T, Q> {
    protected final WorldPoint origin;

    protected LocatableQuery(List<T> values, WorldPoint origin) {
        super(values);
        this.origin = origin == null ? WorldPoint.ZERO : origin;
    }

    public Q within(int radius) {
        return filter(value -> value.distanceTo(origin) <= radius);
    }

    /**
     * The nearest match, or null when there is none; ties keep snapshot order.
     */
    public T nearestFirst() {
        return values.stream().min(Comparator.comparingInt(value -> value.distanceTo(origin))).orElse(null);
    }
}
