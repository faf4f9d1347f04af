/*
 * Reports malformed JSON as a 400 whose detail is Jackson's original message, without location
 * text. A null from RequestContentExtractor.rfc7807Support() selects a Dropwizard ErrorMessage as
 * plain JSON. Any other result selects a problem+json body with the same title, detail and status.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import com.fasterxml.jackson.core.JsonParseException;

import gov.garvalio.fiss.pricers.common.application.request.RequestContentExtractor;

import io.dropwizard.jersey.errors.ErrorMessage;

import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import lombok.extern.slf4j.Slf4j;

import org.zalando.problem.Problem;
import org.zalando.problem.Status;

@Slf4j
@Provider
public class JsonParseExceptionMapper implements ExceptionMapper<JsonParseException> {

    /**
     * Same text as the JSON mapping mapper's title, so both kinds of JSON failure look alike to
     * clients.
     */
    public static final String ERROR_MESSAGE = "Unable to process JSON";

    @Override
    public Response toResponse(final JsonParseException exception) {
        // Both branches report 400, so clients see the same status whichever format is chosen.
        if (null == RequestContentExtractor.rfc7807Support()) {
            final ErrorMessage errorMessage = new ErrorMessage( //
                    Status.BAD_REQUEST.getStatusCode(), ERROR_MESSAGE, exception.getOriginalMessage());
            return Response.status(errorMessage.getCode()) //
                    .type(MediaType.APPLICATION_JSON_TYPE) //
                    .entity(errorMessage) //
                    .build();
        }

        return Response.status(Status.BAD_REQUEST.getStatusCode()) //
                .type("application/problem+json") //
                .entity(Problem.builder() //
                        .withTitle(ERROR_MESSAGE) //
                        .withDetail(exception.getOriginalMessage()) //
                        .withStatus(Status.BAD_REQUEST) //
                        .build()) //
                .build();
    }
}
