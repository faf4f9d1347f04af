/*
 * Serves a saved JSON snapshot file as the source for a diff. The snapshot is parsed once to learn
 * the database type's short name, which is cached in dbId. Opening then builds an offline
 * Liquibase connection URL that points at the snapshot file. There is no definition or live
 * connection, so getDbDef returns null and closing does nothing.
 */
package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.DatabaseDef;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.OfflineConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseParseException;
import liquibase.parser.core.json.JsonSnapshotParser;
import liquibase.resource.FileSystemResourceAccessor;
import liquibase.resource.ResourceAccessor;
import liquibase.snapshot.DatabaseSnapshot;

public class OfflineDiffDatabase implements DiffDatabase {

	private File snapshotFile;
	private String dbId;

	public OfflineDiffDatabase(File snapshotFile) {
		this.snapshotFile = snapshotFile;
	}

	@Override
	public String getName() {
		return snapshotFile.getName();
	}

	@Override
	public Database openDatabaseConnection() throws DatabaseException {
		// Parses the snapshot on first use; a parse failure surfaces as DatabaseException.
		getDbId();
		if (dbId != null) {
            String urlEncodedSnapshotPath = null;
            try {
                // The absolute path is URL-encoded so that separators and spaces stay inside the
                // snapshot parameter; "/s/a b.json" becomes "%2Fs%2Fa+b.json".
                urlEncodedSnapshotPath = URLEncoder.encode(snapshotFile.getAbsolutePath(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                    throw new DatabaseException("Error while encoding snapshot file path: " + e.getMessage(), e);
            }
            String offlineURL = "offline:" + dbId + "?snapshot=" + urlEncodedSnapshotPath;
            ResourceAccessor accessor = new FileSystemResourceAccessor();
			// A new Database is built on every call; nothing here caches it.
			return DatabaseFactory.getInstance().findCorrectDatabaseImplementation(
					new OfflineConnection(offlineURL, accessor));
		}
		// Reached only when the parsed snapshot gave no short name.
		return null;
	}

	@Override
	public void closeDatabaseConnection() {
		// no op
	}

	private void getDbId() throws DatabaseException {
		// dbId is filled once, and later calls reuse it without reading the file again.
		if (dbId == null) {
			JsonSnapshotParser parser = new JsonSnapshotParser();
			ResourceAccessor accessor = new FileSystemResourceAccessor();
			String path = snapshotFile.getPath();
			try {
				DatabaseSnapshot dbsnapshot = parser.parse(path, accessor);
				dbId = dbsnapshot.getDatabase().getShortName();
			} catch (LiquibaseParseException e) {
				// The parse error is rethrown as a DatabaseException that carries its message
				// only.
				throw new DatabaseException(e.getMessage());
			}
		}
	}

	@Override
	public DatabaseDef getDbDef() {
		return null;
	}

	public boolean isValid() throws DatabaseException {
		// Valid means the snapshot parses and names a database type; a parse failure throws
		// instead of returning false.
		getDbId();
		if (dbId != null) {
			return true;
		}
		return false;
	}

	public File getSnapshotFile() {
		return snapshotFile;
	}
}
