/*
 * Carries the list of CBSA wage index records that match a retrieval request, and cascades
 * validation into each record.
 */
package gov.garvalio.fiss.pricers.common.api;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The CBSA wage index data matching a retrieval request.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@Schema(description = "The wage indexes for the core-based statistical areas (CBSA) matching the retrieval criteria.")
public class CbsaWageIndexResponse {
	@ArraySchema(arraySchema = @Schema(description = "The core-based statistical area (CBSA) wage index table.", required = true), uniqueItems = true)
	@Valid
	private List<CbsaWageIndexData> wageIndexData = new ArrayList<>();
}
