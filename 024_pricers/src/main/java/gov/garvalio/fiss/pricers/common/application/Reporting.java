package gov.garvalio.fiss.pricers.common.application;

import lombok.experimental.UtilityClass;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records request events (such as rejected input) on the dedicated "reporting" log.
 */
@UtilityClass
public class Reporting {

    private static final Logger REPORTING_LOGGER = LoggerFactory.getLogger("reporting");

    public static void reportEvent(final String eventType, final String field, final String message) {
        REPORTING_LOGGER.info("event={} field={} message={}", eventType, field, message);
    }
}
