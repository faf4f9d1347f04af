/*
 * Holds provider attributes shared by pricing requests, as an abstract base that concrete provider
 * types extend. Lombok's @Data generates the getters, setters, equals, hashCode and toString, so
 * every field is read and written through those generated methods. Each field carries Jakarta Bean
 * Validation constraints, which are checked when a validator runs over an instance, and Swagger
 * schema metadata for the API documentation. Only the effective date is marked not null; the
 * standard pattern, decimal and digit constraints treat null as valid, so every other field may be
 * absent.
 */
package gov.garvalio.fiss.pricers.common.api;

import gov.garvalio.fiss.pricers.common.api.serialization.BigDecimalScale;
import gov.garvalio.fiss.pricers.common.api.serialization.StrictLocalDate;
import gov.garvalio.fiss.pricers.common.api.validation.ValidInputCbsa;
import gov.garvalio.fiss.pricers.common.api.validation.ValidProviderCcn;
import gov.garvalio.fiss.pricers.common.api.validation.ValidWageIndex;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.DecimalMax;
import jakarta.validation.constraints.DecimalMin;
import jakarta.validation.constraints.Digits;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;

@Data
@Schema(description = "Defines common provider-specific content.")
public abstract class BasicProviderData {
    /**
     * Both CBSA fields use the same custom CBSA constraint, so a value accepted for the actual
     * location is accepted for the wage index location.
     */
    @ValidInputCbsa
    @Schema(description = "The core-based statistical area (CBSA) in which a facility is physically located.", example = "10380")
    private String cbsaActualGeographicLocation;

    @ValidInputCbsa
    @Schema(description = "The core-based statistical area (CBSA) to which a hospital has been reclassified due to its prevailing wage rates.", example = "35")
    private String cbsaWageIndexLocation;

    /**
     * The min, max and digits constraints together bound this ratio to 0 through 9.999 with at
     * most three decimals: 5.654 passes, 10.000 fails both the maximum and the one-integer-digit
     * limit, and 1.2345 fails the fraction limit.
     */
    @BigDecimalScale(scale = 3)
    @DecimalMin("0")
    @DecimalMax("9.999")
    @Digits(integer = 1, fraction = 3)
    @Schema(description = "The provider's payment-to-cost ratio.", example = "5.654")
    private BigDecimal costOfLivingAdjustment;

    @Pattern(regexp = "\\d{5}", message = "must be five digits")
    @Schema(description = "The county code for the provider.", example = "31153")
    private String countyCode;

    /**
     * This is the only field marked not null, so a request without it fails validation even when
     * every other field is absent.
     */
    @NotNull
    @StrictLocalDate
    @Schema(description = "The effective date of the provider's first payment system period, or for subsequent payment system periods, the effective date of a change to the PROV file. If a termination date is present for this record, the effective date must be equal to or less than the termination date.", example = "2020-05-04")
    private LocalDate effectiveDate;

    @StrictLocalDate
    @Schema(description = "The start date of the provider's fiscal year. Will be less than or equal to the effective date.", example = "2019-10-01")
    private LocalDate fiscalYearBeginDate;

    /**
     * The value must be exactly one upper-case letter or digit: "1" or "Y" passes, while "y" or
     * "12" fails.
     */
    @Pattern(regexp = "[A-Z\\d]", message = "must be a single digit or upper-case letter")
    @Schema(description = "The code to indicate that a hospital meets criteria to receive higher payment per Medicare Modernization Act (MMA) or Hospital Outpatient Program (HOP) Quality Data Reporting Program (QDRP) quality requirements.", example = "1")
    private String hospitalQualityIndicator;

    @Pattern(regexp = "\\d{5}", message = "must be five digits")
    @Schema(description = "The provider's assigned intermediary number.", example = "72934")
    private String intermediaryNumber;

    /**
     * The bounds have the same shape as the ratio fields but allow four decimals, so 0.9876 passes
     * and 0.98765 fails.
     */
    @BigDecimalScale(scale = 4)
    @DecimalMin("0")
    @DecimalMax("9.9999")
    @Digits(integer = 1, fraction = 4)
    @Schema(description = "The Medicare Performance Adjustment (MPA) percentage calculated and published by the Centers for Medicare & Medicaid Services (CMS).", example = "0.9876")
    private BigDecimal medicarePerformanceAdjustment;

    @BigDecimalScale(scale = 3)
    @DecimalMin("0")
    @DecimalMax("9.999")
    @Digits(integer = 1, fraction = 3)
    @Schema(description = "The cost-to-charge ratio derived from the latest settled cost report and corresponding charge data from the billing file.", example = "0.234")
    private BigDecimal operatingCostToChargeRatio;

    @ValidProviderCcn
    @Schema(description = "The provider's CMS certification number.", example = "32D125A874235")
    private String providerCcn;

    /**
     * Exactly two digits are required, so "41" passes and "4" fails; a leading zero such as "07"
     * is kept because the value is a string.
     */
    @Pattern(regexp = "\\d{2}", message = "must be two digits")
    @Schema(description = "This identifies providers that require special handling.", example = "41")
    private String providerType;

    @Pattern(regexp = "[A-Z\\d]", message = "must be a single digit or upper-case letter")
    @Schema(description = "The code that indicates the type of special payment provision that applies.", example = "1")
    private String specialPaymentIndicator;

    /**
     * Unlike the ratio fields, the wage indexes carry no min, max or digits constraints here;
     * their accepted range rests on the custom wage index constraint.
     */
    @ValidWageIndex
    @BigDecimalScale(scale = 4)
    @Schema(description = "The special wage index that certain providers may be assigned.", example = "1.3452")
    private BigDecimal specialWageIndex;

    @Pattern(regexp = "\\d{2}", message = "must be two digits")
    @Schema(description = "The state code for the provider.", example = "13")
    private String stateCode;

    @ValidWageIndex
    @BigDecimalScale(scale = 4)
    @Schema(description = "The supplemental wage index that certain providers may be assigned.", example = "27.8972")
    private BigDecimal supplementalWageIndex;

    @Pattern(regexp = "[A-Z\\d]", message = "must be a single digit or upper-case letter")
    @Schema(description = "The code to indicate the expected usage of the supplemental wage index.", example = "2")
    private String supplementalWageIndexIndicator;

    @StrictLocalDate
    @Schema(description = "The date on which the reporting MAC ceased servicing the provider. Will be equal to or greater than the effective date.", example = "2020-10-01")
    private LocalDate terminationDate;

    /**
     * The same single-character rule applies as for the other indicator fields; the schema text
     * names Y, but the pattern accepts any upper-case letter or digit.
     */
    @Pattern(regexp = "[A-Z\\d]", message = "must be a single digit or upper-case letter")
    @Schema(description = "If `Y`, indicates that the state is a waiver state, and that pricing is not calculated by PPS.", example = "N")
    private String waiverIndicator;

}
