/*
 * Exercises CsvContentReader with CbsaWageIndexData rows. It covers reading a classpath file and
 * building lookup maps from the rows, and removing a UTF-8 byte order mark. It also checks that
 * rows failing validation or date parsing are rejected, and that header-only content is refused
 * unless empty content is allowed.
 */
package gov.garvalio.fiss.pricers.common.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.garvalio.fiss.pricers.common.api.CbsaWageIndexData;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CsvContentReaderTest {

    /**
     * Column names for the header row; data rows leave the floor index columns blank and write
     * dates as yyyyMMdd.
     */
    private static final String HEADER = "cbsa,effectiveDate,geographicWageIndex,imputedFloorWageIndex,name,reclassifiedWageIndex,ruralFloorWageIndex,size\n";

    private static CsvContentReader<CbsaWageIndexData> reader() {
        // HEADER_ROW_CUSTOMIZER makes the first line name the columns. Building a new reader per
        // call keeps options such as ignoreEmptyContent from carrying into other cases.
        return new CsvContentReader<>(CbsaWageIndexData.class).customizeSchema(CsvContentReader.HEADER_ROW_CUSTOMIZER);
    }

    @Test
    void readsAClasspathTableAndBuildsLookups() {
        // wage-index.csv comes from the test classpath and holds three rows, two of them for CBSA
        // 10380.
        List<CbsaWageIndexData> rows = reader().read("wage-index.csv");
        assertEquals(3, rows.size());
        assertEquals(LocalDate.of(2020, 10, 1), rows.get(0).getEffectiveDate());
        assertEquals(new BigDecimal("0.4166"), rows.get(1).getGeographicWageIndex());
        assertEquals("AGUADILLA-ISABELA, PR", rows.get(0).getName());

        // Groups the rows by cbsa into lists, so a repeated cbsa collects both of its rows.
        Map<String, List<CbsaWageIndexData>> byCbsa = LookupGenerator.generateCrossReferenceToList(
                CbsaWageIndexData::getCbsa, rows, Collectors.toList());
        assertEquals(2, byCbsa.get("10380").size());
        // Only the first two rows are mapped, from effective date to name; the 2021-10-01 entry
        // must come from one of them.
        Map<LocalDate, String> names = LookupGenerator.generateMap(CbsaWageIndexData::getEffectiveDate,
                CbsaWageIndexData::getName, rows.subList(0, 2));
        assertEquals("AGUADILLA-ISABELA, PR", names.get(LocalDate.of(2021, 10, 1)));
        // A resource that does not exist yields an empty list rather than an exception.
        assertTrue(reader().read("missing.csv").isEmpty());
    }

    @Test
    void stripsAByteOrderMarkFromStreams() {
        // The mark sits before the header; left in place, it would become part of the first column
        // name, and cbsa would not be filled.
        byte[] content = ("\uFEFF" + HEADER + "47472,20201001,1.2354,,X,1.2354,,L\n").getBytes(StandardCharsets.UTF_8);
        List<CbsaWageIndexData> rows = reader().read(new ByteArrayInputStream(content));
        assertEquals("47472", rows.get(0).getCbsa());
    }

    @Test
    void rejectsInvalidRowsUnlessValidationIsOff() {
        // A three-digit cbsa and a 100.5 wage index break constraints; with validation on, the
        // ingestion exception wraps a ConstraintViolationException.
        String invalid = HEADER + "123,20201001,100.5,,X,1.0,,Q\n";
        CsvIngestionException e = assertThrows(CsvIngestionException.class, () -> reader().read(new StringReader(invalid)));
        assertTrue(e.getCause() instanceof jakarta.validation.ConstraintViolationException, String.valueOf(e.getCause()));
        CsvIngestionConfiguration noValidation = new CsvIngestionConfiguration();
        noValidation.setValidationEnabled(false);
        // With validation disabled, the same invalid row loads as one record.
        assertEquals(1, reader().applyConfiguration(noValidation).read(new StringReader(invalid)).size());
        // A dashed date is refused, while 20201001 above reads, so CSV dates must be yyyyMMdd.
        assertThrows(CsvIngestionException.class, () -> reader().read(new StringReader(HEADER + "47472,2020-10-01,1,,X,1,,L\n")));
    }

    @Test
    void refusesEmptyContentUnlessAllowed() {
        // Header-only content gives no rows and is an error by default; with ignoreEmptyContent,
        // even a trailing blank line yields an empty list.
        assertThrows(CsvIngestionException.class, () -> reader().read(new StringReader(HEADER)));
        assertTrue(reader().ignoreEmptyContent().read(new StringReader(HEADER + "\n")).isEmpty());
    }
}
