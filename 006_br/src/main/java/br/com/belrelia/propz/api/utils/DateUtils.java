/*
 * Static helpers turning a Date into patterned text and ISO-8601 offset text back into a Date;
 * null passes through as null.
 */
package br.com.belrelia.propz.api.utils;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    public static String format(Date data, String padrao) {
        // A new formatter is built per call using the JVM default time zone and locale; a
        // malformed pattern throws IllegalArgumentException.
        return data == null ? null : new SimpleDateFormat(padrao).format(data);
    }

    /** Data ISO-8601 com deslocamento ("2021-01-29T15:15:35.000Z"). */
    public static Date parseIso(String texto) {
        // Text lacking an offset, such as one without Z, makes OffsetDateTime.parse throw
        // DateTimeParseException.
        return texto == null ? null : Date.from(OffsetDateTime.parse(texto).toInstant());
    }
}
