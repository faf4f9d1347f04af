/*
 * Callback with no arguments that may throw IOException.
 */
package com.torrotro.agatha.jsonstreaming;

import java.io.IOException;

@FunctionalInterface
public interface FinishEventHandler {

    void handle() throws IOException;

}
