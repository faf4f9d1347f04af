/*
 * Turns any exception that escapes a JAX-RS resource into an HTTP response and picks a log level
 * by the exception's type. Exceptions that carry their own response (DashboardException and
 * WebApplicationException) return that response as is. Anything else becomes a 500 whose entity is
 * the exception itself.
 */
package com.zentera.webload.dashboard.provider;

import com.zentera.webload.dashboard.exception.DashboardException;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.LoggerFactory;

/**
 * Exception mapper
 */
@Provider
public class CustomExceptionMapper implements ExceptionMapper<Exception> {
	@Override
	public Response toResponse(Exception exception) {
		// This type is tested first, so a DashboardException always takes this branch and is
		// logged at warn level.
		if (exception instanceof DashboardException) {
			DashboardException wae = (DashboardException) exception;
			LoggerFactory.getLogger(CustomExceptionMapper.class).warn("DashboardException handler", exception);
			return wae.getResponse();			
		} else if (exception instanceof WebApplicationException) {
			WebApplicationException wae = (WebApplicationException) exception;
			LoggerFactory.getLogger(CustomExceptionMapper.class).trace("WebApplicationException handler", exception);
			return wae.getResponse();
		} else {
			LoggerFactory.getLogger(CustomExceptionMapper.class).debug("Exception handler", exception);
			return Response.serverError().entity(exception).build();
		}

	}
}
