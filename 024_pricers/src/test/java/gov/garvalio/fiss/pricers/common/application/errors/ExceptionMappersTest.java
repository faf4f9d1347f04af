/*
 * Runs an in-memory Dropwizard resource whose endpoints each throw a different exception or take
 * typed parameters. Only this package's exception mappers are registered, and the tests check the
 * status codes and bodies they produce. Most cases are requested twice. The first request uses a
 * plain JSON Accept header and expects a body with a message or errors field. The second also
 * lists application/problem+json and expects an RFC 7807 problem, unless the mapper always answers
 * plainly. One case captures the reporting logger to check that a rejected year is recorded once.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import gov.garvalio.fiss.pricers.common.api.CbsaWageIndexData;
import gov.garvalio.fiss.pricers.common.api.DateValidationException;
import gov.garvalio.fiss.pricers.common.api.ServiceLineValidationException;
import gov.garvalio.fiss.pricers.common.api.YearNotImplementedException;
import gov.garvalio.fiss.pricers.common.application.request.RequestContentExtractor;

import io.dropwizard.jackson.Jackson;
import io.dropwizard.testing.junit5.DropwizardExtensionsSupport;
import io.dropwizard.testing.junit5.ResourceExtension;

import jakarta.validation.Valid;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.zalando.problem.jackson.ProblemModule;
import org.zalando.problem.violations.ConstraintViolationProblemModule;

@ExtendWith(DropwizardExtensionsSupport.class)
class ExceptionMappersTest {

    /**
     * Names problem+json explicitly because RequestContentExtractor ignores wildcards; putting
     * plain JSON first shows that its position does not matter.
     */
    private static final String PROBLEM = "application/json, application/problem+json";

    /**
     * Test-only resource in which each endpoint triggers one mapper or one kind of conversion
     * failure.
     */
    @Path("/test")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public static class ThrowingResource {
        @GET
        @Path("/year")
        public String year() throws YearNotImplementedException {
            // The date 2031-01-01 and this field name reappear in both response formats checked
            // below.
            throw new YearNotImplementedException(LocalDate.of(2031, 1, 1), "claimData.serviceFromDate");
        }

        @GET
        @Path("/dates")
        public String dates() throws DateValidationException {
            // Both unparseable strings are echoed, one per line, in the 422 message.
            throw new DateValidationException("bad dates", List.of("2020-13-01", "2020-02-30"));
        }

        @GET
        @Path("/lines")
        public String lines() throws ServiceLineValidationException {
            // This message is not echoed; the response only says the serviceLineCount is invalid.
            throw new ServiceLineValidationException("count 451 over 450");
        }

        @GET
        @Path("/missing")
        public String missing() {
            throw new NotFoundException("nothing here");
        }

        @GET
        @Path("/boom")
        public String boom() {
            // The message must not reach the client; the test asserts the 500 body lacks the word
            // secret.
            throw new IllegalStateException("secret internals");
        }

        /**
         * An int query parameter makes non-numeric text fail conversion before the method runs, so
         * "ok" is never returned for abc.
         */
        @GET
        @Path("/query")
        public String query(@QueryParam("year") int year) {
            return "ok";
        }

        /**
         * Same conversion failure as the query case, but raised for a path segment, which the
         * problem detail names differently.
         */
        @GET
        @Path("/path/{year}")
        public String path(@PathParam("year") int year) {
            return "ok";
        }

        @POST
        @Path("/wage-index")
        public String post(@Valid CbsaWageIndexData data) {
            return "ok";
        }
    }

    /**
     * ProblemModule and ConstraintViolationProblemModule let this mapper write problem bodies,
     * including violation lists. The same mapper parses response bodies in body().
     */
    private static final ObjectMapper MAPPER = Jackson.newObjectMapper()
            .registerModule(new ProblemModule()).registerModule(new ConstraintViolationProblemModule());

    /**
     * Dropwizard's default mappers are turned off, so every error response comes from the mappers
     * listed. RequestContentExtractor is added so the Accept header is recorded for them.
     */
    static final ResourceExtension RESOURCES = ResourceExtension.builder()
            .setMapper(MAPPER)
            .setRegisterDefaultExceptionMappers(false)
            .addResource(new ThrowingResource())
            .addProvider(new RequestContentExtractor())
            .addProvider(new ClientErrorExceptionMapper())
            .addProvider(new DateValidationExceptionMapper())
            .addProvider(new InputValidationExceptionMapper())
            .addProvider(new JsonMappingExceptionMapper())
            .addProvider(new JsonParseExceptionMapper())
            .addProvider(new PathParamExceptionMapper())
            .addProvider(new QueryParamExceptionMapper())
            .addProvider(new ServiceLineValidationExceptionMapper())
            .addProvider(new UncategorizedParamExceptionMapper())
            .addProvider(new UnknownExceptionMapper())
            .addProvider(new WebApplicationExceptionMapper())
            .addProvider(new YearNotImplementedExceptionMapper())
            .build();

    /**
     * Splits one query parameter off the path: /test/query?year=abc becomes target /test/query
     * with year set to abc.
     */
    private static Response get(String path, String accept) {
        final String[] pathAndQuery = path.split("\\?", 2);
        jakarta.ws.rs.client.WebTarget target = RESOURCES.target(pathAndQuery[0]);
        if (pathAndQuery.length > 1) {
            final String[] parameter = pathAndQuery[1].split("=", 2);
            target = target.queryParam(parameter[0], parameter[1]);
        }
        // The Accept header is set per call so each request chooses its response format.
        return target.request().header("Accept", accept).get();
    }

    private static JsonNode body(Response response) throws Exception {
        // Reads the raw text first, so the body parses the same way whatever media type the
        // response declares.
        return MAPPER.readTree(response.readEntity(String.class));
    }

    @Test
    void yearNotImplementedAnswersPlainErrorOrViolationProblem() throws Exception {
        // The cast requires Logback as the SLF4J backend; a list appender on the reporting logger
        // collects the events logged during one request.
        final ch.qos.logback.classic.Logger reporting =
                (ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory.getLogger("reporting");
        final ch.qos.logback.core.read.ListAppender<ch.qos.logback.classic.spi.ILoggingEvent> events =
                new ch.qos.logback.core.read.ListAppender<>();
        events.start();
        reporting.addAppender(events);
        Response plain = get("/test/year", MediaType.APPLICATION_JSON);
        // Detached right after the first request, so the problem-form request below is not
        // counted.
        reporting.detachAppender(events);
        // Exactly one event, whose text starts with the event type and the field from the
        // exception.
        assertEquals(1, events.list.size());
        assertTrue(events.list.get(0).getFormattedMessage().startsWith("event=YearNotImplemented field=claimData.serviceFromDate"));
        // The plain form answers 422, with a message quoting the submitted date and the field.
        assertEquals(422, plain.getStatus());
        assertTrue(body(plain).get("message").asText().startsWith("Year Not Implemented. A value of \"2031-01-01\" was submitted for the field 'claimData.serviceFromDate'"));

        Response problem = get("/test/year", PROBLEM);
        // The problem form answers 400 instead, with one violation naming the field and the
        // rejected date.
        assertEquals(400, problem.getStatus());
        assertEquals("application/problem+json", problem.getMediaType().toString());
        JsonNode violation = body(problem).get("violations").get(0);
        assertEquals("claimData.serviceFromDate", violation.get("field").asText());
        assertEquals("Claim year not supported: '2031-01-01'", violation.get("message").asText());
    }

    @Test
    void statusMappersUseTheirStatusInBothFormats() throws Exception {
        // NotFoundException keeps its 404 and its own message in plain form; the problem form uses
        // the standard reason phrase as its title.
        Response notFound = get("/test/missing", MediaType.APPLICATION_JSON);
        assertEquals(404, notFound.getStatus());
        assertEquals("nothing here", body(notFound).get("message").asText());
        JsonNode notFoundProblem = body(get("/test/missing", PROBLEM));
        assertEquals("Not Found", notFoundProblem.get("title").asText());
        assertEquals(404, notFoundProblem.get("status").asInt());

        // Any unhandled exception becomes a generic 500, and the exception's own message appears
        // in neither format.
        Response unknown = get("/test/boom", MediaType.APPLICATION_JSON);
        assertEquals(500, unknown.getStatus());
        String unknownBody = unknown.readEntity(String.class);
        assertTrue(unknownBody.contains("Internal Pricer Exception") && !unknownBody.contains("secret"), unknownBody);
        assertEquals("An unspecified exception occurred.", body(get("/test/boom", PROBLEM)).get("detail").asText());
    }

    @Test
    void parameterErrorsNameTheParameter() throws Exception {
        // The plain form gives only a generic message. The problem detail names the parameter's
        // kind and name, query versus path, for the same bad value.
        Response query = get("/test/query?year=abc", MediaType.APPLICATION_JSON);
        assertEquals(400, query.getStatus());
        assertEquals("Invalid Request Parameter", body(query).get("message").asText());
        assertEquals("Invalid value for query parameter 'year'", body(get("/test/query?year=abc", PROBLEM)).get("detail").asText());
        assertEquals("Invalid value for path parameter 'year'", body(get("/test/path/abc", PROBLEM)).get("detail").asText());
    }

    @Test
    void dateAndServiceLineErrorsAreAlwaysPlain422() throws Exception {
        // Although problem+json is accepted, the date and service-line mappers still answer a
        // plain 422 body.
        Response dates = get("/test/dates", PROBLEM);
        assertEquals(422, dates.getStatus());
        assertEquals("The following date(s) could not be parsed:\n2020-13-01\n2020-02-30", body(dates).get("message").asText());
        Response lines = get("/test/lines", PROBLEM);
        assertEquals(422, lines.getStatus());
        assertEquals("The serviceLineCount is invalid.", body(lines).get("message").asText());
    }

    @Test
    void invalidJsonBodiesAreRejected() throws Exception {
        // Truncated JSON fails parsing; no Accept header is set, so the plain message is expected.
        Response malformed = RESOURCES.target("/test/wage-index").request()
                .post(Entity.entity("{\"cbsa\": ", MediaType.APPLICATION_JSON));
        assertEquals(400, malformed.getStatus());
        assertEquals("Unable to process JSON", body(malformed).get("message").asText());

        // Text where a number is expected fails data binding; the problem detail starts with the
        // field name before the reason.
        Response wrongType = RESOURCES.target("/test/wage-index").request().header("Accept", PROBLEM)
                .post(Entity.entity("{\"geographicWageIndex\": \"high\"}", MediaType.APPLICATION_JSON));
        assertEquals(400, wrongType.getStatus());
        assertTrue(body(wrongType).get("detail").asText().startsWith("geographicWageIndex: "));
    }

    @Test
    void beanValidationListsTheViolations() throws Exception {
        // The body parses but breaks four constraints, among them the three-digit cbsa and the
        // 100.5 wage index above 99.9999.
        String invalid = "{\"cbsa\":\"123\",\"effectiveDate\":\"2020-10-01\",\"geographicWageIndex\":100.5,\"size\":\"X\"}";
        Response plain = RESOURCES.target("/test/wage-index").request()
                .post(Entity.entity(invalid, MediaType.APPLICATION_JSON));
        // Plain validation failures answer 422, listing each broken constraint as property name
        // followed by message.
        assertEquals(422, plain.getStatus());
        JsonNode errors = body(plain).get("errors");
        assertEquals(4, errors.size(), errors.toString());
        assertTrue(errors.toString().contains("cbsa must be a 2-digit (rural) or 5-digit core-based statistical area code"), errors.toString());

        Response problem = RESOURCES.target("/test/wage-index").request().header("Accept", PROBLEM)
                .post(Entity.entity(invalid, MediaType.APPLICATION_JSON));
        // The problem form answers 400 with one violation entry per broken constraint.
        assertEquals(400, problem.getStatus());
        JsonNode violations = body(problem).get("violations");
        assertEquals(4, violations.size());
        // Field paths are full property paths, so the check only requires the cbsa suffix.
        assertTrue(violations.get(0).get("field").asText().endsWith("cbsa"), violations.toString());

        // A numeric effectiveDate expects 400, the status used for unreadable bodies, not the 422
        // of validation failures.
        String numericDate = "{\"cbsa\":\"12345\",\"effectiveDate\":20201001}";
        assertEquals(400, RESOURCES.target("/test/wage-index").request()
                .post(Entity.entity(numericDate, MediaType.APPLICATION_JSON)).getStatus());
    }
}
