/*
 * Maps any WebApplicationException to a 400 whose detail is the exception's message, whatever
 * status the exception itself carries. A null from RequestContentExtractor.rfc7807Support()
 * selects a Dropwizard ErrorMessage as plain JSON. Any other result selects a problem+json body
 * with the same title, detail and status.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import gov.garvalio.fiss.pricers.common.application.request.RequestContentExtractor;

import io.dropwizard.jersey.errors.ErrorMessage;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import lombok.extern.slf4j.Slf4j;

import org.zalando.problem.Problem;
import org.zalando.problem.Status;

@Slf4j
@Provider
public class WebApplicationExceptionMapper implements ExceptionMapper<WebApplicationException> {

    /**
     * Title for both formats; the exception's message supplies the detail.
     */
    public static final String ERROR_MESSAGE = "Unable to process request";

    @Override
    public Response toResponse(final WebApplicationException exception) {
        if (null == RequestContentExtractor.rfc7807Support()) {
            final ErrorMessage errorMessage = new ErrorMessage( //
                    Status.BAD_REQUEST.getStatusCode(), ERROR_MESSAGE, exception.getMessage());
            return Response.status(errorMessage.getCode()) //
                    .type(MediaType.APPLICATION_JSON_TYPE) //
                    .entity(errorMessage) //
                    .build();
        }

        // The problem body's status matches the response status, both fixed at 400.
        return Response.status(Status.BAD_REQUEST.getStatusCode()) //
                .type("application/problem+json") //
                .entity(Problem.builder() //
                        .withTitle(ERROR_MESSAGE) //
                        .withDetail(exception.getMessage()) //
                        .withStatus(Status.BAD_REQUEST) //
                        .build()) //
                .build();
    }
}
