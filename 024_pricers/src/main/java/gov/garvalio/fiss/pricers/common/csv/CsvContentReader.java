/*
 * Reads CSV rows from a classpath resource, stream or reader into a list of objects of the
 * configured type, and checks each object with Bean Validation. The setters and customizers only
 * store state on the instance, so they must all be called before read, and read can then be
 * repeated with the same settings. Each read applies the mapper customizer, builds the schema from
 * the mapped type unless one was given, applies the schema customizer, and binds the rows.
 * Failures surface as CsvIngestionException.
 */
package gov.garvalio.fiss.pricers.common.csv;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvParser;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;

import gov.garvalio.fiss.pricers.common.api.serialization.BasicIsoDateModule;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;
import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.apache.commons.io.input.BOMInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Constructs a new read operation for CSV content based upon the provided
 * configuration.
 *
 * @param <C>
 *            The type of content contained within the CSV resource
 */
public class CsvContentReader<C> {

    private static final Logger LOGGER = LoggerFactory.getLogger(CsvContentReader.class);

    /**
     * Pass to customizeSchema to treat the first row as column names instead of relying on
     * property order.
     */
    public static final UnaryOperator<CsvSchema> HEADER_ROW_CUSTOMIZER = CsvSchema::withHeader;

    /**
     * Shared by every reader that does not call withMapper: extra trailing columns are ignored,
     * short rows fail, blank lines are skipped, and floating values bind as BigDecimal.
     */
    private static final CsvMapper DEFAULT_CSV_MAPPER = (CsvMapper) new CsvMapper() // NOSONAR
            .enable(CsvParser.Feature.IGNORE_TRAILING_UNMAPPABLE)
            .enable(CsvParser.Feature.FAIL_ON_MISSING_COLUMNS)
            .enable(CsvParser.Feature.SKIP_EMPTY_LINES)
            .findAndRegisterModules()
            .registerModule(new BasicIsoDateModule())
            .configure(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS, true);
    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    private final Class<C> typeClass;

    /**
     * Builds a header-less schema whose columns follow the mapped type's properties.
     */
    private final BiFunction<Class<C>, CsvMapper, CsvSchema> defaultSchemaProvider = (type, mapper) ->
            mapper.typedSchemaFor(type);

    private Function<CsvMapper, CsvMapper> mapperCustomizer = UnaryOperator.identity();
    private Function<CsvSchema, CsvSchema> schemaCustomizer = UnaryOperator.identity();

    private boolean emptyContentIgnored = false;
    private boolean validationEnabled = true;

    private CsvMapper csvMapper = DEFAULT_CSV_MAPPER;
    private CsvSchema csvSchema;

    public CsvContentReader(Class<C> typeClass) {
        this.typeClass = typeClass;
    }

    /**
     * Only switches settings one way; a configuration cannot re-enable validation or stop ignoring
     * empty content already set on this reader.
     */
    public CsvContentReader<C> applyConfiguration(CsvIngestionConfiguration csvIngestionConfiguration) {
        if (!csvIngestionConfiguration.isValidationEnabled()) {
            disableValidation();
        }
        if (csvIngestionConfiguration.isIgnoreEmpty()) {
            ignoreEmptyContent();
        }
        return this;
    }

    public CsvContentReader<C> customizeMapper(Function<CsvMapper, CsvMapper> mapperCustomizer) {
        this.mapperCustomizer = mapperCustomizer;
        return this;
    }

    /**
     * The cast selects the Function overload; without it this call would invoke itself forever.
     */
    public CsvContentReader<C> customizeMapper(UnaryOperator<CsvMapper> mapperCustomizer) {
        return this.customizeMapper((Function<CsvMapper, CsvMapper>) mapperCustomizer);
    }

    public CsvContentReader<C> customizeSchema(Function<CsvSchema, CsvSchema> schemaCustomizer) {
        this.schemaCustomizer = schemaCustomizer;
        return this;
    }

    /**
     * The cast selects the Function overload so the call does not recurse.
     */
    public CsvContentReader<C> customizeSchema(UnaryOperator<CsvSchema> schemaCustomizer) {
        return this.customizeSchema((Function<CsvSchema, CsvSchema>) schemaCustomizer);
    }

    /**
     * A customizer receives this instance on each read, so with the default it receives the static
     * mapper shared by all readers.
     */
    public CsvContentReader<C> withMapper(CsvMapper csvMapper) {
        this.csvMapper = csvMapper;
        return this;
    }

    public CsvContentReader<C> withSchema(CsvSchema csvSchema) {
        this.csvSchema = csvSchema;
        return this;
    }

    public CsvContentReader<C> disableValidation() {
        this.validationEnabled = false;
        return this;
    }

    public CsvContentReader<C> ignoreEmptyContent() {
        this.emptyContentIgnored = true;
        return this;
    }

    /**
     * A name without a leading slash is resolved relative to this class's package; a missing
     * resource gives a null stream and therefore an empty list, not an error.
     */
    public List<C> read(final String csvFilename) {
        if (null == csvFilename) {
            return new ArrayList<>();
        }
        final InputStream csvSource = CsvContentReader.class.getResourceAsStream(csvFilename); // NOSONAR
        return read(csvSource);
    }

    public List<C> read(final InputStream csvSource) {
        if (null == csvSource) {
            return new ArrayList<>();
        }
        // Strips a leading UTF-8 byte order mark so it does not end up in the first value or
        // header name.
        return read(new InputStreamReader(new BOMInputStream(csvSource)));
    }

    public List<C> read(final Reader csvSource) {

        final CsvMapper readMapper = mapperCustomizer.apply(csvMapper);
        // The schema customizer applies to an explicitly set schema as well as the default.
        final CsvSchema readSchema = schemaCustomizer
                .apply(Optional.ofNullable(this.csvSchema).orElse(defaultSchemaProvider.apply(this.typeClass, readMapper)));

        try {
            final MappingIterator<C> iter = readMapper.readerFor(this.typeClass).with(readSchema).readValues(csvSource);
            // With a header schema, a file holding only the header row counts as empty and is
            // rejected here.
            if (!emptyContentIgnored && !iter.hasNext()) {
                throw new CsvIngestionException("The CSV did not contain any content.");
            }
            final List<C> csvContent = iter.readAll();

            if (validationEnabled) {
                // Every row is bound before validation, so one invalid row fails the whole read
                // and no partial list is returned.
                validate(csvContent);
            }

            return csvContent;
        } catch (ConstraintViolationException | IOException e) {
            // Parse errors such as a row with too few columns arrive as IOException subtypes and
            // are wrapped along with validation failures.
            throw new CsvIngestionException(e);
        }
    }

    private void validate(List<C> csvContent) {
        // Violations from all rows are gathered before throwing, so a single log entry and
        // exception report every failing row.
        final Set<ConstraintViolation<C>> violations = csvContent.stream()
                .map(this::validate)
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
        if (!violations.isEmpty()) {
            logViolations(violations);
            throw new ConstraintViolationException(violations);
        }
    }

    private Set<ConstraintViolation<C>> validate(final C content) {
        return VALIDATOR.validate(content);
    }

    private void logViolations(Set<ConstraintViolation<C>> violations) {
        final String violationMessage = violations.stream()
                .map(cv -> String.format("%s: %s, provided value was '%s'", cv.getPropertyPath(), cv.getMessage(), cv.getInvalidValue()))
                .collect(Collectors.joining("\\n"));
        LOGGER.error("Failed to read CSV content: {}", violationMessage);
    }
}
