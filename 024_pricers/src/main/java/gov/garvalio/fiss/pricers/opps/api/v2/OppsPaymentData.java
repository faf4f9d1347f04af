/*
 * Holds the claim-level payment result by extending the shared PaymentData with claim totals and
 * the list of per-line results. Each total is a BigDecimal that starts at zero. Each field's
 * schema entry carries the COBOL picture clause it mirrors, so the generated OpenAPI schema
 * records both the JSON shape and the fixed-point record layout. Jakarta Bean Validation checks
 * the object as a whole: totals must be non-null, the pint count must fit one digit, and the line
 * list must hold 1 to 450 non-null entries. Each entry is then validated through
 * ServiceLinePaymentData's own constraints.
 */
package gov.garvalio.fiss.pricers.opps.api.v2;

import gov.garvalio.fiss.pricers.common.api.PaymentData;
import gov.garvalio.fiss.pricers.common.api.serialization.BigDecimalScale;
import gov.garvalio.fiss.pricers.common.api.validation.ValidDecimalOutputWithTwoFractionDigits;
import gov.garvalio.fiss.pricers.common.util.BigDecimalUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Lombok generates a no-argument constructor, getters, setters and toString, so the fields are
 * filled through setters after construction. The explicit callSuper = true makes equals and
 * hashCode include the PaymentData fields as well as the ones declared here.
 */
@NoArgsConstructor
@Data
@Schema(
        description = "The claim payment result.",
        extensions = {
                @Extension(
                        name = "cobol-declaration",
                        properties = {
                                @ExtensionProperty(
                                        name = "A-ADDITIONAL-VARIABLES",
                                        value = "<structure>")
                        })
        }
)
@EqualsAndHashCode(callSuper = true)
@ToString
public class OppsPaymentData extends PaymentData {

    // PIC 9(05)V9(02) is an unsigned field with five integer digits and an implied decimal point
    // before two fraction digits, so values run from 0.00 to 99999.99. The example 39084.23 fits
    // that range. The ZERO initializer means a new object already passes @NotNull before any
    // pricing sets the field.
    @Schema(
            description = "The total of all line blood deductible amounts.",
            example = "39084.23",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-BLOOD-DEDUCT-DUE",
                                            value = "PIC 9(05)V9(02)")
                            })
            }
    )
    @NotNull
    @BigDecimalScale
    @ValidDecimalOutputWithTwoFractionDigits
    private BigDecimal bloodDeductibleDue = BigDecimalUtils.ZERO;

    // PIC 9(01) is a single unsigned digit, which is why @Min(0) and @Max(9) bound the count. As a
    // primitive int the field is 0 when never set, which lies inside that range and so still
    // validates.
    @Schema(
            description = "The number of blood pints used for blood deductibles on claim.",
            example = "2",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-BLOOD-PINTS-USED",
                                            value = "PIC 9(01)")
                            })
            }
    )
    @Max(9)
    @Min(0)
    @NotNull
    private int bloodPintsUsed;

    // Under PIC 9(09)V9(02) the value can reach 999999999.99, with two implied decimal places. The
    // field starts at ZERO so an unset credit serializes and validates as a zero amount rather
    // than null.
    @Schema(
            description = "The total of all line device credit amounts.",
            example = "97834.47",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-DEVICE-CREDIT-QD",
                                            value = "PIC 9(09)V9(02)")
                            })
            }
    )
    @NotNull
    @BigDecimalScale
    @ValidDecimalOutputWithTwoFractionDigits
    private BigDecimal deviceCreditQd = BigDecimalUtils.ZERO;

    // The list has no initializer and so starts null. @NotEmpty rejects both null and an empty
    // list, so at least one line result must be added before validation. @Size caps the list at
    // 450 entries, matching the 1 to 450 range allowed for ServiceLinePaymentData.lineNumber.
    // @Valid cascades validation into every element, and the type-use @NotNull rejects null
    // entries. The uniqueItems flag appears in the generated schema; none of the Jakarta
    // constraints here checks it.
    @ArraySchema(
            arraySchema = @Schema(
                    description = "The service line payments.",
                    required = true),
            uniqueItems = true,
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-LINE-ITEMS",
                                            value = "<structure>")
                            })
            }
    )
    @NotEmpty
    @Size(max = 450)
    @Valid
    private List<@NotNull ServiceLinePaymentData> serviceLinePayments;

    // The total uses the nine-integer-digit, two-decimal layout, holding up to 999999999.99. It
    // starts at ZERO so it is non-null before the line charges are summed in.
    @Schema(
            description = "The total of all line charge amounts.",
            example = "17023.23",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-TOT-CLM-CHRG",
                                            value = "PIC 9(09)V9(02)")
                            })
            }
    )
    @NotNull
    @BigDecimalScale
    @ValidDecimalOutputWithTwoFractionDigits
    private BigDecimal totalClaimCharges = BigDecimalUtils.ZERO;

    // PIC 9(03)V9(02) limits this total to 999.99, a much narrower range than the other claim
    // totals. For example, 198.00 fits, but 1000.00 has four integer digits and cannot fit the
    // field.
    @Schema(
            description = "The total of all line deductible amounts.",
            example = "198.00",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-TOTAL-CLM-DEDUCT",
                                            value = "PIC 9(03)V9(02)")
                            })
            }
    )
    @NotNull
    @BigDecimalScale
    @ValidDecimalOutputWithTwoFractionDigits
    private BigDecimal totalClaimDeductible = BigDecimalUtils.ZERO;

    // Like the other claim totals, it starts at ZERO and uses the nine-digit, two-decimal layout,
    // with a maximum of 999999999.99.
    @Schema(
            description = "The total of all line outlier payment amounts.",
            example = "1456.62",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-OUTLIER-PYMT",
                                            value = "PIC 9(09)V9(02)")
                            })
            }
    )
    @NotNull
    @BigDecimalScale
    @ValidDecimalOutputWithTwoFractionDigits
    private BigDecimal totalClaimOutlierPayment = BigDecimalUtils.ZERO;
}
