// Part of the stand-in pricer application: serves the CSV wage index table.
package gov.garvalio.fiss.pricers.example;

import gov.garvalio.fiss.pricers.common.api.CbsaWageIndexData;
import gov.garvalio.fiss.pricers.common.api.CbsaWageIndexResponse;
import gov.garvalio.fiss.pricers.common.api.YearNotImplementedException;
import gov.garvalio.fiss.pricers.common.csv.LookupGenerator;
import gov.garvalio.fiss.pricers.common.util.LocalDateUtils;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@Path("/v2/cbsa-wage-indexes")
@Produces(MediaType.APPLICATION_JSON)
public class CbsaWageIndexResource {

    private final Map<String, List<CbsaWageIndexData>> byCbsa;

    public CbsaWageIndexResource(List<CbsaWageIndexData> wageIndexes) {
        this.byCbsa = LookupGenerator.generateCrossReferenceToList(CbsaWageIndexData::getCbsa, wageIndexes,
                Collectors.toList());
    }

    /**
     * The wage indexes of a CBSA that take effect in the given fiscal year.
     */
    @GET
    @Path("/{cbsa}")
    public CbsaWageIndexResponse get(@PathParam("cbsa") String cbsa, @QueryParam("year") int fiscalYear)
            throws YearNotImplementedException {
        final List<CbsaWageIndexData> entries = byCbsa.get(cbsa);
        if (entries == null) {
            throw new NotFoundException("Unknown CBSA " + cbsa);
        }
        final List<CbsaWageIndexData> inYear = entries.stream()
                .filter(entry -> LocalDateUtils.inFiscalYear(entry.getEffectiveDate(), fiscalYear))
                .collect(Collectors.toList());
        if (inYear.isEmpty()) {
            throw new YearNotImplementedException(LocalDateUtils.fiscalYearStart(fiscalYear), "year");
        }
        return new CbsaWageIndexResponse(inYear);
    }
}
