package com.brinorix.highlight.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//catch the console output / error to redirect it into the logs
public class ConsoleListenerToLog implements ProcessCaller.IConsoleListener {
    /**
     * All lines go to the "perl" logger at info level, stderr included, told apart only by their
     * prefix.
     */
    private final Logger logger;

    public ConsoleListenerToLog() {
        logger = LoggerFactory.getLogger("perl");
    }

    @Override
    public void consoleOutput(String line) {
        logger.info("out: " + line);
    }

    @Override
    public void consoleError(String line) {
        logger.info("error: " + line);
    }
}
