/*
 * Locates command-line database clients (sqlplus, sqlcmd, edbplus, clpplus, psql, pg_dump and
 * pg_restore), records their directories in the shared AppDBAConfiguration, and builds connection
 * strings for Oracle and Postgres tools. Most handle methods ask getToolPath for a directory,
 * taken from a system property, then an environment variable, then a folder beside the launcher. A
 * directory found that way is checked by validateExecutable, and the PATH is searched only when
 * none was found. Results reach other code through appDBAConfig setters, so those paths are only
 * there after the handle methods have run. Temp-file keep flags are also read from system
 * properties into the same configuration.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.liquibase.ext.appdba.psql.change.PsqlChange;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import liquibase.configuration.LiquibaseConfiguration;
import org.apache.commons.lang3.SystemUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbExternalTools {

	/**
	 * Prefix used to decide whether an Oracle connection string is meant for sqlplus; the
	 * comparison in oracleConnectionString is case-insensitive.
	 */
	public static final String SQLPLUS = "sqlplus";

	private static final String SQLCMD_EXE = "sqlcmd.exe";
	private static final String SQLCMD = "sqlcmd";

	/**
	 * Platform-specific edbplus launcher names: the .bat file is chosen when os.name contains
	 * "win", the .sh file otherwise.
	 */
	private static final String EDBPLUS_BAT = "dradedex_edbplus.bat";
	private static final String EDBPLUS_SH = "dradedex_edbplus.sh";

	/**
	 * System property naming the launcher executable; getToolPath looks for tool folders in the
	 * directory that holds it.
	 */
	private static final String ECLIPSE_LAUNCHER = "eclipse.launcher";
	/**
	 * Any resolved tool path containing this segment is rejected by getToolPath, which then
	 * returns null.
	 */
	private static final String INTERNAL_ECLIPSE_DIR = "org.eclipse.pde.core";

	private static final String EDBPLUS_DIR = "edbplus";
	private static final String EDBPLUS_CLIENT_HOME = "EDBPLUS_CLIENT_HOME";
	/**
	 * Also used as the prefix of the edbplus temp-keep property, giving
	 * "<this>.edbplus.temp.keep".
	 */
	private static final String EDBPLUS_APPDBA_PROPERTY = "dradedex.liquibase.appdba.postgres.client";

	private static final String SQLCMD_DIR = "sqlcmd";
	private static final String SQLCMD_CLIENT_HOME = "SQLCMD_CLIENT_HOME";
	private static final String SQLCMD_APPDBA_PROPERTY = "dradedex.liquibase.appdba.mssql.client";

	private static final String INSTANTCLIENT_DIR = "instantclient";
	private static final String INSTANT_CLIENT_HOME = "INSTANT_CLIENT_HOME";
	/**
	 * Also used as the prefix of the sqlplus temp-keep property.
	 */
	private static final String SQLPLUS_APPDBA_PROPERTY = "dradedex.liquibase.appdba.oracle.client";

	public static final String CLPPLUS = "clpplus";
	public static final String CLPPLUS_WIN = "clpplus.bat";
	public static final String CLPPLUS_CLIENT_DIR = "clpplus";
	public static final String CLPPLUS_CLIENT_HOME = "CLPPLUS_CLIENT_HOME";
	public static final String CLPPLUS_APPDBA_PROPERTY = "dradedex.liquibase.appdba.db2.client";

	public static final String PG_DUMP_CLIENT = "pg_dump";
	public static final String PG_RESTORE_CLIENT = "pg_restore";
	public static final String POSTGRES_PSQL_CLIENT_HOME = "POSTGRES_PSQL_CLIENT_HOME";
	public static final String POSTGRES_BACKUP_CLIENT_HOME = "POSTGRES_BACKUP_CLIENT_HOME";
	public static final String POSTGRES_BACKUP_APPDBA_PROPERTY = "dradedex.liquibase.appdba.psql.backup.client";

	/**
	 * Shared configuration that receives every client directory found here and the temp-keep
	 * flags; it is also read back for the Postgres client paths.
	 */
	private AppDBAConfiguration appDBAConfig;

	private static final Logger logger = LoggerFactory.getLogger(DbExternalTools.class);

	/**
	 * Uses the AppDBAConfiguration held by the Liquibase configuration singleton, so paths found
	 * here are written into that shared instance.
	 */
	public DbExternalTools() {
		this(LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class));
	}

	public DbExternalTools(AppDBAConfiguration appDBAConfig) {
		this.appDBAConfig = appDBAConfig;
	}

	/**
	 * Resolves all five script clients in a fixed order. A missing client is only logged at info
	 * level and never stops the others. The pg_dump and pg_restore lookups are not part of this
	 * sequence.
	 */
	public void handleToolPaths() {

		String sqlPlusPath = handleSqlPlus();
		if (sqlPlusPath == null) {
			logger.info("sqlplus client directory not set");
		}

		String sqlCmdPath = handleSqlCmd();

		if (sqlCmdPath == null) {
			logger.info("sqlcmd client directory not set");
		}

		String edbplusPath = handleEdbplus();

		if (edbplusPath == null) {
			logger.info("edbplus client directory not set");
		}

		String clpplusPath = handleClpplus();

		if (clpplusPath == null) {
			logger.info("clpplus client directory not set");
		}

		String psqlPath = handlePsql();
		if (psqlPath == null) {
			logger.info("psql client directory not set");
		}

	}

	/**
	 * Finds the directory of the EnterpriseDB client (if any)
	 * 
	 * @return the path (if there is one)
	 */
	public String handleEdbplus() {
		// The Postgres plus client
		String executable = EDBPLUS_SH;
		// Any os.name containing "win" selects the .bat launcher. The validator below uses
		// SystemUtils.IS_OS_WINDOWS for the same choice.
		String OS = System.getProperty("os.name").toLowerCase();
		if (OS.indexOf("win") >= 0) {
			executable = EDBPLUS_BAT;
		}

		String edbplusPath = getToolPath(EDBPLUS_CLIENT_HOME, EDBPLUS_APPDBA_PROPERTY, EDBPLUS_DIR, executable);

		// if it is provided, check the directory for the executable
		if (StringUtils.isNotBlank(edbplusPath)) {
			// A configured directory that fails validation makes the method return null at once,
			// with no fallback to the PATH search.
			boolean edbplusPathIsValid = validateEdbplusExecutable(new File(edbplusPath));
			if (!edbplusPathIsValid) {
				return null;
			}
			logger.info("Using " + executable + " located at '{}'", edbplusPath);
			appDBAConfig.setEdbplusClientPath(edbplusPath);
		} else {
			// if it is NOT provided, try to get it from the PATH
			File f = checkAndGetFromPATHEnvVar(executable);
			if (f != null) {
				// The configuration stores the containing directory, not the executable itself.
				edbplusPath = f.getParent();
				logger.info("Using " + executable + " located in the PATH at '{}'", edbplusPath);
				appDBAConfig.setEdbplusClientPath(edbplusPath);
			}
		}
		// check to see if they are keeping temp files
		String keepValue = System.getProperty(EDBPLUS_APPDBA_PROPERTY + ".edbplus.temp.keep");
		if (StringUtils.isNotBlank(keepValue)) {
			appDBAConfig.setEdbplusTempKeep(Boolean.parseBoolean(keepValue));
		}
		return edbplusPath;
	}

	/**
	 * Unlike the other handle methods, this one weighs two sources: the getToolPath result and the
	 * path already held in appDBAConfig. The PATH is searched only when neither is a valid
	 * directory.
	 */
	public String handlePsql() {
		String psqlDirPath = null;

		String executable = PsqlChange.getExecutableName();
		String envDirPath = getToolPath(POSTGRES_PSQL_CLIENT_HOME, "dradedex.liquibase.appdba.psql.client", "psql",
				executable);
		String appDbaConfigPath = appDBAConfig.getPostgresClientPath();

		/*
		 * The latter takes precedence over the former, no matter whether it exists in
		 * the PATH env variable or not
		 */
		for (String path : Arrays.asList(envDirPath, appDbaConfigPath)) {

			if (StringUtils.isBlank(path)) {
				continue;
			}
			// The loop does not break. A valid appDbaConfigPath therefore overwrites a valid
			// envDirPath, and an invalid later entry leaves the earlier choice in place.
			boolean psqlPathIsValid = validatePsqlExecutable(new File(path), executable);

			if (psqlPathIsValid) {
				psqlDirPath = path;
			}
		}

		if (StringUtils.isEmpty(psqlDirPath)) {
			File f = checkAndGetFromPATHEnvVar(executable);
			if (f != null) {
				psqlDirPath = f.getParent();
			}

		}

		if (StringUtils.isNotEmpty(psqlDirPath)) {
			logger.debug("Using " + executable + " located at '{}'", psqlDirPath);
			// Writes the chosen directory back into the configuration. A later call then finds it
			// as appDbaConfigPath, even if the environment or properties have changed since.
			appDBAConfig.setPostgresClientPath(psqlDirPath);
		}

		// check to see if they are keeping temp files
		String keepValue = System.getProperty("dradedex.liquibase.appdba.psql.temp.keep");
		if (StringUtils.isNotBlank(keepValue)) {
			appDBAConfig.setPostgresTempKeep(Boolean.parseBoolean(keepValue));
		}
		return psqlDirPath;
	}

	/**
	 * Returns the psql executable inside the resolved directory. It throws a RuntimeException when
	 * handlePsql found nothing in the property, the environment, the configuration or the PATH.
	 */
	public File psqlClient() {
		String clientName = PsqlChange.getExecutableName();
		String clientPath = handlePsql();
		if (clientPath == null) {
			throw new RuntimeException(String.format(
					"\nCannot perform requested AppDBA operation. The Postgres client path is not set by either\n"
							+ "1) The system property '%1$s'\n"
							+ "2) 'daticaldb.properties' file '%1$s' property\n"
							+ "2) Environment variable '%2$s'\n"
							+ "4) The user PATH.\n"
							+ "NOTE: The system property should be set to the directory containing the Postgres 'psql' executable\n"
							+ "    or the directory should be added to your PATH.",
							"dradedex.liquibase.appdba.psql.client", POSTGRES_PSQL_CLIENT_HOME));
		}
		return new File(clientPath, clientName);
	}

	public String pgDumpPath() {
		return getPgBackupClientPath(PG_DUMP_CLIENT);
	}

	public String pgRestorePath() {
		return getPgBackupClientPath(PG_RESTORE_CLIENT);
	}

	/**
	 * Looks in the getToolPath directory first, then in the backup path from the configuration. It
	 * returns the absolute path of the executable in the first valid directory. It never returns
	 * null: with no valid directory it returns the bare client name, without the .exe suffix.
	 */
	private String getPgBackupClientPath(String clientName) {

		String executable = clientName;
		// On Windows, "pg_dump" becomes "pg_dump.exe" both for validation and for the returned
		// absolute path.
		if (SystemUtils.IS_OS_WINDOWS) {
			executable = executable + ".exe";
		}
		// The launcher-relative folder is "psql", the same one handlePsql uses, so psql and the
		// backup clients can share one install directory.
		String envPath = getToolPath(POSTGRES_BACKUP_CLIENT_HOME, POSTGRES_BACKUP_APPDBA_PROPERTY, "psql", executable);
		String appDbaConfigPath = appDBAConfig.getPostgresBackupClientPath();

		/*
		 * The first valid directory wins; otherwise the bare client name is returned
		 */
		for (String toolDirPath : Arrays.asList(envPath, appDbaConfigPath)) {

			if (StringUtils.isNotEmpty(toolDirPath)) {

				boolean clientPathIsValid = validatePostgresBackupExecutable(new File(toolDirPath), executable);

				if (clientPathIsValid) {

					try {
						// The canonical path result is discarded. The only effect of this call is
						// the warning logged when it throws an IOException.
						new File(toolDirPath, executable).getCanonicalPath();
					} catch (IOException e) {
						logger.warn(String.format("Failed to retrieve path for %s. Reason: %s", executable, e.toString()));
					}

					return new File(toolDirPath, executable).getAbsolutePath();
				}
			}
		}

		// Reached when both candidates are blank or invalid. The caller gets a plain command name
		// such as "pg_restore" rather than a path.
		return clientName;
	}

	public String handleSqlCmd() {

		// The MSSQL Server client
		String executable = SQLCMD;
		String OS = System.getProperty("os.name").toLowerCase();
		if (OS.indexOf("win") >= 0) {
			executable = SQLCMD_EXE;
		}

		// "sqlcmd" here only labels the log messages in getToolPath. The name actually checked
		// comes from validateSqlCmdExecutable, and the PATH search uses the os-dependent
		// executable chosen above.
		String sqlCmdPath = getToolPath(SQLCMD_CLIENT_HOME, SQLCMD_APPDBA_PROPERTY, SQLCMD_DIR, "sqlcmd");
		// if it is provided, check the directory for the executable
		if (StringUtils.isNotBlank(sqlCmdPath)) {
			// An invalid configured directory yields null, with no PATH fallback, matching the
			// sqlplus and edbplus behavior.
			boolean sqlCmdPathIsValid = validateSqlCmdExecutable(new File(sqlCmdPath));
			if (!sqlCmdPathIsValid) {
				return null;
			}
			logger.info("Using sqlcmd located at '{}'", sqlCmdPath);
			appDBAConfig.setMSSQLClientPath(sqlCmdPath);
		} else {
			// if it is NOT provided, try to get it from the PATH
			File f = checkAndGetFromPATHEnvVar(executable);
			if (f != null) {
				sqlCmdPath = f.getParent();
				logger.info("Using sqlcmd located in the PATH at '{}'", sqlCmdPath);
				appDBAConfig.setMSSQLClientPath(sqlCmdPath);
			}
		}
		return sqlCmdPath;
	}

	public String handleSqlPlus() {

		// Oracle SQL Plus
		String sqlPlusPath = getToolPath(INSTANT_CLIENT_HOME, SQLPLUS_APPDBA_PROPERTY, INSTANTCLIENT_DIR, "sqlplus");

		// if it is provided, check the directory for the executable
		if (StringUtils.isNotBlank(sqlPlusPath)) {
			// Validation picks sqlplus.exe or sqlplus based on whether os.name starts with
			// "windows".
			boolean sqlPlusPathIsValid = validateSqlPlusExecutable(new File(sqlPlusPath));
			if (!sqlPlusPathIsValid) {
				return null;
			}
			logger.info("Using sqlplus located at '{}'", sqlPlusPath);
			appDBAConfig.setOracleClientPath(sqlPlusPath);
		} else {
			// if it is NOT provided, try to get it from the PATH
			File f = checkAndGetFromPATHEnvVar(SQLPLUS);
			if (f != null) {
				sqlPlusPath = f.getParent();
				logger.info("Using sqlplus located in the PATH at '{}'", sqlPlusPath);
				appDBAConfig.setOracleClientPath(sqlPlusPath);
			}
		}
		// check to see if they are keeping temp files
		String keepValue = System.getProperty(SQLPLUS_APPDBA_PROPERTY + ".sqlplus.temp.keep");
		if (StringUtils.isNotBlank(keepValue)) {
			appDBAConfig.setSqlplusTempKeep(Boolean.parseBoolean(keepValue));
		}
		return sqlPlusPath;
	}

	/**
	 * Unlike the sqlplus, sqlcmd and edbplus handlers, an invalid configured directory is still
	 * returned here. It is only left out of appDBAConfig and logged by the validator.
	 */
	public String handleClpplus() {

		String clpPlusPath = getToolPath(CLPPLUS_CLIENT_HOME, CLPPLUS_APPDBA_PROPERTY, CLPPLUS_CLIENT_DIR, "clpplus");

		if (StringUtils.isNotEmpty(clpPlusPath)) {
			boolean isExecutableValid = validateClpplusExecutable(new File(clpPlusPath));
			if (isExecutableValid) {
				logger.info("Using clpplus located at '{}'", clpPlusPath);
				appDBAConfig.setDb2ClientPath(clpPlusPath);
			}
		} else {
			// Windows looks for clpplus.bat on the PATH, other systems for clpplus.
			File f = checkAndGetFromPATHEnvVar(SystemUtils.IS_OS_WINDOWS ? CLPPLUS_WIN : CLPPLUS);
			if (f != null) {
				clpPlusPath = f.getParent();
				logger.info("Using clpplus located in the PATH at '{}'", clpPlusPath);
				appDBAConfig.setDb2ClientPath(clpPlusPath);
			}
		}

		// check to see if they are keeping temp files
		String keepValue = System.getProperty("dradedex.liquibase.appdba.db2.client.clpplus.temp.keep");
		if (StringUtils.isNotBlank(keepValue)) {
			appDBAConfig.setClpplusTempKeep(Boolean.parseBoolean(keepValue));
		}
		return clpPlusPath;
	}

	/**
	 * Walks the PATH entries in order and returns the first match, or null. An entry that is
	 * itself an executable file matches if its lowercased name contains the given name. A
	 * directory entry is scanned for files whose lowercased name equals it exactly. For example,
	 * "sqlcmd.exe" matches a file named SQLCMD.EXE in a PATH directory.
	 */
	public static File checkAndGetFromPATHEnvVar(final String matchesExecutable) {
		final String PATH = System.getenv("PATH");
		final String[] pathParts = PATH.split(File.pathSeparator);
		for (final String pathPart : pathParts) {
			File pathFile = new File(pathPart);
			// Entries that cannot be turned into a Path are logged and skipped rather than
			// aborting the whole search.
			Path path = getPath(pathFile);
			if (path == null) {
				logger.info("Skipping path " + pathFile.getAbsolutePath());
			} else if (pathFile.isFile() && pathFile.canExecute() && Files.isExecutable(path)
					&& pathFile.getName().toLowerCase().contains(matchesExecutable)) {
				return pathFile;
			} else if (pathFile.isDirectory()) {
				File[] matchedFiles = pathFile.listFiles(new FileFilter() {
					@Override
					public boolean accept(File path) {
						String name = path.getName().toLowerCase();
						return name.equals(matchesExecutable);
					}
				});

				// listFiles returns null for unreadable directories, so those entries are skipped.
				if (matchedFiles != null) {
					for (File matchedFile : matchedFiles) {
						path = getPath(matchedFile);
						if (path == null) {
							logger.info("Skipping path " + pathFile.getAbsolutePath());
						} else if (matchedFile.isFile() && matchedFile.canExecute() && Files.isExecutable(path)
								&& matchedFile.getName().toLowerCase().contains(matchesExecutable)) {
							return matchedFile;
						}
					}

				}
			}
		}

		return null;
	}

	/**
	 * Converts to a Path, returning null instead of throwing when the string is not a valid path
	 * on this platform.
	 */
	private static Path getPath(File pathFile) {
		try {
			Path path = Paths.get(pathFile.getAbsolutePath());
			return path;
		} catch (InvalidPathException ipe) {
			logger.warn("Invalid path segment found: " + ipe.getMessage());
			return null;
		}
	}

	/**
	 * Resolves a tool directory by precedence: the system property, then the environment variable,
	 * then <launcher dir>/<toolDir>, then <launcher's parent>/<toolDir>. Example:
	 * eclipse.launcher=/opt/hammer/hammer tries /opt/hammer/edbplus and then /opt/edbplus.
	 * Property and environment values are returned without any existence check. The result is null
	 * when nothing applies.
	 */
	private String getToolPath(String envVar, String toolPathProperty, String toolDir, String toolName) {

		// See if we can find the path based on where the hammer
		// executable/application is located. Assume the tool (e.g. edbplus)
		// directory will be in the same parent directory and use that if it can
		// be found

		String installPath = System.getProperty(ECLIPSE_LAUNCHER);
		// Without the launcher property, no launcher-relative candidate exists, and only the
		// property or environment variable can supply a path.
		File installDir = installPath != null ? new File(installPath).getParentFile() : null;

		String toolPath = installDir != null ? new File(installDir, toolDir).getAbsolutePath() : null;

		String clientHome = System.getenv(envVar);
		String clientHomeFromProperty = System.getProperty(toolPathProperty);

		// An empty property does not count as set, so an empty property falls through to the
		// environment variable.
		if (!StringUtils.isEmpty(clientHomeFromProperty)) {
			toolPath = clientHomeFromProperty;
			logger.info(toolName + ": using system property " + toolPathProperty + " setting '" + toolPath + "'");
		} else if (!StringUtils.isEmpty(clientHome)) {
			toolPath = clientHome;
			logger.info(toolName + ": using environment variable " + envVar + " setting '" + toolPath + "'");
		}
		// Otherwise look for the tool directory one level higher
		else if (toolPath != null && !new File(toolPath).exists()) {
			// installDir is not null here, since toolPath was derived from it
			File parent = installDir.getParentFile();

			File toolPathFile = new File(parent, toolDir);
			if (!toolPathFile.exists()) {
				// Neither launcher-relative folder exists, so null is returned. The caller then
				// falls back to its own PATH search.
				return null;
			}
			toolPath = toolPathFile.getAbsolutePath();
			logger.info(toolName + ": using tool path setting '" + toolPath + "'");

		}

		if (toolPath != null && toolPath.contains(INTERNAL_ECLIPSE_DIR)) {
			return null;
		}

		// A path naming a file, rather than a directory, is rejected with null. Callers then treat
		// the tool as not set and search the PATH instead.
		if (toolPath != null && new File(toolPath).isFile()) {
			// we no longer accept the full path to the file itself
			return null;
		}

		return toolPath;
	}

	private boolean validateSqlPlusExecutable(File clientDir) {
		String impactMsg = " This will prevent any change sets using the <sqlplus> change type from working properly.";
		String clientName;
		// Trimming with trimToEmpty also guards against a missing os.name property, since it turns
		// null into "".
		if (StringUtils.trimToEmpty(System.getProperties().getProperty("os.name")).toLowerCase()
				.startsWith("windows")) {
			clientName = "sqlplus.exe";
		} else {
			clientName = "sqlplus";
		}

		return validateExecutable(clientDir, clientName, impactMsg);
	}

	private boolean validateSqlCmdExecutable(File clientDir) {
		String impactMsg = " This will prevent any change sets using the <sqlcmd> change type from working properly.";
		String clientName;
		if (StringUtils.trimToEmpty(System.getProperties().getProperty("os.name")).toLowerCase()
				.startsWith("windows")) {
			clientName = SQLCMD_EXE;
		} else {
			clientName = SQLCMD;
		}

		return validateExecutable(clientDir, clientName, impactMsg);
	}

	private boolean validateEdbplusExecutable(File clientDir) {
		String impactMsg = " This will prevent any change sets using the <edbplus> change type from working properly.";
		String clientName;
		if (SystemUtils.IS_OS_WINDOWS) {
			clientName = EDBPLUS_BAT;
		} else {
			clientName = EDBPLUS_SH;
		}

		return validateExecutable(clientDir, clientName, impactMsg);
	}

	private boolean validatePsqlExecutable(File clientDir, String clientName) {
		String impactMsg = " This will prevent any change sets using the <psql> change type from working properly.";

		return validateExecutable(clientDir, clientName, impactMsg);
	}

	private boolean validatePostgresBackupExecutable(File clientDir, String clientName) {
		String impactMsg = String
				.format(" This will prevent any operation using the %s CLI tool from working properly.", clientName);

		return validateExecutable(clientDir, clientName, impactMsg);
	}

	private boolean validateClpplusExecutable(File clientDir) {
		String clientName = "clpplus";
		if (SystemUtils.IS_OS_WINDOWS) {
			clientName = "clpplus.bat";
		}
		String impactMsg = " This will prevent any change sets using the <clpplus> change type from working properly.";

		return validateExecutable(clientDir, clientName, impactMsg);
	}

	/**
	 * Checks, in order, that the directory exists, that it is a directory, that it contains
	 * clientName, and that this file is executable. Each failure logs why, appending impactMsg,
	 * and returns false. A non-directory is logged at info level, the other failures at warn.
	 */
	private boolean validateExecutable(File clientDir, String clientName, String impactMsg) {

		// validate that the directory exists
		if (!clientDir.exists()) {
			String message = "Could not locate the directory '" + clientDir.getAbsolutePath()
					+ "' where the " + clientName + " client should be located." + impactMsg;
			logger.warn(message);
			return false;
		}

		if (!clientDir.isDirectory()) {
			logger.info("Client directory specified: " + clientDir + " is not a directory");
			return false;
		}

		// validate that the clientName executable exists in the directory
		// specified
		File executable = new File(clientDir, clientName);
		if (!executable.exists()) {
			String message = "Could not locate the executable '" + executable.getName()
					+ "' in the directory '" + clientDir.getAbsolutePath() + "'." + impactMsg;
			logger.warn(message);
			return false;
		}

		// validate that the file can be executed
		if (!executable.canExecute()) {
			String message = "The file '" + executable.getName()
					+ "' in the directory '" + clientDir.getAbsolutePath() + "' is not executable." + impactMsg;
			logger.warn(message);
			return false;
		}

		return true;
	}

	/**
	 * This method will return a connection string to use for Oracle
	 * connections.This value will be used depending on the context.
	 * 
	 * @param tool     the tool that this string will be used for. Names starting
	 *                 with "sqlplus" get a quoted password, others a quoted
	 *                 connection string
	 * @param dbDef    this contains the identifying info about the database
	 *                 you are connecting to
	 * @param password this is the password for the identified database
	 * @return the connection string
	 */
	public static String oracleConnectionString(String tool, DatabaseDef dbDef, String password) {
		// A null dbDef fails on this check with a NullPointerException from getClass rather than
		// the IllegalArgumentException.
		if (!(dbDef instanceof OracleDbDef)) {
			throw new IllegalArgumentException("Expected Oracle DB definition, got: " + dbDef.getClass().getSimpleName());
		}

		OracleDbDef oracleDbDef = (OracleDbDef) dbDef;

		String host = oracleDbDef.getHostname();
		Integer port = oracleDbDef.getPort();
		String username = oracleDbDef.getUsername();

		// for sqlplus, quote the password so that anything that has a
		// space or $ doesn't confuse the os.
		boolean isSqlPlus = tool.toLowerCase().startsWith(SQLPLUS.toLowerCase());
		if (isSqlPlus) {
			password = "\"" + password + "\"";
		}
		boolean isKerberos = oracleDbDef.isKerberos();

		// With Kerberos no password is written, giving "user/@target". A blank username becomes
		// "", giving "/@target".
		if (isKerberos) {
			// with Kerberos, a proxy session's client user is passed in brackets
			if (StringUtils.isNotEmpty(username)) {
				// When the lookup returns a name different from the given username, that name
				// replaces it wrapped in brackets, for example "[appuser]".
				String possibleClientUsernameForProxySession = DatabaseBuilder.getClientUsernameForOracleProxySessionOnDemands(username);
				if (!StringUtils.equals(username, possibleClientUsernameForProxySession)) {
					username = "[" + possibleClientUsernameForProxySession + "]";
				}
			} else {
				username = "";
			}
		}

		String connectionString;
		String tnsName = oracleDbDef.getTnsName();
		// A TNS alias wins over a service name, which wins over a SID. Example for sqlplus without
		// Kerberos: scott/"pw"@host:1521/ORCL. For another tool the same definition gives
		// "scott/pw@host:1521/ORCL" with surrounding quotes.
		if (StringUtils.isNotBlank(tnsName)) {
			connectionString = isKerberos ? String.format("%s/@%s", username, tnsName)
					: String.format("%s/%s@%s", username, password, tnsName);
		} else if (StringUtils.isNotEmpty(oracleDbDef.getServiceName())) {
			connectionString = isKerberos
					? String.format("%s/@%s:%d/%s", username, host, port, oracleDbDef.getServiceName())
					: String.format("%s/%s@%s:%d/%s", username, password, host, port,
							oracleDbDef.getServiceName());
		} else if (StringUtils.isNotEmpty(oracleDbDef.getSid())) {
			// The SID form uses a full DESCRIPTION descriptor. Windows wraps it in
			// backslash-escaped double quotes, other systems in single quotes, so the parentheses
			// survive the shell.
			if (SystemUtils.IS_OS_WINDOWS) {
				connectionString = isKerberos
						? String.format(
								"%s/@\\\"(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=%s)(PORT=%d))(CONNECT_DATA=(SID=%s)))\\\"",
								username, host, port, oracleDbDef.getSid())
						: String.format(
								"%s/%s@\\\"(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=%s)(PORT=%d))(CONNECT_DATA=(SID=%s)))\\\"",
								username, password, host, port, oracleDbDef.getSid());
			} else /* if on *nix */ {
				connectionString = isKerberos
						? String.format(
								"%s/@'(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=%s)(PORT=%d))(CONNECT_DATA=(SID=%s)))'",
								username, host, port, oracleDbDef.getSid())
						: String.format(
								"%s/%s@'(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=%s)(PORT=%d))(CONNECT_DATA=(SID=%s)))'",
								username, password, host, port, oracleDbDef.getSid());
			}
		} else {
			// Thrown when none of TNS name, service name or SID is set.
			throw new RuntimeException("Unknown connection identifier for: " + oracleDbDef.getName());
		}

		if (!isSqlPlus) {
			connectionString = "\"" + connectionString + "\"";
		}
		return connectionString;
	}

	/**
	 * This method will return a connection string to use for psql connections.
	 * 
	 * @param dbDef    this contains the identifying info about the database you
	 *                 are connecting to
	 * @param password this is the password for the identified database
	 * @return the connection URL
	 */
	public static String psqlConnectionString(DatabaseDef dbDef, String password) {
		// Only the type is checked here. The URL itself is built by PsqlChange.connectionUrl from
		// the username, password, host, port and database name.
		if (!(dbDef instanceof PostgresqlDbDef)) {
			throw new IllegalArgumentException(
					"Expected Postgres DB definition, got: " + dbDef.getClass().getSimpleName());
		}

		PostgresqlDbDef postgresqlDbDef = (PostgresqlDbDef) dbDef;

		return PsqlChange.connectionUrl(dbDef.getUsername(), password, dbDef.getHostname(), dbDef.getPort(),
				postgresqlDbDef.getDatabase());
	}
}
