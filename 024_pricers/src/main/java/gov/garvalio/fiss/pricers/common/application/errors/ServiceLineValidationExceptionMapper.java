/*
 * Maps a service line validation failure to a 422 JSON body with a fixed message. The exception's
 * own message goes only to the reporting event. It does not consult problem+json support, so the
 * body is always plain JSON, and it logs at info level rather than debug.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import gov.garvalio.fiss.pricers.common.api.ServiceLineValidationException;
import gov.garvalio.fiss.pricers.common.application.Reporting;

import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import lombok.extern.slf4j.Slf4j;

/**
 * <p>
 * ServiceLineValidationExceptionMapper - the ExceptionMapper for an invalid service line count
 * </p>
 *
 */
@Slf4j
@Provider
public class ServiceLineValidationExceptionMapper implements ExceptionMapper<ServiceLineValidationException> {
    @Override
    public Response toResponse(ServiceLineValidationException exception) {
        ServiceLineError error = new ServiceLineError("The serviceLineCount is invalid.");
        Reporting.reportEvent("ServiceLineValidation", "serviceLineCount", exception.getMessage());
        LOGGER.info("serviceLineCount is invalid with this error: {}", error);
        return Response.status(error.getCode())
                .type(MediaType.APPLICATION_JSON)
                .entity(error)
                .build();
    }
}
