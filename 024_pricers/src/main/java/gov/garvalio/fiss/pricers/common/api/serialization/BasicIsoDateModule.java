/*
 * Jackson module that reads LocalDate values written as yyyyMMdd text. Blank or absent text
 * becomes null. Text that does not parse is handed to the deserialization context's weird-string
 * handling instead of being thrown directly.
 */
package gov.garvalio.fiss.pricers.common.api.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Reads dates in the basic ISO form (yyyyMMdd) used by the reference data files; a blank value is
 * null.
 */
public class BasicIsoDateModule extends SimpleModule {

    public BasicIsoDateModule() {
        super("BasicIsoDateModule");
        // Applies to every LocalDate property read by a mapper that registers this module.
        addDeserializer(LocalDate.class, new BasicIsoDateDeserializer());
    }

    static class BasicIsoDateDeserializer extends StdScalarDeserializer<LocalDate> {

        BasicIsoDateDeserializer() {
            super(LocalDate.class);
        }

        @Override
        public LocalDate deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            // A JSON null gives no text here, so it takes the null branch below.
            final String text = parser.getValueAsString();
            if (text == null || text.isBlank()) {
                return null;
            }
            try {
                // Trimmed first, so " 20201001 " reads as 2020-10-01. BASIC_ISO_DATE resolves
                // strictly, so a day that does not exist, such as 20200230, fails.
                return LocalDate.parse(text.trim(), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (DateTimeParseException e) {
                // Registered problem handlers may supply a replacement value; with none, Jackson
                // throws an InvalidFormatException quoting the text.
                return (LocalDate) context.handleWeirdStringValue(LocalDate.class, text,
                        "expected a yyyyMMdd date: %s", e.getMessage());
            }
        }
    }
}
