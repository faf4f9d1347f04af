/*
 * Reports a Jackson mapping failure as a 400, prefixing the original message with the dotted path
 * of field names where it occurred. A null from RequestContentExtractor.rfc7807Support() gives a
 * Dropwizard ErrorMessage as plain JSON. Any other result gives a problem+json body with the same
 * title and detail.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import com.fasterxml.jackson.databind.JsonMappingException;

import gov.garvalio.fiss.pricers.common.application.request.RequestContentExtractor;

import io.dropwizard.jersey.errors.ErrorMessage;

import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;

import org.zalando.problem.Problem;
import org.zalando.problem.Status;

public class JsonMappingExceptionMapper implements ExceptionMapper<JsonMappingException> {

    /**
     * Serves as the title of the problem body and as the message of the plain ErrorMessage.
     */
    public static final String ERROR_MESSAGE = "Unable to process JSON";

    @Override
    public Response toResponse(final JsonMappingException exception) {
        final StringBuilder sb = new StringBuilder();
        // With an empty path no prefix and no ": " are added, so the message is the original text
        // alone.
        if (!exception.getPath().isEmpty()) {

            for (int i = 0; i < exception.getPath().size(); i++) {
                if (i > 0) {
                    sb.append(".");
                }
                final JsonMappingException.Reference item = exception.getPath().get(i);
                sb.append(item.getFieldName());
            }
            sb.append(": ");
        }
        // For path references claim then npi and the original message "bad value", the message is
        // "claim.npi: bad value".
        final String message = sb + exception.getOriginalMessage();

        if (null == RequestContentExtractor.rfc7807Support()) {
            final ErrorMessage errorMessage = new ErrorMessage(Status.BAD_REQUEST.getStatusCode(), ERROR_MESSAGE, message);
            return Response.status(errorMessage.getCode()) //
                    .type(MediaType.APPLICATION_JSON_TYPE) //
                    .entity(errorMessage) //
                    .build();
        }

        return Response.status(Status.BAD_REQUEST.getStatusCode()) //
                .type("application/problem+json") //
                .entity(Problem.builder() //
                        .withTitle(ERROR_MESSAGE) //
                        .withDetail(message) //
                        .withStatus(Status.BAD_REQUEST) //
                        .build()) //
                .build();

    }
}
