/*
 * Contract for storing one uploaded session file for an organisation and reporting the outcome as
 * a JAX-RS response, plus access to its directories.
 */
package com.zentera.webload.reporter.services;

import com.zentera.webload.reporter.database.Database;

import java.io.File;
import java.io.InputStream;

import javax.ws.rs.core.Response;

public interface FileUploader {
		public Response uploadFile(Database database, InputStream fileInputStream, String fileName, int orgId);
		public File getBinDir();
		public File getUploadRoot();		
}
