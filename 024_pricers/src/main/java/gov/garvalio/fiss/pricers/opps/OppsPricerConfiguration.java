package gov.garvalio.fiss.pricers.opps;

import com.fasterxml.jackson.annotation.JsonProperty;

import gov.garvalio.fiss.pricers.common.application.OpenApiApplicationConfiguration;
import gov.garvalio.fiss.pricers.common.csv.CsvIngestionConfiguration;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * All the configuration information required for the pricers and web server.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OppsPricerConfiguration extends OpenApiApplicationConfiguration {

    //CSV Ingestion configuration items
    @JsonProperty(value = "csv")
    private CsvIngestionConfiguration csvIngestionConfiguration = new CsvIngestionConfiguration();

    /**
     * Optional override used in place of the previous year's wage index.
     */
    private String previousYearWageIndexOverride;
}
