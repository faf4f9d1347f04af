/*
 * Functional interface that returns a parsed value of type U.
 */
package com.torrotro.agatha.jsonstreaming;

@FunctionalInterface
public interface Parsed<U> {

    U get();

}
