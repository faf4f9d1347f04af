/*
 * Holds the code and description reported for one pricing attempt; Lombok generates the accessors,
 * equals, hashCode and both constructors.
 */
package gov.garvalio.fiss.pricers.common.api;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The return code of a pricing attempt and its description.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "The pricing response classification metadata.")
public class ReturnCodeData {

    /**
     * Shared instance whose code and description are both null.
     */
    public static final ReturnCodeData EMPTY_RETURN_CODE = new ReturnCodeData();

    @Schema(description = "The return code.", example = "01")
    private String code;

    @Schema(description = "The description of the return code.")
    private String description;
}
