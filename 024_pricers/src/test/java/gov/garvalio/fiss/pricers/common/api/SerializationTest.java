/*
 * Checks how CbsaWageIndexData is written to and read from JSON. Decimal wage indexes are written
 * at four places, and effectiveDate is accepted only as an ISO date string.
 */
package gov.garvalio.fiss.pricers.common.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import io.dropwizard.jackson.Jackson;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class SerializationTest {

    /**
     * Dropwizard's default mapper setup, including the Java time support that reads the ISO date
     * below.
     */
    private final ObjectMapper mapper = Jackson.newObjectMapper();

    @Test
    void decimalsAreWrittenWithTheirScaleAndDatesOnlyReadStrictly() throws Exception {
        CbsaWageIndexData data = new CbsaWageIndexData();
        data.setGeographicWageIndex(new BigDecimal("1.23456"));
        data.setReclassifiedWageIndex(BigDecimal.ONE);
        String json = mapper.writeValueAsString(data);
        // 1.23456 rounds half up to 1.2346; the trailing comma confirms further fields follow, so
        // the match is the whole number.
        assertTrue(json.contains("\"geographicWageIndex\":1.2346,"), json);
        assertTrue(json.contains("\"reclassifiedWageIndex\":1.0000,"), json);

        // An ISO yyyy-MM-dd string is the accepted form.
        assertEquals(LocalDate.of(2020, 10, 1),
                mapper.readValue("{\"effectiveDate\":\"2020-10-01\"}", CbsaWageIndexData.class).getEffectiveDate());
        // A date-time string is refused rather than truncated to its date.
        assertThrows(MismatchedInputException.class,
                () -> mapper.readValue("{\"effectiveDate\":\"2020-10-01T00:00:00\"}", CbsaWageIndexData.class));
        // A bare number is refused; 18536 is the epoch-day count for 2020-10-01, so a lenient
        // reader would have accepted it.
        assertThrows(MismatchedInputException.class,
                () -> mapper.readValue("{\"effectiveDate\":18536}", CbsaWageIndexData.class));
    }
}
