// Stand-in for the pricer web application, which is not in the repo: registers the common layer's
// exception mappers and serves one CSV reference table read through CsvContentReader.
package gov.garvalio.fiss.pricers.example;

import gov.garvalio.fiss.pricers.common.api.CbsaWageIndexData;
import gov.garvalio.fiss.pricers.common.application.errors.ClientErrorExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.errors.DateValidationExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.errors.InputValidationExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.errors.JsonMappingExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.errors.JsonParseExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.errors.PathParamExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.errors.QueryParamExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.errors.ServiceLineValidationExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.errors.UncategorizedParamExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.errors.UnknownExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.errors.WebApplicationExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.errors.YearNotImplementedExceptionMapper;
import gov.garvalio.fiss.pricers.common.application.request.RequestContentExtractor;
import gov.garvalio.fiss.pricers.common.csv.CsvContentReader;
import gov.garvalio.fiss.pricers.opps.OppsPricerConfiguration;

import io.dropwizard.core.Application;
import io.dropwizard.core.setup.Bootstrap;
import io.dropwizard.core.setup.Environment;

import java.util.List;

import org.zalando.problem.jackson.ProblemModule;
import org.zalando.problem.violations.ConstraintViolationProblemModule;

public class ExamplePricerApplication extends Application<OppsPricerConfiguration> {

    public static final String WAGE_INDEX_TABLE = "/gov/garvalio/fiss/pricers/example/cbsa-wage-index.csv";

    public static void main(String[] args) throws Exception {
        new ExamplePricerApplication().run(args);
    }

    @Override
    public void initialize(Bootstrap<OppsPricerConfiguration> bootstrap) {
        bootstrap.getObjectMapper().registerModule(new ProblemModule());
        bootstrap.getObjectMapper().registerModule(new ConstraintViolationProblemModule());
    }

    @Override
    public void run(OppsPricerConfiguration configuration, Environment environment) {
        final List<CbsaWageIndexData> wageIndexes = new CsvContentReader<>(CbsaWageIndexData.class)
                .applyConfiguration(configuration.getCsvIngestionConfiguration())
                .customizeSchema(CsvContentReader.HEADER_ROW_CUSTOMIZER)
                .read(WAGE_INDEX_TABLE);

        environment.jersey().register(new RequestContentExtractor());
        environment.jersey().register(new ClientErrorExceptionMapper());
        environment.jersey().register(new DateValidationExceptionMapper());
        environment.jersey().register(new InputValidationExceptionMapper());
        environment.jersey().register(new JsonMappingExceptionMapper());
        environment.jersey().register(new JsonParseExceptionMapper());
        environment.jersey().register(new PathParamExceptionMapper());
        environment.jersey().register(new QueryParamExceptionMapper());
        environment.jersey().register(new ServiceLineValidationExceptionMapper());
        environment.jersey().register(new UncategorizedParamExceptionMapper());
        environment.jersey().register(new UnknownExceptionMapper());
        environment.jersey().register(new WebApplicationExceptionMapper());
        environment.jersey().register(new YearNotImplementedExceptionMapper());
        environment.jersey().register(new CbsaWageIndexResource(wageIndexes));
    }
}
