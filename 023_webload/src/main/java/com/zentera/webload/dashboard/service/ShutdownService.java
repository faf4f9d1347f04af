/*
 * Gives an endpoint that stops the local server through Main.stopLocal. The endpoint answers 202
 * Accepted, and GET and POST do the same. PermitAll makes it open to any caller, regardless of
 * role.
 */
package com.zentera.webload.dashboard.service;

import com.zentera.webload.dashboard.Main;

import io.swagger.annotations.ApiOperation;

import javax.annotation.security.PermitAll;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PermitAll
@Path("/shutdown")
public class ShutdownService {
	private static Logger log = LoggerFactory.getLogger(ShutdownService.class);
	
	@GET
	@ApiOperation(value = "Send shutdown signal",hidden=true)
	public Response shutdown() {
		log.warn("got GET /shutdown request");
		// Called before the response is built, so a reply is sent only if stopLocal returns.
		Main.stopLocal();
		return Response.accepted().build();
	}

	@POST
	@ApiOperation(value = "Send shutdown signal",hidden=true)
	public Response post_shutdown() {
		log.info("got GET /shutdown request");
		Main.stopLocal();
		return Response.accepted().build();
	}

}
