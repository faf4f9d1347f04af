package br.zenrotec.core.util;

/**
 * Condição aplicada a um elemento de uma coleção.
 */
public interface IPredicate<T> {

    boolean apply(T objeto);
}
