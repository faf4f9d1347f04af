package gov.garvalio.fiss.pricers.common.application.errors;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.NoArgsConstructor;

/**
 * <p>
 * InternalPricerError - an error for an internal processing failure
 * </p>
 *
 */
@Deprecated(forRemoval = true)
@NoArgsConstructor
@Schema(description = "Identifies that an internal processing error occurred.")
public class InternalPricerError extends BaseError {
    public InternalPricerError(final String message) {
        // Always 500 with the caller's message. The class is marked for removal.
        super(message, 500);
    }
}
