/*
 * A single-method test that tells whether the given target passes.
 */
package com.pelbedor.scope.jdk;

public interface Predicate<T> {
    boolean filter(T target);
}
