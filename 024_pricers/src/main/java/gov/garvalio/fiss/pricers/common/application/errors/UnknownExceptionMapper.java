/*
 * Catch-all mapper for any Exception, answering 500 with a fixed title through the base class's
 * choice of plain error or problem body. Neither body includes the exception's message, only fixed
 * text.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import jakarta.ws.rs.core.Response;

import java.util.Objects;

import org.zalando.problem.Problem;
import org.zalando.problem.ProblemBuilder;
import org.zalando.problem.Status;

/**
 * <p>
 * Class used to generate errors related to uncaught errors
 * </p>
 */
public class UnknownExceptionMapper extends AbstractStatusExceptionMapper<Exception> {

    protected static final String ERROR_MESSAGE = "Internal Pricer Exception";

    public UnknownExceptionMapper() {
        super(Response.Status.INTERNAL_SERVER_ERROR, ERROR_MESSAGE);
    }

    @Override
    protected BaseError generateError(final Exception exception) {
        // The constructor always sets status here, so this non-null check passes.
        return new BaseError(ERROR_MESSAGE, Objects.requireNonNull(status).getStatusCode());
    }

    @Override
    protected Problem generateProblem(final Exception exception) {
        // The problem title repeats the plain error's text, and the detail stays generic.
        final ProblemBuilder problemBuilder = Problem.builder() //
                .withTitle(ERROR_MESSAGE) //
                .withStatus(Status.valueOf(status.getStatusCode())) //
                .withDetail("An unspecified exception occurred.");
        return problemBuilder.build();
    }
}
