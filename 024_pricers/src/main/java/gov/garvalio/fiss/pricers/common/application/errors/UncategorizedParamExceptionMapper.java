package gov.garvalio.fiss.pricers.common.application.errors;

import org.glassfish.jersey.server.ParamException;

/**
 * <p>
 * Creates the exception mapper for errors relating to Any Parameters
 * </p>
 *
 */
public class UncategorizedParamExceptionMapper extends AbstractParamExceptionMapper<ParamException> {

    /**
     * Format String used to fill in the request parameter name
     */
    private static final String DEFAULT_FORMAT_STRING = "Invalid value for request parameter '%s'";

    public UncategorizedParamExceptionMapper() {
        super(DEFAULT_FORMAT_STRING);
    }
}
