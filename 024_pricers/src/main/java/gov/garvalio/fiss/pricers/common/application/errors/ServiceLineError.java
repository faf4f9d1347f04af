package gov.garvalio.fiss.pricers.common.application.errors;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.NoArgsConstructor;

/**
 * <p>
 * ServiceLineError - for an invalid service line count
 * </p>
 *
 */
@NoArgsConstructor
@Schema(description = "Identifies that an invalid service line was provided.")
public class ServiceLineError extends BaseError {

    /*
     * Reported as 422 (Unprocessable Entity) without a list of errors.
     */
    public ServiceLineError(final String message) {
        // A null errors argument is passed through to BaseError rather than an empty list.
        super(message, null, 422);
    }

}
