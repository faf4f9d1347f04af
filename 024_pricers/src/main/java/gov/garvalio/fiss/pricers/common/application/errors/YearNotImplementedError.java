/*
 * Error body for a claim year the service cannot process, reported with code 422, which the year
 * mapper uses as its plain JSON status.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.NoArgsConstructor;

/**
 * <p>
 * YearNotImplementedError - an error thrown by the YearNotImplementedExceptionMapper
 * </p>
 *
 */
@NoArgsConstructor
@Schema(description = "Identifies that an unsupported processing year was provided.")
public class YearNotImplementedError extends BaseError {

    public YearNotImplementedError(final String message) {
        super(message, 422);
    }
}
