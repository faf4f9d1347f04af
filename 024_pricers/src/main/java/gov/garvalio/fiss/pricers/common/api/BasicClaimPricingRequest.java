package gov.garvalio.fiss.pricers.common.api;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A request for claim pricing holding the claim data.
 *
 * @param <T> - The type of claim data to process.
 */
@Data
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@Schema(description = "Defines a request for claim pricing.")
public class BasicClaimPricingRequest<T extends ClaimData> {
    @Schema(description = "The claim information to use for pricing.")
    @Valid
    @NotNull
    private T claimData;
}
