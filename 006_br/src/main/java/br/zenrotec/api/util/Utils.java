/*
 * Static helpers that build error text from SQL exceptions and produce zero-padded numbers.
 */
package br.zenrotec.api.util;

import java.sql.SQLException;
import java.text.SimpleDateFormat;

public class Utils {
    public static final SimpleDateFormat F_SQL = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Método responsável por compilar a exceção e converter para String
     *
     * @param e
     * @return {@link String}
     */
    public static String getStringErroSQLException(Exception e) {

        // Starts from the exception message. For a SQLException it appends the chained next
        // exception, and it appends the cause's message whenever a cause is set.
        String str = e.getMessage();

        if (e instanceof SQLException) {
            str += ". Next Exception: " + ((SQLException) e).getNextException();
        }

        if (e.getCause() != null) {
            str += ". Cause: " + e.getCause().getMessage();
        }

        return str;

    }

    public static String padLeftDouble(int length, double number) {
        // For length 5 the pattern is %05.0f, so 12.6 is rounded to 13 and padded to 00013. A
        // number wider than length is not cut.
        return String.format("%0" + length + ".0f", number);
    }

    public static String padLeft(int length, int number) {
        // padLeft(5, 42) gives 00042.
        return String.format("%0" + length + "d", number);
    }

}
