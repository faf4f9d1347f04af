/*
 * Error body for failed input validation: a fixed message, the list of per-field messages, and
 * code 422, which the input validation mapper uses as the plain JSON status.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.NoArgsConstructor;

/**
 * <p>
 * InputValidationError - an error thrown by the InputValidationExceptionMapper
 * </p>
 *
 */
@NoArgsConstructor
@Schema(description = "Identifies that an input validation error occurred.")
public class InputValidationError extends BaseError {

    private static final String ERROR_MESSAGE = "Invalid input provided";

    public InputValidationError(final List<String> errors) {
        super(ERROR_MESSAGE, errors, 422);
    }
}
