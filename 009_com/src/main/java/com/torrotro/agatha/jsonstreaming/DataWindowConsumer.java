/*
 * Callback that is given a range of a character buffer bounded by start and end offsets, an
 * overflow count, and element-boundary and last-element flags.
 */
package com.torrotro.agatha.jsonstreaming;

import java.io.IOException;

@FunctionalInterface
public interface DataWindowConsumer {

    void accept(
            char[] data,
            int startOffset,
            int endOffset,
            int overflow,
            boolean isElementBoundary,
            boolean isLastElement
    ) throws IOException;

}
