package gov.garvalio.fiss.pricers.common.application.errors;

import gov.garvalio.fiss.pricers.common.application.request.RequestContentExtractor;

import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.zalando.problem.Problem;
import org.zalando.problem.ProblemBuilder;
import org.zalando.problem.Status;

/**
 * <p>
 * Base class for exception mappers that return either a BaseError or an RFC 7807 Problem
 * </p>
 *
 * @param <E>
 *            Exception
 */
@Slf4j
@Provider
public abstract class AbstractStatusExceptionMapper<E extends Throwable> implements ExceptionMapper<E> {

    /**
     * HTTP Status
     */
    protected final Response.Status status;

    /**
     * Title Text
     */
    protected final String title;

    /**
     * Leaves status and title null. A subclass built this way must create its error and Problem
     * without reading these fields.
     */
    protected AbstractStatusExceptionMapper() {
        this(null, null);
    }

    protected AbstractStatusExceptionMapper(final Response.Status status, final String title) {
        this.status = status;
        this.title = title;
    }

    @Override
    public Response toResponse(final E exception) {

        // The BaseError is built and logged on both paths, even when a Problem is returned
        // instead, so the log always shows the plain error list.
        final BaseError error = generateError(exception);
        handleLogging(exception, error);

        // A null here means the client did not ask for Problem responses, so the plain BaseError
        // is sent as JSON with its own code.
        if (null == RequestContentExtractor.rfc7807Support()) {
            return Response.status(error.getCode()) //
                    .type(MediaType.APPLICATION_JSON) //
                    .entity(error) //
                    .build();
        }

        final Problem problem = generateProblem(exception);
        // The HTTP status is read from the Problem, not the status field, so a subclass that picks
        // its status per exception stays consistent. A Problem without a status throws
        // NullPointerException here.
        return Response.status(Objects.requireNonNull(problem.getStatus()).getStatusCode()) //
                .type("application/problem+json") //
                .entity(problem) //
                .build();
    }

    /**
     * Generates the BaseError object associated with the current Exception
     * 
     * @param exception
     *            Exception being handled by the Exception Mapper
     * @return BaseError object to be returned as an entity
     */
    protected abstract BaseError generateError(E exception);

    /**
     * Generates the Problem object associated with the current Exception
     * 
     * @param exception
     *            Exception being handled by the Exception Mapper
     * @return Problem object to be returned as an entity
     */
    protected abstract Problem generateProblem(E exception);

    /**
     * Generates the Problem object associated with the current Exception
     * 
     * @param exception
     *            Exception being handled by the Exception Mapper
     * @param title
     *            Title description of the Problem being generated
     * @param status
     *            Status of the Problem being generated
     * @return Problem object to be returned as an entity
     */
    protected Problem generateProblem(final E exception, final String title, final Response.Status status) {
        // The detail is the raw exception message, which may be null.
        final ProblemBuilder problemBuilder = Problem.builder() //
                .withTitle(title) //
                .withStatus(Status.valueOf(status.getStatusCode())) //
                .withDetail(exception.getMessage());
        return problemBuilder.build();
    }

    /**
     * Handles logging for the Exception Mapper
     * 
     * @param exception
     *            Exception being handled
     * @param error
     *            Base Error returned as an entity
     */
    protected void handleLogging(final E exception, final BaseError error) {
        // Logged at debug only, so these failures are silent at default log levels.
        LOGGER.debug("Failed with exception `{}` and errors: {}", exception.getMessage(), error.getErrors());
    }

}
