/*
 * Bean Validation constraint that accepts a BigDecimal with at most two significant fraction
 * digits, or null.
 */
package gov.garvalio.fiss.pricers.common.api.validation;

import jakarta.validation.Constraint;
import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.math.BigDecimal;

/**
 * An output amount that fits the two-decimal payment layout.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ValidDecimalOutputWithTwoFractionDigits.Validator.class)
public @interface ValidDecimalOutputWithTwoFractionDigits {

    // Message reported on failure; each use of the annotation can override it.
    String message() default "must have no more than two fraction digits";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<ValidDecimalOutputWithTwoFractionDigits, BigDecimal> {
        @Override
        public boolean isValid(BigDecimal value, ConstraintValidatorContext context) {
            // stripTrailingZeros ignores zero padding, so 1.2300 passes at scale 2 and 1.234 fails
            // at scale 3. A whole number like 100 strips to a negative scale and passes. Null
            // passes, leaving presence to @NotNull.
            return value == null || value.stripTrailingZeros().scale() <= 2;
        }
    }
}
