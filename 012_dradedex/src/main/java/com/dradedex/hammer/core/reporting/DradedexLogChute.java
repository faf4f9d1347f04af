/*
 * Forwards Velocity's internal log output to an SLF4J logger, sending warn-level messages to warn
 * and error-level messages to error and dropping every other level. isLevelEnabled returns true
 * for just those two levels, matching the log methods; init ignores the runtime services, so the
 * logger is the only state.
 */
package com.dradedex.hammer.core.reporting;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogChute;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexLogChute implements LogChute {
    private Logger logger =  LoggerFactory.getLogger(DradedexLogChute.class);

    public void init(RuntimeServices rs) throws Exception {

    }

    public void log(int i, String message) {
        if (i == WARN_ID) {
            logger.warn(message);
        }
        else if (i == ERROR_ID) {
            logger.error(message);
        }

    }

    public void log(int i, String message, Throwable t) {
        if (i == WARN_ID) {
            logger.warn(message, t);
        }
        else if (i == ERROR_ID) {
            logger.error(message, t);
        }

    }

    public boolean isLevelEnabled(int i) {
        if (i == WARN_ID || i == ERROR_ID) {
            return true;
        }
        return false;
    }
}
