/*
 * Receives the parts of a session one file at a time and stages each in a process folder under the
 * organisation's upload root. It imports the session once four parts with one base name are
 * present. uploadFile copies the stream to a temp file, moves it into process, then calls
 * importSession. importSession calls the synchronized fileToImport, which moves the complete set
 * up into the upload root and returns the .ls path. ImportAdapter then runs in the request thread,
 * and its session URI becomes a 201 response; an incomplete set yields 202.
 */
package com.zentera.webload.reporter.services;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.reporter.database.Database;
import com.zentera.webload.reporter.database.ImportAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUploaderImpl implements FileUploader {

	private final Logger log = LoggerFactory.getLogger(FileUploaderImpl.class);

	private final File uploadRoot;
	private final File binDir;

	@Inject
	private final ConfigService configService;

	public FileUploaderImpl(File uploadRoot, File binDir, ConfigService configService) {
		this.uploadRoot = uploadRoot;
		this.binDir = binDir;
		this.configService = configService;
	}

	@Override
	public Response uploadFile(Database database, InputStream input, String fileName, int orgId) {

		// Resolves and creates the per-organisation root through ConfigService; the uploadRoot
		// field is not used here.
		File ourUploadRoot = this.configService.getUploadRoot(orgId);

		log.debug("Uploading {} to {}", fileName, ourUploadRoot);
		try {
			// The temp file goes to the default temp folder with fileName as prefix;
			// File.createTempFile rejects prefixes shorter than three characters with
			// IllegalArgumentException.
			File tempServerFile = File.createTempFile(fileName, "tmp");
			log.debug("tempServerFile:" + tempServerFile.getAbsolutePath());
			OutputStream out = new FileOutputStream(tempServerFile);
			int read = 0;
			byte[] bytes = new byte[1024];

			while ((read = input.read(bytes)) != -1) {
				out.write(bytes, 0, read);
			}
			out.flush();
			out.close();

			// Parts wait in a process subfolder until the set is complete.
			File uploadPath = new File(ourUploadRoot, "process");
			uploadPath.mkdirs();
			File serverFile = new File(uploadPath, fileName);
			// Rejects names that resolve outside process, such as ../x.ls, and deletes the temp
			// copy first.
			if (!isInsideDirectory(uploadPath, serverFile)) {
				tempServerFile.delete();
				throw new DashboardException("Invalid file name " + fileName);
			}

			if (serverFile.exists()) {
				log.warn("File already exist, replacing...");
				serverFile.delete();

			}
			// renameTo can return false, for example across file systems, which surfaces as
			// DashboardException.
			if (!tempServerFile.renameTo(serverFile))
				throw new DashboardException("Cannot rename from " + tempServerFile.getAbsolutePath() + " to "
						+ serverFile.getAbsolutePath());

			log.debug("new serverFile:" + serverFile.getAbsolutePath());
			return importSession(database, serverFile, orgId);

		} catch (IOException e) {
			// I/O failures are logged with their cause but rethrown as DashboardException carrying
			// only the file name.
			log.warn("Error saving " + fileName, e);
			throw new DashboardException("Error saving file " + fileName);
		}

	}

	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		// Canonical paths resolve .. segments; the trailing separator stops a sibling such as
		// process2/a from matching process.
		String directoryPath = directory.getCanonicalPath();
		if (!directoryPath.endsWith(File.separator))
			directoryPath = directoryPath + File.separator;
		return file.getCanonicalPath().startsWith(directoryPath);
	}

	private Response importSession(Database database, File serverFile, int orgId) {
		String lsFileName = fileToImport(serverFile, orgId);
		// A null result means some of the four parts are still missing, answered with 202
		// Accepted.
		if (lsFileName == null)
			return Response
					.accepted(
							Collections.singletonMap("message", "Uploaded file " + serverFile
									+ ". Still waiting for other files to import")).build();
		ImportAdapter importAdapter = new ImportAdapter(binDir, database, lsFileName, orgId);
		String importedSessionUri;
		try {
			// The import runs synchronously and must return a URI string; a parse failure or any
			// import error becomes DashboardException.
			importedSessionUri = importAdapter.call();
			URI sessionUri = new URI(importedSessionUri);
			Map<String, String> responseMap = new HashMap<>();
			responseMap.put("message", "All files uploaded and session imported, see " + importedSessionUri);
			responseMap.put("url", importedSessionUri);
			// The session id is the last path segment, e.g. .../sessions/42 gives 42.
			String sessionid = importedSessionUri.substring(importedSessionUri.lastIndexOf('/') + 1);
			responseMap.put("sessionid", sessionid);
			return Response.created(sessionUri).entity(responseMap).build();
		} catch (Exception e) {
			throw new DashboardException("Error importing", e);
		}
	}

	/**
	 * Synchronized on this uploader, so the completeness check and the move run for one upload at
	 * a time.
	 */
	private synchronized String fileToImport(File serverFile, int orgId) {
		String fileName = serverFile.getName();
		// Drops only the last extension: run.ls gives run, a.b.dat gives a.b, and a name without a
		// dot is used whole.
		int extIdx = fileName.lastIndexOf(".");
		if (extIdx != -1)
			fileName = fileName.substring(0, extIdx);
		String path = serverFile.getParentFile().getAbsolutePath();
		boolean foundAll = true;
		String[] reqExtensions = { "ls", "dat", "isd", "sdb" };
		for (String reqExtesion : reqExtensions) {
			File reqFile = new File(path, fileName + "." + reqExtesion);
			if (!reqFile.canRead()) {
				foundAll = false;
				log.debug("{} - Still waiting for {}", serverFile, reqFile);
			}
		}
		// Moves run.ls, run.dat, run.isd and run.sdb from process up to the organisation root,
		// replacing earlier copies, and returns that root's run.ls path.
		if (foundAll) {
			for (String reqExtesion : reqExtensions) {
				File reqFile = new File(path, fileName + "." + reqExtesion);
				File target = new File(this.configService.getUploadRoot(orgId), fileName + "." + reqExtesion);
				if (target.exists()) {
					log.warn("File {} import already exists, replacing", target);
					   target.delete();

				}
				if (!reqFile.renameTo(target))
					throw new DashboardException("Cannot move " + reqFile.getAbsolutePath() + " to "
							+ target.getAbsoluteFile());

			}
			return this.configService.getUploadRoot(orgId) + File.separator + fileName + ".ls";
		}
		return null;
	}

	@Override
	public File getBinDir() {
		return binDir;
	}

	@Override
	public File getUploadRoot() {
		// Returns the constructor value, not the per-organisation root that uploads use.
		return uploadRoot;
	}
}
