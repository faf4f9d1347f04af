package gov.garvalio.fiss.pricers.common.api;

import java.time.LocalDate;

/**
 * Thrown when a claim date falls in a year the pricer does not support.
 */
public class YearNotImplementedException extends Exception {

    private final LocalDate date;
    private final String fieldName;

    public YearNotImplementedException(LocalDate date, String fieldName) {
        super(String.format("Year not implemented for %s: %s", fieldName, date));
        this.date = date;
        this.fieldName = fieldName;
    }

    public LocalDate getDate() {
        return date;
    }

    public String getFieldName() {
        return fieldName;
    }
}
