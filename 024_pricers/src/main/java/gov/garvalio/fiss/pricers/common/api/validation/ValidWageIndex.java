/*
 * Bean Validation constraint that accepts a BigDecimal from 0 through 99.9999 with at most four
 * significant fraction digits, or null.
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
 * A wage index: between 0 and 99.9999, with at most four fraction digits.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ValidWageIndex.Validator.class)
public @interface ValidWageIndex {

    String message() default "must be between 0 and 99.9999 with at most four fraction digits";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<ValidWageIndex, BigDecimal> {
        /**
         * Inclusive upper bound; compareTo ignores scale, so 99.99990 equals it.
         */
        private static final BigDecimal MAX = new BigDecimal("99.9999");

        @Override
        public boolean isValid(BigDecimal value, ConstraintValidatorContext context) {
            // All three checks must hold. Zero passes the sign test; 100.5 fails the bound, as in
            // the mapper test; 1.23450 passes after stripping to scale 4, while 1.23456 fails at
            // scale 5.
            return value == null || (value.signum() >= 0 && value.compareTo(MAX) <= 0
                    && value.stripTrailingZeros().scale() <= 4);
        }
    }
}
