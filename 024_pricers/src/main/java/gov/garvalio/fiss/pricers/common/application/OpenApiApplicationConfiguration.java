package gov.garvalio.fiss.pricers.common.application;

import io.dropwizard.core.Configuration;

/**
 * Base configuration of the pricer web applications.
 */
public abstract class OpenApiApplicationConfiguration extends Configuration {
}
