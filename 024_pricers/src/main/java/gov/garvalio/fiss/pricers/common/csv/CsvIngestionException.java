/*
 * Unchecked exception CsvContentReader throws when content is empty, or wraps parsing and
 * validation failures into.
 */
package gov.garvalio.fiss.pricers.common.csv;

public class CsvIngestionException extends RuntimeException {

    public CsvIngestionException(final String message) {
        super(message);
    }

    public CsvIngestionException(final Throwable cause) {
        super(cause);
    }

    public CsvIngestionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
