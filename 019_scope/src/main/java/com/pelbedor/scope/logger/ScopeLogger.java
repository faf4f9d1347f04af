/*
 * Logging by message text at five levels, from trace to error.
 */
package com.pelbedor.scope.logger;

public interface ScopeLogger {
    void trace(String message);

    void debug(String message);

    void info(String message);

    void warn(String message);

    void error(String message);
}
