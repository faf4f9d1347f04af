package gov.garvalio.fiss.pricers.common.application.errors;

import org.glassfish.jersey.server.ParamException;

/**
 * <p>
 * Creates the exception mapper for errors relating to Query Parameters
 * </p>
 *
 */
public class QueryParamExceptionMapper extends AbstractParamExceptionMapper<ParamException.QueryParamException> {

    /**
     * Format String used to fill in the query parameter name
     */
    private static final String DEFAULT_FORMAT_STRING = "Invalid value for query parameter '%s'";

    /**
     * The detail names the query parameter, for example "Invalid value for query parameter
     * 'year'". The status is always 400.
     */
    public QueryParamExceptionMapper() {
        super(DEFAULT_FORMAT_STRING);
    }

}
