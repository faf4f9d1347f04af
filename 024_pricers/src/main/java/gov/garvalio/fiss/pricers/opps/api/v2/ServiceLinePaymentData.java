/*
 * Carries the priced result for one service line: deductible, coinsurance, payment and
 * reimbursement amounts, plus the line number and a return code. Instances are collected in
 * OppsPaymentData.serviceLinePayments, whose @Valid cascade applies every constraint here to each
 * line. Every amount starts at zero and records its COBOL picture clause in the schema. The line
 * number and return code have no usable default and must be set for a line to validate.
 */
package gov.garvalio.fiss.pricers.opps.api.v2;

import gov.garvalio.fiss.pricers.common.api.ReturnCodeData;
import gov.garvalio.fiss.pricers.common.api.serialization.BigDecimalScale;
import gov.garvalio.fiss.pricers.common.api.validation.ValidDecimalOutputWithTwoFractionDigits;
import gov.garvalio.fiss.pricers.common.util.BigDecimalUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates a no-argument constructor plus getters, setters, equals, hashCode and toString
 * over the fields declared here. The class has no superclass, so equality depends only on these
 * fields.
 */
@NoArgsConstructor
@Data
@Schema(
        description = "The calculated results for a service line.",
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
public class ServiceLinePaymentData {

    // PIC 9(05)V9(02) allows 0.00 to 99999.99, the same layout as the claim-level blood deductible
    // total.
    @Schema(
            description = "The blood deductible amount.",
            example = "39084.23",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-BLOOD-LN-DEDUCT",
                                            value = "PIC 9(05)V9(02)")
                            })
            }
    )
    @NotNull
    @BigDecimalScale
    @ValidDecimalOutputWithTwoFractionDigits
    private BigDecimal bloodDeductible = BigDecimalUtils.ZERO;

    // The amount uses nine integer digits and two implied decimals, with a maximum of
    // 999999999.99. The ZERO default keeps it non-null when no coinsurance applies.
    @Schema(
            description = "The adjusted coinsurance amount.",
            example = "76834.98",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-ADJ-COIN",
                                            value = "PIC 9(09)V9(02)")
                            })
            }
    )
    @NotNull
    @BigDecimalScale
    @ValidDecimalOutputWithTwoFractionDigits
    private BigDecimal coinsuranceAmount = BigDecimalUtils.ZERO;

    // This field has no COBOL extension, unlike the amounts. As a primitive int it is 0 until set,
    // and 0 falls below @Min(1), so a line whose number is never assigned fails validation. The
    // upper bound of 450 matches the list size cap in OppsPaymentData.
    @Schema(
            description = "The line number corresponding to the IOCE service line that was priced.",
            example = "2"
    )
    @Max(450)
    @Min(1)
    @NotNull
    private int lineNumber;

    // The payment uses nine integer digits and two decimals. For example, 108975.47 fits, and the
    // largest value is 999999999.99.
    @Schema(
            description = "The line payment.",
            example = "108975.47",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-LITEM-PYMT",
                                            value = "PIC 9(09)V9(02)")
                            })
            }
    )
    @NotNull
    @BigDecimalScale
    @ValidDecimalOutputWithTwoFractionDigits
    private BigDecimal payment = BigDecimalUtils.ZERO;

    // The amount shares the nine-digit, two-decimal layout of the adjusted coinsurance. It starts
    // at ZERO until set.
    @Schema(
            description = "The reduced coinsurance amount.",
            example = "65434.58",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-RED-COIN",
                                            value = "PIC 9(09)V9(02)")
                            })
            }
    )
    @NotNull
    @BigDecimalScale
    @ValidDecimalOutputWithTwoFractionDigits
    private BigDecimal reducedCoinsurance = BigDecimalUtils.ZERO;

    // The reimbursement is held in the same nine-digit, two-decimal range and defaults to ZERO.
    @Schema(
            description = "The reimbursement amount.",
            example = "89734.47",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-LITEM-REIM",
                                            value = "PIC 9(09)V9(02)")
                            })
            }
    )
    @NotNull
    @BigDecimalScale
    @ValidDecimalOutputWithTwoFractionDigits
    private BigDecimal reimbursementAmount = BigDecimalUtils.ZERO;

    // The return code has no initializer, so it is null until set, and @NotNull then fails
    // validation for that line. @Valid also applies ReturnCodeData's own constraints. This field
    // has no @Schema annotation.
    @NotNull
    @Valid
    private ReturnCodeData returnCode;

    // PIC 9(03)V9(02) caps the line deductible at 999.99. The example 983.00 uses three integer
    // digits, the most this field can hold.
    @Schema(
            description = "The deductible amount.",
            example = "983.00",
            extensions = {
                    @Extension(
                            name = "cobol-declaration",
                            properties = {
                                    @ExtensionProperty(
                                            name = "A-TOTAL-LN-DEDUCT",
                                            value = "PIC 9(03)V9(02)")
                            })
            }
    )
    @NotNull
    @BigDecimalScale
    @ValidDecimalOutputWithTwoFractionDigits
    private BigDecimal totalDeductible = BigDecimalUtils.ZERO;
}
