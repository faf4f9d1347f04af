/*
 * Turns an unsupported-year exception into a 422 YearNotImplementedError when
 * RequestContentExtractor.rfc7807Support() returns null. Otherwise it sends a 400 problem+json
 * holding one violation. The error text is built before the branch because the debug log uses it
 * whichever body is sent. The reporting event is keyed by the exception's field name.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import gov.garvalio.fiss.pricers.common.api.YearNotImplementedException;
import gov.garvalio.fiss.pricers.common.application.Reporting;
import gov.garvalio.fiss.pricers.common.application.request.RequestContentExtractor;

import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.zalando.problem.Problem;
import org.zalando.problem.Status;
import org.zalando.problem.violations.ConstraintViolationProblem;
import org.zalando.problem.violations.Violation;

/**
 * <p>
 * This class is used to handle input validation errors where the requested year is not implemented.
 * </p>
 *
 */
@Slf4j
@Provider
public class YearNotImplementedExceptionMapper implements ExceptionMapper<YearNotImplementedException> {

    /**
     * For a submitted value V the violation message reads "Claim year not supported: 'V'", and it
     * is keyed by the exception's field name.
     */
    public static final String PROBLEM_MESSAGE = "Claim year not supported: '%s'";

    @Override
    public Response toResponse(final YearNotImplementedException exception) {
        // The message names both the submitted value and the field: value V in field F gives "A
        // value of "V" was submitted for the field 'F'".
        final YearNotImplementedError error = new YearNotImplementedError(
                String.format("Year Not Implemented. A value of \"%s\" was submitted for the field '%s', but the " +
                        "Pricer API does not yet support this year.", exception.getDate(), exception.getFieldName()));

        Reporting.reportEvent("YearNotImplemented", exception.getFieldName(), exception.getMessage());
        LOGGER.debug(error.getMessage());

        if (null == RequestContentExtractor.rfc7807Support()) {
            return Response.status(error.getCode()) //
                    .type(MediaType.APPLICATION_JSON) //
                    .entity(error) //
                    .build();
        }

        return Response.status(Status.BAD_REQUEST.getStatusCode()) //
                .type("application/problem+json") //
                .entity(new ConstraintViolationProblem(Problem.DEFAULT_TYPE, Status.BAD_REQUEST,
                        List.of(new Violation(exception.getFieldName(), String.format(PROBLEM_MESSAGE, exception.getDate()))))) //
                .build();
    }
}
