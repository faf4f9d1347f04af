/*
 * Callback that is given a Throwable and may itself throw IOException.
 */
package com.torrotro.agatha.jsonstreaming;

import java.io.IOException;

@FunctionalInterface
public interface ErrorHandler {

    void handle(Throwable throwable) throws IOException;

}
