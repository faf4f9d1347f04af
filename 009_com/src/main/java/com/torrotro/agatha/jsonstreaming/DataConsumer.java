/*
 * Callback that is given a slice of a character buffer, plus a value-boundary flag and a
 * last-element flag.
 */
package com.torrotro.agatha.jsonstreaming;

import java.io.IOException;

@FunctionalInterface
public interface DataConsumer {

    void accept(
            char[] data,
            int offset,
            int length,
            boolean isValueBoundary,
            boolean isLastElement
    ) throws IOException;

}
