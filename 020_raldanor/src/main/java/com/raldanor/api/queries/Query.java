/*
 * Base of all queries: it holds an unmodifiable copy of the values and, through the self type Q,
 * lets filter return the concrete subclass built by create. Subclasses that carry extra state,
 * such as an origin, pass it on in their create.
 */
package com.raldanor.api.queries;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * An immutable filtered view of a snapshot list; every filter returns a new query.
 */
public abstract class Query<T, Q extends Query<T, Q>> {
    protected final List<T> values;

    protected Query(List<T> values) {
        // A null list becomes empty; List.copyOf rejects null elements, so the list must not
        // contain nulls.
        this.values = List.copyOf(values == null ? List.of() : values);
    }

    protected abstract Q create(List<T> values);

    public Q filter(Predicate<? super T> predicate) {
        // Filtering never changes this query; the kept values go to create in their original
        // order.
        return create(values.stream().filter(predicate).map(value -> (T) value).toList());
    }

    /**
     * Returns null on an empty query rather than throwing.
     */
    public T first() {
        return values.isEmpty() ? null : values.get(0);
    }

    public T first(Predicate<? super T> predicate) {
        return values.stream().filter(predicate).findFirst().orElse(null);
    }

    public List<T> list() {
        return values;
    }

    public Stream<T> stream() {
        return values.stream();
    }

    public int count() {
        return values.size();
    }

    public boolean exists() {
        return !values.isEmpty();
    }
}
