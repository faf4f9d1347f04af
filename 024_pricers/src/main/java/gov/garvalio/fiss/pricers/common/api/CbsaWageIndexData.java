/*
 * Holds the wage index values for one core-based statistical area as of an effective date. Bean
 * Validation and custom annotations limit each field's format and range. Lombok generates the
 * public no-argument constructor, getters, setters, equals, hashCode and toString. The nested
 * Fields class gives each property's name as a string constant.
 */
package gov.garvalio.fiss.pricers.common.api;

import gov.garvalio.fiss.pricers.common.api.serialization.BigDecimalScale;
import gov.garvalio.fiss.pricers.common.api.serialization.StrictLocalDate;
import gov.garvalio.fiss.pricers.common.api.validation.ValidInputCbsa;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.DecimalMax;
import jakarta.validation.constraints.DecimalMin;
import jakarta.validation.constraints.Digits;
import jakarta.validation.constraints.Pattern;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@Schema(description = "The per-CBSA wage index data.")
public class CbsaWageIndexData {
	@Schema(description = "The core-based statistical area (CBSA) code.", example = "47472", required = true)
	@ValidInputCbsa
	private String cbsa;
	@Schema(description = "The effective date for the wage indexes.", example = "2020-10-20", required = true)
	@StrictLocalDate
	private LocalDate effectiveDate;
	/**
	 * Each index has the same bounds: at most two integer and four fractional digits, from 0 to
	 * 99.9999, so 1.2354 passes and 100.0 fails. As with all Jakarta constraints here, a null
	 * value passes; required in the schema only documents the field.
	 */
	@Schema(description = "The geographic wage index.", example = "1.2354", required = true)
	@BigDecimalScale(scale = 4)
	@DecimalMax(value = "99.9999")
	@DecimalMin(value = "0")
	@Digits(integer = 2, fraction = 4)
	private BigDecimal geographicWageIndex;
	/**
	 * This optional index has the same bounds as the geographic index.
	 */
	@Schema(description = "The imputed floor wage index.", example = "1.2354")
	@BigDecimalScale(scale = 4)
	@DecimalMax(value = "99.9999")
	@DecimalMin(value = "0")
	@Digits(integer = 2, fraction = 4)
	private BigDecimal imputedFloorWageIndex;
	@Schema(description = "A descriptive name for the statistical area.", example = "HAWAII")
	private String name;
	@Schema(description = "The reclassified wage index.", example = "1.2354", required = true)
	@BigDecimalScale(scale = 4)
	@DecimalMax(value = "99.9999")
	@DecimalMin(value = "0")
	@Digits(integer = 2, fraction = 4)
	private BigDecimal reclassifiedWageIndex;
	@Schema(description = "The rural-floor wage index.", example = "1.2354")
	@BigDecimalScale(scale = 4)
	@DecimalMax(value = "99.9999")
	@DecimalMin(value = "0")
	@Digits(integer = 2, fraction = 4)
	private BigDecimal ruralFloorWageIndex;
	/**
	 * The pattern must match the whole string, so only "L", "R" or "O" pass; "LR" and "l" fail,
	 * and null passes.
	 */
	@Schema(description = "The size classification of the CBSA.", example = "L")
	@Pattern(regexp = "[LRO]")
	private String size;
	
	/**
	 * Names of the fields of this class.
	 */
	public static final class Fields {
		/**
		 * Each constant equals its field's name, so renaming a field means changing its constant
		 * too.
		 */
		public static final String CBSA = "cbsa";
		public static final String EFFECTIVE_DATE = "effectiveDate";
		public static final String GEOGRAPHIC_WAGE_INDEX = "geographicWageIndex";
		public static final String IMPUTED_FLOOR_WAGE_INDEX = "imputedFloorWageIndex";
		public static final String NAME = "name";
		public static final String RECLASSIFIED_WAGE_INDEX = "reclassifiedWageIndex";
		public static final String RURAL_FLOOR_WAGE_INDEX = "ruralFloorWageIndex";
		public static final String SIZE = "size";
	}
}
