/*
 * Holds the delayedUntil value shared by queue messages. The self-type T lets setDelayedUntil
 * return the subclass, so calls can be chained. Equality compares only this field, and only
 * between objects of exactly the same class.
 */
package com.torrotro.impact.api;

/**
 * Base of queue messages; T is the concrete subclass so chained setters keep its type.
 */
public class BaseMessage<T extends BaseMessage<T>> {

    private long delayedUntil;

    public long getDelayedUntil() {
        return delayedUntil;
    }

    @SuppressWarnings("unchecked")
    public T setDelayedUntil(long delayedUntil) {
        this.delayedUntil = delayedUntil;
        // This unchecked cast is correct as long as each subclass names itself as T.
        return (T) this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return delayedUntil == ((BaseMessage<?>) o).delayedUntil;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(delayedUntil);
    }

    @Override
    public String toString() {
        return "BaseMessage{delayedUntil=" + delayedUntil + '}';
    }
}
