package gov.garvalio.fiss.pricers.common.application.errors;

import jakarta.ws.rs.core.Response;

import org.glassfish.jersey.server.ParamException;
import org.zalando.problem.Problem;
import org.zalando.problem.ProblemBuilder;
import org.zalando.problem.Status;

/**
 * <p>
 * Abstract class used to generate errors related to parameters
 * </p>
 *
 * @param <E>
 *            Exception with parameter errors
 */
public abstract class AbstractParamExceptionMapper<E extends ParamException> extends AbstractStatusExceptionMapper<E> {

    /**
     * Shared by every parameter mapper, so path, query and other parameter errors all carry the
     * same title and differ only in the detail text.
     */
    private static final String ERROR_MESSAGE = "Invalid Request Parameter";

    /**
     * Format String used to fill in the exception parameter name
     */
    private final String formatString;

    /**
     * <p>
     * Creates a mapper that reports a bad request for an invalid parameter
     * </p>
     *
     * @param formatString
     *            format of the problem detail, filled in with the parameter name
     */
    protected AbstractParamExceptionMapper(final String formatString) {
        super(Response.Status.BAD_REQUEST, ERROR_MESSAGE);
        this.formatString = formatString;
    }

    @Override
    protected BaseError generateError(final E exception) {
        // The plain error carries only the generic message. The parameter name appears only in the
        // Problem detail.
        return new BaseError(ERROR_MESSAGE, status.getStatusCode());
    }

    @Override
    protected Problem generateProblem(final E exception) {
        // formatString is filled with the parameter name alone. For example, "Invalid value for
        // query parameter '%s'" with name year gives "Invalid value for query parameter 'year'". A
        // second placeholder would throw when formatting.
        final ProblemBuilder problemBuilder = Problem.builder() //
                .withTitle(title) //
                .withStatus(Status.valueOf(status.getStatusCode())) //
                .withDetail(String.format(formatString, exception.getParameterName()));
        return problemBuilder.build();
    }
}
