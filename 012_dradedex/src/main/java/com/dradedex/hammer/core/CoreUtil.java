/*
 * Static helpers for a database deployment tool that handle four jobs: naming and creating
 * timestamped output folders and SQL files, reading and writing text files in UTF-8 or in an
 * encoding detected from the bytes, flattening exception chains and log files into messages, and
 * reading flags from system properties. getOutputSqlFile builds a dated folder path with
 * getDateBasedFolderPath and passes it to createSqlFileObject, which takes the timestamp for the
 * file name back out of that folder's name. The class keeps no mutable state; the only shared
 * values are the constants and the logger.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.impl.ProjectImpl;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.utils.DradedexDateUtils;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.PasswordStripping;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;
import org.eclipse.emf.ecore.xml.type.internal.DataValue;
import org.mozilla.universalchardet.UniversalDetector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreUtil {

	/**
	 * Matches '<', an optional '?', then any text up to the nearest '>', provided the first
	 * character after that is not 'p'. For example "<b>" and "</b>" match, but "<p>" and "<pre>"
	 * do not. "</p>" still matches, because the lookahead sees '/'.
	 */
	public static final String HTML_TAGS = "<\\??(?!p).+?>"; //$NON-NLS-1$
	private final static String DRADEDEX_FORECAST_RULES = "DRADEDEX_FORECAST_RULES";
	public static final String LIQUIBASE_LOG_LEVEL_PROPERTY = "LIQUIBASE_LOG_LEVEL";

	private static final Logger logger = LoggerFactory.getLogger(CoreUtil.class);

	/**
	 * Returns null when the output folder cannot be created or the temp file fails. Otherwise it
	 * returns a File object that is not yet created on disk in the deploy case, and a temp file
	 * deleted at JVM exit in the other case.
	 */
	public static File createSqlFileObject(String dbName, String operationPrefix, boolean generateDeploySql, File generatedSqlDir) {
		File sqlFile = null;
		if (generateDeploySql) {
			if (!generatedSqlDir.exists()) {
				boolean created = generatedSqlDir.mkdirs();
				// mkdirs returns false when another process created the folder first, so the
				// folder is checked again before the method gives up.
				if (!created && !generatedSqlDir.exists()) {
					logger.warn("Unable to create output SQL directory " + generatedSqlDir.getAbsolutePath()); //$NON-NLS-1$
					return null;
				}
			}

			// The folder name must split on '_' into at least four parts, or indexing parts[3]
			// throws ArrayIndexOutOfBoundsException. Parts 2 and 3 are rejoined so the file
			// carries the same timestamp as its folder.
			String[] parts = generatedSqlDir.getName().split("_"); //$NON-NLS-1$
			String timeStamp = parts[2] + "_" + parts[3]; //$NON-NLS-1$
			String fileName = formattedTimestampedString(operationPrefix, dbName, timeStamp) + ".sql"; //$NON-NLS-1$
			sqlFile = new File(generatedSqlDir, fileName);
		} else {
			try {
				sqlFile = File.createTempFile("outputSQL", ".sql"); //$NON-NLS-1$//$NON-NLS-2$
				sqlFile.deleteOnExit();
			} catch (IOException ioe) {
				logger.warn("Unable to create output SQL file", ioe);
				return null;
			}
		}

		return sqlFile;
	}

	public static String readFileToString(File file) throws IOException {
		// DRADEDEX_ENCODING is declared further down, but it is a static final field set during
		// class initialization, so it is already set when this runs.
		return readFileToString(file, DRADEDEX_ENCODING);
	}
	
	public static String detectEncodingAndReadFileToString(File file) throws IOException {
		String encoding = CoreUtil.detectEncoding(file);
		return readFileToString(file, encoding);
	}
	
	public static String readFileToString(File file, String encoding) throws IOException {
		return FileUtils.readFileToString(file, encoding);
	}

	public static void writeStringToFile(File file, String contents) throws IOException {
		writeStringToFile(file, contents, DRADEDEX_ENCODING);
	}
	
	public static void writeStringToFile(File file, String contents, String encoding) throws IOException {
		FileUtils.writeStringToFile(file, contents, encoding);
	}
	
	
	public static String getDuration(Date startDate, Date endDate) {
		// The flags drop leading and trailing zero units. For example, a gap of 90500 ms gives "1
		// minute 30 seconds", and the leftover milliseconds are not shown.
		return DurationFormatUtils.formatDurationWords(endDate.getTime() - startDate.getTime(), true, true);
	}
	
	
	public static String timeStampedFile(String prefix, String dbname) {
		String timeStamp = DradedexDateUtils.getDradedexCommonDateFormat().format(Calendar.getInstance().getTime());
		return formattedTimestampedString(prefix, dbname, timeStamp);
	}

	private static String formattedTimestampedString(String prefix, String dbname, String timeStamp) {
		return String.format("%s_%s_%s", prefix, dbname, timeStamp);
	}

	public static String formatDateForUniqueNames(Date date) {
		DateFormat dateFormatter = DradedexDateUtils.getDradedexCommonDateFormat();
		String resultDate = dateFormatter.format(date);
		return resultDate;
	}

	/**
	 * Tries baseDir/prefix_stamp, then appends _1, _2 and so on while the candidate exists. The
	 * folder is created with forceMkdir, which throws IOException if it cannot be made.
	 */
	public static File createUniqueWorkingDirectory(File baseDir, Date date, String prefix) throws IOException {

		int count = 0;
		File workingDir = null;
		if (prefix != null) {
			workingDir = new File(baseDir, prefix + "_" + formatDateForUniqueNames(date)); //$NON-NLS-1$
		} else {
			workingDir = new File(baseDir, formatDateForUniqueNames(date));
		}
		while (workingDir.exists() && count < 10) {
			count++;
			if (prefix != null) {
				workingDir = new File(baseDir, prefix + "_" + formatDateForUniqueNames(date) + "_" + count); //$NON-NLS-1$
			} else {
				workingDir = new File(baseDir, formatDateForUniqueNames(date) + "_" + count); //$NON-NLS-1$
			}
		}

		// After suffix _10, count equals 10, and the base directory itself is used and returned.
		if (count == 10) {
			logger.error("Unable to create unique timestamp directory.  Using base directory " + baseDir.getAbsolutePath()); //$NON-NLS-1$
			workingDir = baseDir;
		}

		FileUtils.forceMkdir(workingDir);

		return workingDir;
	}

	public static void logExceptionToFile(Exception e, File logFile) {
		String exceptionTrace = DradedexExceptionUtils.getFullStackTrace(e);
		List<String> logContents = new ArrayList<String>();
		logContents.add(exceptionTrace);
		try {
			// The true argument appends to the log file instead of replacing it. Write failures
			// are swallowed, so logging never raises an error to the caller.
			FileUtils.writeLines(logFile, logContents, true);
		} catch (IOException ioe) {
			// ignore
		}
	}

	public static List<String> getExceptionMessages(Throwable e) {
		// use a set to remove duplicate messages
		Set<String> exceptionMessageSet = Sets.newLinkedHashSet();
		// Walks the cause chain from the outermost throwable inward. Each message line becomes one
		// entry, and the linked set keeps first-seen order while dropping repeated lines.
		for (Throwable t = e;
				// iterate through the exceptions causes until we don't find anymore
				t != null; t = t.getCause()) {
			String message = t.getMessage();
			if (message != null) {
				// normalize line endings and split the message into lines
				message = message.replaceAll("\r\n", "\n"); //$NON-NLS-1$//$NON-NLS-2$
				String[] messages = message.split("\n"); //$NON-NLS-1$
				for (String msg : messages) {
					// remove all occurences of an open or close parenthesis
					msg = msg.replaceAll("\\(", ""); //$NON-NLS-1$//$NON-NLS-2$
					msg = msg.replaceAll("\\)", ""); //$NON-NLS-1$//$NON-NLS-2$
					exceptionMessageSet.add(msg);
				}
			}
		}

		// turn the set into a list before returning
		List<String> exceptionMessages = Lists.newArrayList(exceptionMessageSet);
		return exceptionMessages;
	}
	
	/**
	 * Wraps one log line as an INFO message stamped with the current time.
	 */
	private static Message message(String line) {
		Message m = ForecastModelFactory.eINSTANCE.createMessage();
		m.setTime(new Date());
		m.setText(line);
		m.setLevel(Level.INFO);
		return m;
	}

	public static void copyLog(DeployResult result, File tempLogFile) throws IOException {
		// Runs before reading so the lines copied into the result come from the file after
		// PasswordStripping has processed it. readLines(File) decodes with the platform default
		// charset.
		PasswordStripping.stripPasswordsFromFile(tempLogFile);
		for (String line : FileUtils.readLines(tempLogFile)) {
			result.getLog().add(message(line));
		}
	}


	public static String getUsername() {
		return System.getProperty("user.name"); // $NON-NLS-1$
	}

	public static boolean rulesEngineOn() {
		return ProjectImpl.rulesEngineOn();
	}
	
	public static String getLiquibaseLogLevel() {
		return System.getProperty(LIQUIBASE_LOG_LEVEL_PROPERTY, "INFO");
	}
	
	public static boolean dradedexForecastRulesOn() {
		String useDradedexRules = System.getProperty(DRADEDEX_FORECAST_RULES);
		// Only the value "true", in any letter case, turns the flag on; a missing property counts
		// as off.
		if(useDradedexRules != null && "true".equals(useDradedexRules.toLowerCase())) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces all html tags matching the HTML_TAGS string, with the string given as the second parameter.
	 * @param text
	 * @param replacement
	 * @return
	 */
	public static String replaceAllHtmlTags(String text, String replacement) {
		// Null and empty input are returned as they are, so replaceAll is never called on null.
		if(StringUtils.isEmpty(text)) {
			return text;
		}
		return text.replaceAll(HTML_TAGS, replacement);
	}

	public static boolean filterTable(String [] tablesToFilter, String tableName) {
		for(String tableNameToFilter : tablesToFilter) {
			// This is a prefix match, so the entry "LOG" filters both "LOG" and "LOG_ARCHIVE". An
			// empty entry filters every table.
			if(tableName.startsWith(tableNameToFilter)) {
				return true;
			}
		}
		return false;
	}


	    /**
	     * Returns true only when the database hands back a connection. Any exception, including a
	     * ClassCastException when the connection is not a JdbcConnection, is rethrown as
	     * DatabaseUnavailableException.
	     */
	    public static boolean testConnect(Database database) throws DatabaseUnavailableException {
		JdbcConnection jdbcConnection = null;
		try {
			jdbcConnection = (JdbcConnection) database.getConnection();
			if (jdbcConnection != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			throw new DatabaseUnavailableException(e.getMessage(), e);
		}
	}
	
	public static String fixInvalidCharacters(String s) {
	       StringBuilder out = new StringBuilder();
	       // Steps by code point so supplementary characters, which take two chars, are kept
	       // whole. Unpaired surrogates fall outside every allowed range and are dropped.
	       for (int i = 0; i < s.length(); ) {
	         int c = s.codePointAt(i);
	         // Keeps tab, newline, carriage return and the XML 1.0 character ranges, but drops
	         // U+FFFD, which is otherwise inside the allowed range.
	         if (c != 0xfffd && ((c == 0x9) || (c == 0xa) || (c == 0xd) || (c >= 0x20 && c <= 0xd7ff) || (c >= 0xe000 && c <= 0xfffd) || (c >= 0x10000 && c <= 0x10ffff))) {
	             out.append(Character.toChars(c));
	         }
	         i+=Character.charCount(c);
	       }
	       return out.toString();
	}
	
	public final static String DRADEDEX_ENCODING = StandardCharsets.UTF_8.toString();

	public static File getOutputSqlFile(DatabaseDef dbDef, String operationPrefix, Date date, boolean generateSql) {
		// The definition must be contained in a Project, or the cast fails. The result lands at
		// <project>/Reports/<dated path>/<op>_<db>_<timestamp>.sql.
		Project project = (Project) dbDef.eContainer();
		File projectDir = ProjectStructure.getProjectDir(project);
		File reportsDir = new File(projectDir, "Reports"); //$NON-NLS-1$
		String dateBasedPath = getDateBasedFolderPath(dbDef.getName(), operationPrefix, date);
		File generatedSqlDir = new File(reportsDir, dateBasedPath);
		return createSqlFileObject(dbDef.getName(), operationPrefix, generateSql, generatedSqlDir);
	}

	/**
	 * Returns null for a null or missing file. A read failure becomes a RuntimeException whose
	 * message is the full stack trace.
	 */
	public static String readSQL(File sqlFile) {
		if (sqlFile != null && sqlFile.exists()) {
			try {
				return readFileToString(sqlFile);
			} catch (Exception e) {
				throw new RuntimeException(DradedexExceptionUtils.getFullStackTrace(e));
			}
		}
		return null;
	}
	
	public static String getDateBasedFolderPath(String databaseName, String operationName, Date date) {
		DateFormat dateBasedPathFormat;
		if (date == null) {
			date = Calendar.getInstance().getTime();
		}

		// Produces the year, a slash, then the month number and the month's abbreviated name in
		// the default locale. The leaf folder name repeats the operation, database and timestamp
		// so createSqlFileObject can read the timestamp back from it.
		dateBasedPathFormat = new SimpleDateFormat("yyyy/MM-MMM");
		String datePart = dateBasedPathFormat.format(date);
		String leafFolderName = operationName + "_" + databaseName + "_" + formatDateForUniqueNames(date);
		String subfolderPath = String.format("%s/%s/%s", datePart, databaseName, leafFolderName);
		return subfolderPath;
	}


	/**
	 * Encrypt
	 * @param plaintext
	 * @return base64-encoded value
	 */
	public static String encrypt(String plaintext) {
		try {
			return DataValue.Base64.encode(plaintext.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null; // this should never happen
		}
	}
	
	/**
	 * Decrypt
	 * @param encrypted Base64-encoded value
	 * @return
	 */
	public static String decrypt(String encrypted) {
		byte[] decrypted = null;
		try {
			decrypted = DataValue.Base64.decode(encrypted);
			if(decrypted != null) {
				return new String(decrypted, "UTF-8");
			}
			logger.error("When attempting to decrypt a password, decode returned null");
		} catch (UnsupportedEncodingException e) {
			logger.error("error decoding", e);
		}
		return null;
	}

	public static String detectEncoding(File sourceFile) {
		UniversalDetector detector = new UniversalDetector(null);
		String encoding = null;
		byte[] buf = new byte[4096];
		FileInputStream fis = null;
		int nread;
		try {
			fis = new FileInputStream(sourceFile);
			// Feeds the file to the detector in 4 KB chunks and stops at end of file or once the
			// detector has decided, so large files are usually not read in full.
			while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
				detector.handleData(buf, 0, nread);
			}
			detector.dataEnd();
			encoding = detector.getDetectedCharset();
			// An undecided detector, which is common for plain ASCII text, leads to UTF-8 being
			// used.
			if(StringUtils.isEmpty(encoding)) {
				encoding = DRADEDEX_ENCODING;
			}
		} catch(IOException e) {
			logger.warn("Error reading file " + sourceFile.getAbsolutePath());
			// A read failure returns null rather than a default, so
			// detectEncodingAndReadFileToString will pass null on as the encoding.
			return null;
		} finally {
			if(fis != null) {
				IOUtils.closeQuietly(fis);
			}
		}
		detector.reset();
		
		if(StringUtils.isEmpty(encoding)) {
			logger.warn("Using default encoding of " + DRADEDEX_ENCODING + " for resource file " + sourceFile.getAbsolutePath());
			encoding = DRADEDEX_ENCODING;
		}
		return encoding;
	}
	

	public static void deleteDirIfEmpty(File directory) {
		// Null or missing paths are ignored. A path that is a file makes newDirectoryStream throw,
		// which ends in the warning below instead of a deletion.
		if (directory == null || !directory.exists()) {
			return;
		}
		try {
			Path path = Paths.get(directory.getAbsolutePath());
			if (isDirEmpty(path)) {
				FileUtils.deleteQuietly(directory);
			}
		} catch (IOException e) {
			logger.warn("Error accessing directory " + directory.toString());
		}
	}
	
    public static boolean isDirEmpty(final Path directory) throws IOException {
        try(DirectoryStream<Path> dirStream = Files.newDirectoryStream(directory)) {
            // Opens the directory stream and checks only for a first entry, so large directories
            // are not listed in full.
            return !dirStream.iterator().hasNext();
        }
    }
    
	public static void logOSUserInfo(String message) {
		String hostname;
		try {
			hostname = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			// A host name that cannot be resolved is logged as "<UNKNOWN>" so the banner is still
			// written.
			hostname = "<UNKNOWN>";
		}
		
		logger.info("*******************************************************");
		if(StringUtils.isNotBlank(message)) {
			logger.info(message);
		}
		logger.info("  OS      : " + System.getProperty("os.name"));
		logger.info("  Hostname: " + hostname);
		logger.info("  OS User : " + System.getProperty("user.name"));
		logger.info("*******************************************************");
	}

	public static boolean isInstanceOfAny(Object object, List<Class> classes) {
		// A null object matches no class and gives false.
		if(object != null) {
			for(Class clz : classes) {
				if(clz.isInstance(object)) {
					return true;
				}
			}
		}
		return false;
	}

	public static Properties getProductVersionEnvProps() {
		InputStream inputStream = CoreUtil.class.getClassLoader().getResourceAsStream("product-version.env");
		Properties properties = new Properties();
		try {
			// When the resource is missing, inputStream is null and load throws. The Throwable
			// catch logs it, and an empty Properties is returned.
			properties.load(inputStream);
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
		return properties;
	}
}
