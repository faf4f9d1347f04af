/*
 * Bean Validation constraint that accepts a String of exactly two or exactly five ASCII digits, or
 * null.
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

/**
 * A core-based statistical area code: two digits (rural state code) or five digits.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ValidInputCbsa.Validator.class)
public @interface ValidInputCbsa {

    String message() default "must be a 2-digit (rural) or 5-digit core-based statistical area code";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<ValidInputCbsa, String> {
        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            // matches() must cover the whole value, so "12" and "12345" pass while "123", "1234"
            // and " 12345" fail. Here \d means only 0-9. Null passes, so a required value also
            // needs @NotNull.
            return value == null || value.matches("\\d{2}|\\d{5}");
        }
    }
}
