/*
 * Gson deserializer turning JSON nulls, numbers and date strings into Date, trying an offset-aware
 * parse before fixed patterns.
 */
package br.com.belrelia.pbm.calmevo.rest.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Date;

/**
 * Reads the calmeVo dates: ISO date-times with an offset (2024-01-01T10:00:00-03:00), without one,
 * plain ISO dates, or epoch milliseconds.
 */
public class DateDeserializer implements JsonDeserializer<Date>, java.io.Serializable {

    /**
     * Tried longest first: SimpleDateFormat parses a prefix, so yyyy-MM-dd placed earlier would
     * accept a date-time and silently drop its time.
     */
    private static final String[] FORMATOS = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy"};

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // An object or array makes getAsJsonPrimitive throw IllegalStateException instead of
        // reaching the parse below.
        if (json.getAsJsonPrimitive().isNumber()) {
            return new Date(json.getAsLong());
        }
        String texto = json.getAsString();
        try {
            return Date.from(OffsetDateTime.parse(texto).toInstant());
        } catch (RuntimeException semFuso) {
            for (String formato : FORMATOS) {
                try {
                    // Each try uses a fresh instance in the default time zone; text no pattern
                    // fits ends in JsonParseException.
                    return new SimpleDateFormat(formato).parse(texto);
                } catch (ParseException e) {
                    // next format
                }
            }
        }
        throw new JsonParseException("Data invalida: " + texto);
    }
}
