/*
 * A single-method source that hands back a value on each call.
 */
package com.pelbedor.scope.jdk;

public interface Supplier<T> {
    T get();
}
