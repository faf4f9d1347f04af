/*
 * Bean Validation constraint that accepts a String of 6 to 13 ASCII letters or digits, or null.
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
 * A provider CMS certification number: 6 to 13 letters or digits.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ValidProviderCcn.Validator.class)
public @interface ValidProviderCcn {

    String message() default "must be 6 to 13 letters or digits";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<ValidProviderCcn, String> {
        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            // The whole value must match, so "12345" (too short), "123-456" (hyphen) and any value
            // with spaces fail. "123456" and any 13 letters or digits pass. Null passes; requiring
            // a value is left to @NotNull.
            return value == null || value.matches("[A-Za-z0-9]{6,13}");
        }
    }
}
