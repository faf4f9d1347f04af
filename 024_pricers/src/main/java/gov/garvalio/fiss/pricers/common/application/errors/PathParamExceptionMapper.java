package gov.garvalio.fiss.pricers.common.application.errors;

import org.glassfish.jersey.server.ParamException;

/**
 * <p>
 * Creates the exception mapper for errors relating to Path Parameters
 * </p>
 *
 */
public class PathParamExceptionMapper extends AbstractParamExceptionMapper<ParamException.PathParamException> {

    /**
     * Format String used to fill in the path parameter name
     */
    private static final String DEFAULT_FORMAT_STRING = "Invalid value for path parameter '%s'";

    /**
     * The detail names the path parameter, for example "Invalid value for path parameter 'year'".
     * The status is always 400.
     */
    public PathParamExceptionMapper() {
        super(DEFAULT_FORMAT_STRING);
    }

}
