/*
 * Builds the logger once, when the enum constant is created, from the setting read through the
 * settings resolver; the field is final, so the level stays fixed afterwards.
 */
package com.pelbedor.scope.logger;

import com.pelbedor.scope.settings.ScopeSettingsResolver;

/**
 * One logger for the agent, writing to stderr from the level in setting SCOPE_LOG_LEVEL
 * (trace, debug, info, warn, error; default warn).
 */
public enum ScopeLoggerResolver {
    INSTANCE;

    /**
     * The setting is cast to String; a missing setting gives null, which matches no level name and
     * so falls back to warn.
     */
    private final ScopeLogger logger = new StderrScopeLogger(levelOf((String) ScopeSettingsResolver.INSTANCE.get().getSetting("SCOPE_LOG_LEVEL")));

    public ScopeLogger get() {
        return logger;
    }

    private static int levelOf(String name) {
        // The level is the index of the name in LEVELS, compared ignoring case; for example,
        // "debug" gives 1, and an unknown name gives 3, the WARN index.
        for (int i = 0; i < StderrScopeLogger.LEVELS.length; i++) {
            if (StderrScopeLogger.LEVELS[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return 3;
    }

    private static final class StderrScopeLogger implements ScopeLogger {
        private static final String[] LEVELS = {"TRACE", "DEBUG", "INFO", "WARN", "ERROR"};

        private final int level;

        private StderrScopeLogger(int level) {
            this.level = level;
        }

        private void log(int messageLevel, String message) {
            // A message prints only when its index is at least the configured one; at level 3,
            // warn and error print while info does not.
            if (messageLevel >= level) {
                System.err.println("[scope] " + LEVELS[messageLevel] + " " + message);
            }
        }

        @Override
        public void trace(String message) {
            log(0, message);
        }

        @Override
        public void debug(String message) {
            log(1, message);
        }

        @Override
        public void info(String message) {
            log(2, message);
        }

        @Override
        public void warn(String message) {
            log(3, message);
        }

        @Override
        public void error(String message) {
            log(4, message);
        }
    }
}
