/*
 * Annotation plus serializer that write a BigDecimal property at a fixed number of decimal places.
 * Jackson creates the serializer through the public no-arg constructor, then calls
 * createContextual for each property. That call reads the property's scale() and returns a
 * serializer bound to that scale. serialize then rounds half up to it before writing the number.
 */
package gov.garvalio.fiss.pricers.common.api.serialization;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import gov.garvalio.fiss.pricers.common.util.BigDecimalUtils;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes a BigDecimal field with the given number of decimal places (rounded half up).
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = BigDecimalScale.Serializer.class)
public @interface BigDecimalScale {

    // Passed straight to setScale, so a negative value would round to tens, hundreds and so on.
    int scale() default BigDecimalUtils.DEFAULT_SCALE;

    class Serializer extends StdSerializer<BigDecimal> implements ContextualSerializer {

        /**
         * Fixed per instance, so properties with different scales each get their own serializer.
         */
        private final int scale;

        public Serializer() {
            this(BigDecimalUtils.DEFAULT_SCALE);
        }

        private Serializer(int scale) {
            super(BigDecimal.class);
            this.scale = scale;
        }

        @Override
        public void serialize(BigDecimal value, JsonGenerator gen, SerializerProvider provider) throws IOException {
            // At scale 4, 1.23456 is written as 1.2346 and 1 as 1.0000, as the serialization test
            // expects.
            gen.writeNumber(value.setScale(scale, RoundingMode.HALF_UP));
        }

        @Override
        public JsonSerializer<?> createContextual(SerializerProvider provider, BeanProperty property) {
            // The property is null when the serializer is used outside a bean property, for
            // example for a root value; then the default-scale instance is kept.
            final BigDecimalScale annotation = property == null ? null : property.getAnnotation(BigDecimalScale.class);
            return annotation == null ? this : new Serializer(annotation.scale());
        }
    }
}
