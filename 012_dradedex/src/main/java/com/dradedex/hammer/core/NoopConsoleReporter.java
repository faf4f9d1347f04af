// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core;

import org.slf4j.Logger;

/**
 * A console reporter with no console: messages go to the given logger, or nowhere.
 */
public class NoopConsoleReporter implements ConsoleReporter {

    private final Logger logger;

    public NoopConsoleReporter(Logger logger) {
        this.logger = logger;
    }

    public NoopConsoleReporter() {
        this(null);
    }

    @Override
    public void consoleError(String message) {
        if (logger != null) {
            logger.error(message);
        }
    }

    @Override
    public void consoleError(String message, String debugMessage) {
        if (logger != null) {
            logger.error(message);
            logger.debug(debugMessage);
        }
    }

    @Override
    public void consoleError(Throwable t, String message) {
        if (logger != null) {
            logger.error(message, t);
        }
    }

    @Override
    public void consoleOut(String message) {
        if (logger != null) {
            logger.info(message);
        }
    }
}
