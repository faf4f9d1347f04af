package br.zenrotec.core.util;

import java.util.Collection;

/**
 * Funções de busca em coleções.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** Primeiro elemento que satisfaz a condição, ou null. */
    public static <T> T selectFirst(Collection<T> colecao, IPredicate<T> predicado) {
        if (colecao != null) {
            for (T t : colecao) {
                if (predicado.apply(t)) {
                    return t;
                }
            }
        }
        return null;
    }
}
