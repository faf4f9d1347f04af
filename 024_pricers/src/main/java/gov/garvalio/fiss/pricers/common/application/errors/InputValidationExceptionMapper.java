/*
 * Replaces the framework's handling of constraint violations with one of two bodies, chosen by
 * RequestContentExtractor.rfc7807Support(). A null result gives a 422 InputValidationError of
 * trimmed "path message" strings. Any other result gives a 400 problem+json listing every
 * violation with its full path. The plain error is built first in either case, because its
 * messages feed the debug log before the branch.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import gov.garvalio.fiss.pricers.common.application.Reporting;
import gov.garvalio.fiss.pricers.common.application.request.RequestContentExtractor;

import io.dropwizard.jersey.validation.JerseyViolationException;

import jakarta.validation.ConstraintViolation;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.zalando.problem.Problem;
import org.zalando.problem.Status;
import org.zalando.problem.violations.ConstraintViolationProblem;
import org.zalando.problem.violations.Violation;

/**
 * <p>
 * This class is used to handle input validation errors.<br/>
 * By default, the framework handles Constraint violations and returns the bare message.
 * </p>
 * <p>
 * This class overwrites the framework provided exception mapper to either convert to a detailed
 * response object or RFC 7807 Problem response
 * </p>
 *
 */
@Slf4j
@Provider
public class InputValidationExceptionMapper implements ExceptionMapper<JerseyViolationException> {

    @Override
    public Response toResponse(final JerseyViolationException exception) {
        final InputValidationError error = generateError(exception);

        // The reported event carries the exception's own message, not the trimmed list built
        // above.
        Reporting.reportEvent("InvalidInput", "errorMessages", exception.getMessage());
        LOGGER.debug("Failed input validation with errors: {}", error.getErrors());
        if (null == RequestContentExtractor.rfc7807Support()) {
            return Response.status(error.getCode()) //
                    .type(MediaType.APPLICATION_JSON) //
                    .entity(error) //
                    .build();
        }
        // The problem branch answers 400, while the plain branch answers with the error's 422.
        return Response.status(Status.BAD_REQUEST.getStatusCode()) //
                .type("application/problem+json") //
                .entity(generateProblem(exception)) //
                .build();
    }

    private ConstraintViolationProblem generateProblem(final JerseyViolationException exception) {
        // Each violation keeps its full property path. Sorting by field and then by message gives
        // a stable order, whereas the plain list follows the set's iteration order.
        final List<Violation> violations = exception.getConstraintViolations().stream()
                .map(cv -> new Violation(cv.getPropertyPath().toString(), cv.getMessage()))
                .sorted(Comparator.comparing(Violation::getField).thenComparing(Violation::getMessage))
                .collect(Collectors.toList());
        return new ConstraintViolationProblem(Problem.DEFAULT_TYPE, Status.BAD_REQUEST, violations);
    }

    private InputValidationError generateError(final JerseyViolationException exception) {
        final Set<ConstraintViolation<?>> violations = exception.getConstraintViolations();
        // When the path has more than two nodes, drop the first two and keep the rest.
        final List<String> errorMessages = new ArrayList<>();
        for (final ConstraintViolation<?> violation : violations) {
            final List<String> propertyPath = new ArrayList<>();
            violation.getPropertyPath().forEach(node -> propertyPath.add(node.toString()));
            final int pathSize = propertyPath.size();
            // For nodes a, b, c, d and the message "must not be null" the entry is "c.d must not
            // be null". A path of one or two nodes is kept whole, so nodes a, b give "a.b must not
            // be null".
            errorMessages.add(String.format("%s %s", //
                    String.join(".", pathSize > 2 ? propertyPath.subList(2, pathSize) : propertyPath), //
                    violation.getMessage()));
        }

        return new InputValidationError(errorMessages);
    }

}
