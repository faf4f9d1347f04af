package gov.garvalio.fiss.pricers.common.application.errors;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.NoArgsConstructor;

/**
 * <p>
 * DateValidationError - an error thrown by the DateValidationExceptionMapper
 * </p>
 *
 */
@NoArgsConstructor
@Schema(description = "Identifies that a date validation error occurred.")
public class DateValidationError extends BaseError {
    /*
     * Reported as 422 (Unprocessable Entity).
     */
    public DateValidationError(final String message) {
        // Only a message and a code are passed. 422 marks a request that was read but holds
        // unparseable dates.
        super(message, 422);
    }
}
