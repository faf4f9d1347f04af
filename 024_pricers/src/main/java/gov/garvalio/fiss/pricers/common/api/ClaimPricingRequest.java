package gov.garvalio.fiss.pricers.common.api;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Defines the set of data needed to generate a pricing response,
 * using the basic data and including the basic provider information.
 *
 * @param <T> - The type of claim data to process.
 * @param <P> - The type of provider data to use.
 */
@Data
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Defines a request for claim pricing that requires provider data.")
public class ClaimPricingRequest<T extends ClaimData, P extends BasicProviderData> extends BasicClaimPricingRequest<T> {
	@Schema(description = "The provider-specific information to use for pricing.")
	@Valid
	@NotNull
	private P providerData;
}
