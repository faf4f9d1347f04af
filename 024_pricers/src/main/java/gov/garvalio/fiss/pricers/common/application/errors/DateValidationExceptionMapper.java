/*
 * Maps a date validation failure to a 422 JSON body that lists each unparsable value on its own
 * line, after reporting an event and logging. It never checks for problem+json support, so the
 * response is always plain JSON.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import gov.garvalio.fiss.pricers.common.api.DateValidationException;
import gov.garvalio.fiss.pricers.common.application.Reporting;

import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import lombok.extern.slf4j.Slf4j;

/**
 * <p>
 * DateValidationExceptionMapper - the ExceptionMapper for an invalid date
 * </p>
 *
 */
@Slf4j
@Provider
public class DateValidationExceptionMapper implements ExceptionMapper<DateValidationException> {
    @Override
    public Response toResponse(DateValidationException exception) {
        // With invalid values "a" and "b" the text is the header line, then "a" on the next line,
        // then "b".
        String builder = "The following date(s) could not be parsed:\n" +
                String.join("\n", exception.getInvalid());
        DateValidationError error = new DateValidationError(builder);
        Reporting.reportEvent("DateValidation", "dischargeDate", exception.getMessage());
        LOGGER.debug("Date validation error: {}", error);
        return Response.status(error.getCode())
                .type(MediaType.APPLICATION_JSON)
                .entity(error)
                .build();
    }
}
