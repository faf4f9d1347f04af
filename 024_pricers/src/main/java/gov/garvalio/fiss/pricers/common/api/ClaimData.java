package gov.garvalio.fiss.pricers.common.api;

import gov.garvalio.fiss.pricers.common.api.validation.ValidProviderCcn;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * This is a class that holds the informative claim data fields needed to price a claim.
 */
@Data
@Schema(description = "The claim data to process for pricing.")
public class ClaimData {
	
	/**
	 * Base claim field shared by every claim type, since pricing requests bind T to ClaimData.
	 */
	@ValidProviderCcn
	@Schema(description = "The provider's CMS certification number.", example = "32D125A874235")
	private String providerCcn;
}
