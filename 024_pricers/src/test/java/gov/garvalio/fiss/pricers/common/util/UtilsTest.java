/*
 * Checks the static helpers LocalDateUtils, BigDecimalUtils and JsonUtils with fixed inputs and
 * expected outputs, one test per helper class. The date test pins down a fiscal year that starts
 * on 1 October of the previous calendar year. The number test checks comparison that ignores
 * scale, how nulls are treated, and rounding in pow. The JSON test parses one small document and
 * checks both path listing and dotted lookup on it.
 */
package gov.garvalio.fiss.pricers.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void fiscalYearsRunFromOctoberToSeptember() {
        // The boundary is 1 October: 2020-10-01 falls in fiscal year 2021, while the day before
        // still falls in 2020.
        assertEquals(2021, LocalDateUtils.toFiscalYear(LocalDate.of(2020, 10, 1)));
        assertEquals(2020, LocalDateUtils.toFiscalYear(LocalDate.of(2020, 9, 30)));
        assertEquals(LocalDate.of(2020, 10, 1), LocalDateUtils.fiscalYearStart(2021));
        assertEquals(LocalDate.of(2021, 9, 30), LocalDateUtils.fiscalYearEnd(LocalDate.of(2021, 3, 1)));
        assertTrue(LocalDateUtils.inFiscalYear(LocalDate.of(2020, 12, 31), 2021));
        // A date equal to the start bound counts as in range, so the start bound is inclusive.
        assertTrue(LocalDateUtils.inRange(LocalDate.of(2021, 1, 1), LocalDate.of(2021, 1, 1), LocalDate.of(2021, 2, 1)));
        assertEquals(LocalDate.of(2018, 1, 5), LocalDateUtils.fromYearFormat("20180105"));
        // An impossible date such as 30 February gives null instead of an exception.
        assertNull(LocalDateUtils.fromYearFormat("20180230"));
        assertEquals("20180105", LocalDateUtils.toYearFormat(LocalDate.of(2018, 1, 5)));
    }

    @Test
    void bigDecimalsCompareIgnoringScaleAndPowUsesPrecision() {
        assertTrue(BigDecimalUtils.equals(new BigDecimal("1.0"), new BigDecimal("1.00")));
        assertFalse(BigDecimalUtils.equals(null, BigDecimal.ONE));
        // A null second argument counts as smaller than one.
        assertTrue(BigDecimalUtils.isGreaterThan(BigDecimal.ONE, null));
        // The exact value of 1.05 to the tenth is about 1.6289. assertEquals uses
        // BigDecimal.equals, which also compares scale, so pow must return exactly 1.6 with scale
        // 1.
        assertEquals(new BigDecimal("1.6"), BigDecimalUtils.pow(new BigDecimal("1.05"), BigDecimal.TEN));
        assertNull(BigDecimalUtils.pow(null, BigDecimal.TEN));
        assertEquals(BigDecimalUtils.ZERO, BigDecimalUtils.defaultValue(null));
    }

    @Test
    void jsonPathsAndLookups() throws Exception {
        JsonNode node = new ObjectMapper().readTree("{\"claim\":{\"code\":\"A1\",\"lines\":{\"count\":2}},\"year\":2021}");
        // Only leaf paths are listed, in field order and depth first. The object nodes "claim" and
        // "lines" get no entry of their own.
        assertEquals(List.of(List.of("claim", "code"), List.of("claim", "lines", "count"), List.of("year")),
                JsonUtils.getJsonPaths(node));
        assertEquals(2, JsonUtils.findNode(node, "claim.lines.count").asInt());
        // A dotted path that leads to a missing field gives null.
        assertNull(JsonUtils.findNode(node, "claim.missing"));
    }
}
