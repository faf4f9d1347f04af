package gov.garvalio.fiss.pricers.common.csv;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Configures the behavior for how the CSV data shall be read.
 */
@Data
public class CsvIngestionConfiguration {

    /**
     * Defaults match the reader's own: validation on, empty content rejected.
     */
    @JsonProperty
    private boolean validationEnabled = true;
    @JsonProperty
    private boolean ignoreEmpty = false;
}
