/*
 * Sink for console output: plain messages and errors, optionally with debug text or a throwable.
 */
package com.dradedex.hammer.core;

public interface ConsoleReporter { // NO_UCD

    void consoleError(String message);
    void consoleError(String message, String debugMessage);
    void consoleError(Throwable t, String message);
    void consoleOut(String message);
}
