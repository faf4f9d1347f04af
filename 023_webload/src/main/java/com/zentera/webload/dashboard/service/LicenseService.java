/*
 * Serves REST endpoints under /license for USER and ADMIN roles: one reports license flags, one
 * reads a customer's usage data and one creates evaluation licenses. The flags come from
 * ConfigService, while usage lookups and license creation go through the database that
 * DatabaseServiceProvider returns on each call.
 */
package com.zentera.webload.dashboard.service;

import com.zentera.webload.reporter.model.usage.UsageInfo;
import com.zentera.webload.reporter.services.ConfigService;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.sql.SQLException;
import java.util.Collections;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RolesAllowed({"USER", "ADMIN"})
@Path("/license")
public class LicenseService {
	
	private static Logger log = LoggerFactory.getLogger(LicenseService.class);
	
	@Inject
	private ConfigService configService;
	
	@Inject
	private DatabaseServiceProvider databaseServiceProvider;
	
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)	
	@ApiOperation(value = "Get wave license exsitanceresource list",
            tags = { "license" })
    public String getLicenses() {
		// The JSON is built by string concatenation. For example, if hasWaveExecutionLicense
		// yields true and trackUsage returns false, the body is {"wave":true, "saas":false}.
		log.debug("checking licenses. cloud status: " + configService.hasWaveExecutionLicense().toString());
		return "{\"wave\":" + configService.hasWaveExecutionLicense().toString() +
		", \"saas\":" + (new Boolean(configService.trackUsage()).toString()) + "}";
	}
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Get saas customer info by customer Id",
		notes = "Get saas customer info by customer Id",
        tags = { "license" })
		@ApiResponses(value = {
	            @ApiResponse(code = 200, message = "saas info found and returned"),
	            @ApiResponse(code = 404, message = "not found")
	    })
	@Path("{id}")
	public UsageInfo getSAASInfoById(@ApiParam(value = "Id of the customer usage to get", required = true) @PathParam("id") int custId ) throws SQLException {
		// With usage tracking off, the database is not queried and null is returned, which JAX-RS
		// sends as 204 No Content.
		if (configService.trackUsage()) {
			log.debug("saas enabled and loading saas usage info for customer " + custId);
			// A SQLException here propagates to the exception mapper and becomes a 500.
			UsageInfo usage = databaseServiceProvider.getDatabase().getUsageInfo(custId);

			// A missing record raises a 404 whose response the exception mapper passes through
			// unchanged.
			if (usage == null) {
				throw new WebApplicationException(
						Response.status(Status.NOT_FOUND).entity("usage info not found by id:" + custId).build());
			}
			return usage;
		} else {
			log.debug("saas is disabled on the server. not checking saas usage");
			return null;
		}
		
	}
	
	@POST
	@Path("/addeval")
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "add a new evaluation license",
		notes = "add new evaluation license",
        tags = { "license" })
	public Response addEvaluationLicenseGenerator(@ApiParam(value = "new org id", required = true) 
	@QueryParam("orgid") int orgId ) {

		// The initial value is always replaced by either the call's result or the catch.
		boolean ret = true;
		try {
			ret = databaseServiceProvider.getDatabase().createEvaluationLicense(orgId);
		} catch (SQLException e) {
			ret = false;
		}
		if (ret) {
			// On success the body is a one-entry map under the key "message".
			return Response.ok(Collections.singletonMap("message", "Evaluation license for org " + orgId + " was created")).build();
		} else {
			return Response.serverError().build();
		}
	}

	// Lets the provider be supplied directly when no injection takes place.
	public void setDatabaseServiceProvider(DatabaseServiceProvider databaseServiceProvider) {
		this.databaseServiceProvider = databaseServiceProvider;
	}
}
