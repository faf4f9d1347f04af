/*
 * Runs one info line, one debug line and one error line with an attached NullPointerException
 * through the given Logback logger, so its output at each level, stack trace included, can be
 * seen.
 */
package com.torrotro.agatha.logging;

import ch.qos.logback.classic.Logger;

class LogbackTester implements Runnable {

    private Logger testLogger;

    public LogbackTester(Logger testLogger) {
        this.testLogger = testLogger;
    }

    @Override
    public void run() {
        testLogger.info("Info Message");
        testLogger.debug("Debug Message");
        testLogger.error("Error Message", new NullPointerException("NPE"));
    }
}
