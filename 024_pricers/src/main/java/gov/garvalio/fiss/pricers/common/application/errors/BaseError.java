/*
 * Plain JSON error body with a message, a list of individual error strings and the HTTP status;
 * Lombok supplies the accessors and the no-arg and all-argument constructors.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Plain JSON error body: a message, the individual errors and the HTTP status code.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "Identifies that an error occurred.")
public class BaseError {

    @Schema(description = "The error message.")
    private String message;

    @Schema(description = "The individual errors.")
    private List<String> errors;

    @Schema(description = "The HTTP status code.")
    private int code;

    /**
     * Delegates to the all-argument constructor with errors left null; whether that null is
     * written depends on the mapper's inclusion setting.
     */
    public BaseError(final String message, final int code) {
        this(message, null, code);
    }
}
