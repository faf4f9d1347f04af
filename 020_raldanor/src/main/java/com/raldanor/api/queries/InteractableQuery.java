/*
 * Adds filters shared by every Interactable query, each going through Query.filter so the result
 * is a new query of the concrete type Q. Names and options compare through Text, which normalizes
 * both sides, while ids compare as exact ints.
 */
package com.raldanor.api.queries;

import com.raldanor.api.util.Text;
import com.raldanor.api.wrappers.Interactable;

import java.util.Arrays;
import java.util.List;

/**
 * Name, id and menu-option filters. Names compare after Text.normalize.
 */
public abstract class InteractableQuery<T extends Interactable, Q extends InteractableQuery<T, Q>> extends Query<T, Q> {
    protected InteractableQuery(List<T> values) {
        super(values);
    }

    public Q withName(String... names) {
        return filter(value -> matchesName(value, names));
    }

    public Q withoutName(String... names) {
        return filter(value -> !matchesName(value, names));
    }

    public Q withId(int... ids) {
        // With no ids given, anyMatch is false, so withId() empties the query while withoutId()
        // keeps it whole.
        return filter(value -> Arrays.stream(ids).anyMatch(id -> id == value.getId()));
    }

    public Q withoutId(int... ids) {
        return filter(value -> Arrays.stream(ids).noneMatch(id -> id == value.getId()));
    }

    public Q withOption(String... options) {
        // A value stays if it offers any one of the options, as judged by hasAction.
        return filter(value -> Arrays.stream(options).anyMatch(value::hasAction));
    }

    private static boolean matchesName(Interactable value, String... names) {
        // A null names array matches nothing, so withName(null) empties the query while
        // withoutName(null) keeps everything.
        return names != null && Arrays.stream(names).anyMatch(name -> Text.equals(value.getName(), name));
    }
}
