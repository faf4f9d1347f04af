/*
 * Builds JAX-RS web exceptions whose response body is a single-entry map holding the text under
 * the key "message", so callers get a structured error; the status is 500 unless one is passed
 * explicitly.
 */
package com.zentera.webload.dashboard.exception;

import java.util.Collections;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class DashboardException extends WebApplicationException{

	private static final long serialVersionUID = 1L;

	public DashboardException(String message, Throwable cause) {
         super(cause, Response.serverError().entity(Collections.singletonMap("message", message)).build());
     }
    
     public DashboardException(String message) {
         super(Response.serverError().entity(Collections.singletonMap("message", message)).build());
     }

     public DashboardException(String message, Response.Status status) {
         super(Response.status(status).entity(Collections.singletonMap("message", message)).build());
     }
	
}
