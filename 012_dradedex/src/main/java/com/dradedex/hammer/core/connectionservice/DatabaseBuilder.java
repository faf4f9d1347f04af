/*
 * Builds Liquibase Database objects and plain JDBC connections from a project's DatabaseDef model.
 * The buildDatabase overloads check the credentials and work out the default and tracking schema
 * from the enclosing Project. They then assemble driver properties from several sources:
 * credentials or Kerberos settings, DBOperations defaults, an optional properties file and
 * key=value entries. Finally they hand off to createDatabaseObject, which loads the driver,
 * connects under a timeout, may open a proxy session, expands property expressions in schema names
 * and applies the catalog and schema. A static map counts open connections: createDatabaseObject
 * increments it and closeConnection decrements it, so each built Database should be closed through
 * closeDatabase or closeConnection for allConnectionsClosed to return true. Static helpers also
 * parse "proxy[client]" usernames and map defs or product names to DBType.
 */
package com.dradedex.hammer.core.connectionservice;

import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.H2DbDef;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.driver.DriverConsumer;
import com.dradedex.hammer.core.driver.DriverEntry;
import com.dradedex.hammer.core.driver.DriverManagerSingleton;
import com.dradedex.hammer.core.driver.NoSuchServiceException;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.core.utils.PasswordStripping;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.SimpleTimeLimiter;
import com.google.common.util.concurrent.UncheckedTimeoutException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liquibase.CatalogAndSchema;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.krb5.Config;
import sun.security.krb5.KrbException;

public class DatabaseBuilder {

	/**
	 * Name of the Integer system property that createDatabaseConnection reads as the connect
	 * timeout in seconds.
	 */
	private static final String DRADEDEX_CONNECTION_CALL_TIMEOUT = "DRADEDEX_CONNECTION_CALL_TIMEOUT";

	/**
	 * Open-connection counts keyed by DatabaseConnection.toString(), not by the raw URL.
	 * createDatabaseObject adds one per build and closeConnection subtracts one. Entries are only
	 * removed by resetOpenConnectionsCount, so a fully closed key stays in the map with the value
	 * 0.
	 */
	private static Map<String, Integer> openConnections = Maps.newHashMap();

	static final Logger logger = LoggerFactory.getLogger("com.dradedex.hammer.core.connectionservice.DatabaseBuilder");

	/**
	 * Captures the part before the brackets of a "proxy[client]" username; for example "app[rpt]"
	 * yields "app". A name without brackets does not match.
	 */
	private static final Pattern PROXY_USER_NAME_PATTERN = Pattern.compile("(.*)\\[.*]");
	/**
	 * Captures the text inside the final brackets; for example "app[rpt]" yields "rpt". The greedy
	 * leading .* makes the last "[" the one that counts.
	 */
	private static final Pattern PROXY_CLIENT_USER_NAME_PATTERN = Pattern.compile(".*\\[(.*)]");

	public static DatabaseConnection buildConnection(final DatabaseDef dbRef) throws DatabaseException {
		// Goes through the private overload, so a lone project schema becomes both the catalog and
		// the schema. The returned connection is counted and should be released with
		// closeConnection.
		return buildDatabase(dbRef, new Properties()).getConnection();
	}

	/**
	 * Build a Dradedex Hammer Liquibase Database from a DatabaseDef. The caller
	 * *must* always properly close this database connection via a call to
	 * {@link #closeConnection}.
	 * 
	 * @return Database
	 */
	public static Database buildDatabase(DatabaseDef dbDef) throws DatabaseException {
		String url = dbDef.getUrl();
		// For delayed-credential defs, a cancelled provider or a blank stored username stops the
		// build before any driver is loaded or connection attempted.
		if (dbDef instanceof DelayedCredentialDbDef) {
			CredentialProvider provider = ((DelayedCredentialDbDef) dbDef).getCredentialProvider();
			if (provider != null) {
				if (provider.isCancelled()) {
					throw new DatabaseException("The CredentialProvider has been cancelled");
				}
			}
			// Reads the "username" attribute through the EMF reflective API rather than through
			// getUsername.
			EStructuralFeature esf = dbDef.eClass().getEStructuralFeature("username");
			String value = (String) dbDef.eGet(esf);
			if (StringUtils.isBlank(value)) {
				throw new DatabaseException("cancel (username missing)");
			}
		}
		String username = dbDef.getUsername();
		// Missing credentials are reported as "cancel" only for delayed-credential defs. Other def
		// types continue, and buildProps simply leaves out a null user or password.
		if (StringUtils.isEmpty(username) && dbDef instanceof DelayedCredentialDbDef) {
			throw new DatabaseException("cancel (username missing)");
		}

		String password = dbDef.getPassword();
		if (StringUtils.isEmpty(password) && dbDef instanceof DelayedCredentialDbDef) {
			throw new DatabaseException("cancel (password missing)");
		}
		// The URL is checked after the credentials, so a cancelled or missing credential is
		// reported ahead of a missing URL.
		if (StringUtils.isBlank(url)) {
			throw new DatabaseException("Unable to determine the URL for database '" + dbDef.getName() + "'");
		}
		String driver = dbDef.getDriver();
		String defaultCatalogName = dbDef.getDefaultCatalogName();
		String defaultSchemaName = dbDef.getDefaultSchemaName();
		String trackingSchemaName = null;
		// databaseClass stays null on this path, so createDatabaseObject skips clearing and
		// re-registering the DatabaseFactory.
		String databaseClass = null;
		String driverPropertiesProperty = dbDef.getDriverPropertiesProperty();
		String driverPropertiesFile = null;
		// The def names a system property whose value is a file path. For example, if the def
		// names "db.props" and the JVM runs with -Ddb.props=/cfg/a.properties, that file is merged
		// into the driver properties.
		if (driverPropertiesProperty != null) {
			driverPropertiesFile = System.getProperty(driverPropertiesProperty);
		}
		PropertyExpander propertyExpander = null;
		// A def that is not contained in a Project gets no schema defaults, no tracking schema and
		// no property expander.
		Project project = (Project) dbDef.eContainer();
		if (project != null) {
			// only propertyExpander for STANDARD DbDefs
			if (dbDef.getDbDefType().equals(DbDefType.STANDARD)) {
				// if the project has exactly one schema and isMultiSchema is
				// false, use it as defaultSchemaName
				if (ProjectUtil.schemasDefinedInProject(project)) {
					Collection<String> schemaNames = ProjectUtil.getSchemaNames(project);
					// With multiSchema false and exactly one schema, for example {"APP"}, that
					// name replaces the def's default schema. With zero or several schemas, the
					// def's own value is kept.
					if (!project.isMultiSchema()) {
						if (schemaNames.size() == 1) {
							String[] array = schemaNames.toArray(new String[] {});
							// defaultCatalogName is left unchanged here
							defaultSchemaName = array[0];
						}
					}
				}
				if (project.isSetTrackingSchema()) {
					trackingSchemaName = project.getTrackingSchema();
				}
				// This may take a one-shot expander left on the project, which is then cleared;
				// see getPropertyExpander.
				propertyExpander = getPropertyExpander((DatabaseDef) dbDef, project);
			}
		}
		// Properties are layered in order: credentials, then DBOperations defaults, then the file,
		// then the def's connection properties. A key set by a later source overwrites the same
		// key from an earlier one.
		Properties driverProperties = loadDriverProperties(dbDef, url, driverPropertiesFile);
		addDbDefConnectionProperties(dbDef, driverProperties);

		// createDatabaseObject is doing the makePropertyExpanderWork
		return createDatabaseObject(dbDef, url, driver, defaultCatalogName, defaultSchemaName, trackingSchemaName,
				databaseClass, propertyExpander, driverProperties);
	}

	/**
	 * Build a dradedex hammer liquibase Database from a DatabaseDef for
	 * {@link #buildConnection}. Unlike the public variant, a single project
	 * schema is used as both default catalog and default schema name. The
	 * caller *must* always properly close this database connection via a call
	 * to {@link #closeConnection}.
	 * 
	 * @return Database
	 */
	private static Database buildDatabase(final DatabaseDef dbDef, Properties properties) throws DatabaseException {
		String url = dbDef.getUrl();
		// Unlike the public overload, this one rejects only a missing password on a
		// delayed-credential def. It does not check for a cancelled provider, a username or a
		// blank URL.
		if (StringUtils.isEmpty(dbDef.getPassword()) && dbDef instanceof DelayedCredentialDbDef) {
			throw new DatabaseException("cancel (password missing.)");
		}

		String driver = dbDef.getDriver();
		String defaultCatalogName = dbDef.getDefaultCatalogName();
		String defaultSchemaName = dbDef.getDefaultSchemaName();
		String trackingSchemaName = null;
		PropertyExpander propertyExpander = null;
		Project project = (Project) dbDef.eContainer();
		if (project != null) {
			// only propertyExpander for STANDARD DbDefs
			if (dbDef.getDbDefType().equals(DbDefType.STANDARD)) {
				// if the project has exactly one schema and isMultiSchema is
				// false, use it as defaultCatalogName and defaultSchemaName
				if (ProjectUtil.schemasDefinedInProject(project)) {
					Collection<String> schemaNames = ProjectUtil.getSchemaNames(project);
					if (!project.isMultiSchema()) {
						if (schemaNames.size() == 1) {
							String[] array = schemaNames.toArray(new String[] {});
							// For schemas {"APP"}, both names become "APP", so
							// setSchemaAndCatalogName later also calls setCatalog("APP") on the
							// connection.
							defaultCatalogName = array[0];
							defaultSchemaName = array[0];
						}
					}
				}
				if (project.isSetTrackingSchema()) {
					trackingSchemaName = project.getTrackingSchema();
				}
				propertyExpander = getPropertyExpander((DatabaseDef) dbDef, project);
			}
		}

		String databaseClass = null;

		String driverPropertiesProperty = dbDef.getDriverPropertiesProperty();
		String driverPropertiesFile = null;
		if (driverPropertiesProperty != null) {
			driverPropertiesFile = System.getProperty(driverPropertiesProperty);
		}

		Properties driverProperties = loadDriverProperties(dbDef, url, driverPropertiesFile);
		addDbDefConnectionProperties(dbDef, driverProperties);

		// createDatabaseObject is doing the makePropertyExpanderWork
		return createDatabaseObject(dbDef, url, driver, defaultCatalogName, defaultSchemaName, trackingSchemaName,
				databaseClass, propertyExpander, driverProperties);
	}

	/**
	 * Hands out a pending expander stored on the project exactly once by clearing it. The next
	 * build then falls back to a new SchemaPropertyExpander built from this def's contexts and
	 * labels.
	 */
	private static PropertyExpander getPropertyExpander(DatabaseDef dbRef, Project project) {
		PropertyExpander propertyExpander = null;
		if (project.getPropertyExpander() != null) {
			propertyExpander = project.getPropertyExpander();
			project.setPropertyExpander(null);
		} else {
			Contexts contexts = new Contexts(dbRef.getContexts());
			LabelExpression labels = new LabelExpression(dbRef.getLabels());
			propertyExpander = new SchemaPropertyExpander(project, contexts, labels);
		}
		return propertyExpander;
	}

	/**
	 * Applies the post connect attributes of the DatabaseDef to the wrapped
	 * JDBC connection.
	 * 
	 * @param targetDb Must be a targetDb {@link DatabaseDef}
	 * @param database {@link Database} refernce
	 */
	public static void setPostConnectAttributes(DatabaseDef targetDb, Database database) {
		// The cast limits this to Databases that wrap a JdbcConnection; any other
		// DatabaseConnection type fails with ClassCastException.
		JdbcConnection connection = (JdbcConnection) database.getConnection();
		targetDb.setPostConnectAttributes(connection.getWrappedConnection());
	}
	
	private static void addDbDefConnectionProperties(DatabaseDef targetDb, Properties driverProperties) {
		EList<String> connectionProperties = targetDb.getConnectionProperties();
		for (String keyValueString : connectionProperties) {
			// Each entry must split into exactly two parts. "a=b=c" gives three and "a=" gives
			// one, because split drops trailing empty strings; both are logged and skipped.
			String[] parts = keyValueString.split("=");
			if (parts.length != 2) {
				logger.error("DatabaseDef " + targetDb.getName() + 
						" has non-parsable ConnectionProperties value '" + keyValueString + 
						"'. Each string should look like [key]=[value]");
			} else {
				String key = parts[0];
				String value = parts[1];
				// These entries are applied last, so they override same-named keys such as "user"
				// that came from buildProps or the properties file.
				driverProperties.put(key, value);
			}
		}

		// Set after the loop, so it replaces any v$session.program supplied through the connection
		// properties.
		if (targetDb instanceof OracleDbDef) {
			// Identifies the client program in Oracle's v$session view.
			driverProperties.setProperty("v$session.program", "Dradedex Client");
		}
	}

	private static Database createDatabaseObject(DatabaseDef dbDef, String url, String driverClassName,
			String defaultCatalogName, String defaultSchemaName, String trackingSchemaName, String databaseClass,
			PropertyExpander propertyExpander, Properties driverProperties) throws DatabaseException {

		if (logger.isDebugEnabled()) {
			logger.debug("createDatabaseObject...");
		}
		Connection connection;

		ClassLoader classLoader = Database.class.getClassLoader();
		DatabaseFactory factory = DatabaseFactory.getInstance();
		// With an explicit database class, the shared singleton registry is emptied and holds only
		// that implementation. This affects every later findCorrectDatabaseImplementation call
		// through the factory.
		if (databaseClass != null) {
			factory.clearRegistry();
			try {
				factory.register((Database) Class.forName(databaseClass, true, classLoader).newInstance());
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException exception) {
				throw wrap(url, exception);
			}
		}

		Driver driverObject = null;
		try {
			// A null driver class is resolved from the URL. The class is then loaded by
			// loadDatabaseDriverBy, and any failure in either step lands in the catch below.
			driverClassName = setDriverClassNameIfNeeded(url, driverClassName, factory);
			driverObject = loadDatabaseDriverBy(driverClassName);
		} catch (Exception exception) {
			/*
			 * Combine all the exception messages of the cause chain into one.
			 */
			StringBuilder buffer = new StringBuilder();
			Throwable throwable = exception;
			// When the exception has a cause, every non-null message along the chain goes on its
			// own line. For example, a wrapper "load failed" caused by "class X not found" gives
			// two lines. Without a cause, only the top message is used.
			if (throwable.getCause() != null) {
				while (throwable != null) {
					if (throwable.getMessage() != null) {
						buffer.append(throwable.getMessage()).append("\n");
					}
					throwable = throwable.getCause();
				}
			} else {
				buffer.append(exception.getMessage());
			}
			throw new DatabaseException(
					"Cannot find database driver for " + PasswordStripping.prepareCredentialsForPresentation(url) + "\n" + buffer.toString(),
					exception);
		}
		// Status messages are only logged. If the DriverConsumer service is missing, the build
		// fails with a DatabaseException.
		reportAboutDriverStatus(driverClassName, driverObject);
		connection = createDatabaseConnection(url, driverProperties, driverObject);
		
		// The proxy session is opened straight after connecting and before any schema or catalog
		// is set on the connection.
		openProxyConnectionIfNeeded(connection, dbDef);

		if (StringUtils.isNotEmpty(defaultSchemaName)) {
			// Expands a schema name holding a property expression early, so it can be set on the
			// connection before a real Database exists. It only does this with a
			// SchemaPropertyExpander and uses a connection-less Database from buildDatabaseSimple.
			// A failure is only logged, and the unexpanded name passes on to the later checks.
			if (SchemaUtil.schemaNameHasProperty(defaultSchemaName)) {
				if (propertyExpander instanceof SchemaPropertyExpander) {
					try {
						Database database = buildDatabaseSimple(dbDef);
						Collection<String> expandedSchema = propertyExpander.expandPropertyExpressions(database,
								Collections.singletonList(defaultSchemaName));
						defaultSchemaName = expandedSchema.iterator().next();
					} catch (Exception ignore) {
						logger.info(String.format("Failed to expand schema: %s, got: %s", defaultSchemaName, ignore));
					}
				}
			}
		}
		
		// First attempt at setting the schema. Its failures are logged rather than thrown;
		// setSchemaAndCatalogName below applies the final names again and does throw.
		setDefaultSchemaOnConnection(connection, defaultSchemaName, url);

		if (logger.isDebugEnabled()) {
			logger.debug("connection successful");
		}
		JdbcConnection jdbcConnection = new JdbcConnection(connection);
		// The factory picks the Liquibase implementation from the live connection. A null result
		// is thrown with credentials stripped from the URL.
		Database database = factory.findCorrectDatabaseImplementation((DatabaseConnection) jdbcConnection);
		if (database == null) {
			throw new UnsupportedOperationException(PasswordStripping.prepareCredentialsForPresentation(url));
		}
		if (propertyExpander != null) {
			// Schema, catalog and tracking names are expanded in one call. The three next() calls
			// assume the expander returns one result per input, in input order.
			if (defaultSchemaName != null || defaultCatalogName != null || trackingSchemaName != null) {
				Collection<String> schemaNames = Lists.newArrayList(
						new String[] { defaultSchemaName, defaultCatalogName, trackingSchemaName });
				Collection<String> expandedSchemaNames = propertyExpander.expandPropertyExpressions(database,
						schemaNames);
				Iterator<String> stringIterator = expandedSchemaNames.iterator();
				defaultSchemaName = stringIterator.next();
				defaultCatalogName = stringIterator.next();
				trackingSchemaName = stringIterator.next();
			}
		}
		// Blank or whitespace-only names become null, so setCatalog and setSchema are skipped for
		// them and the Database defaults are set to null.
		String catalogName = StringUtils.trimToNull(defaultCatalogName);
		String schemaName = StringUtils.trimToNull(defaultSchemaName);
		// Any expression still present after expansion aborts the build. The connection opened
		// above is not added to openConnections, because counting happens only at the end.
		if (SchemaUtil.schemaNameHasProperty(schemaName) || SchemaUtil.schemaNameHasProperty(catalogName)) {
			throw new DatabaseException("The schema " + schemaName + " contains unexpanded property expressions");
		}
		if ((trackingSchemaName != null) && SchemaUtil.schemaNameHasProperty(trackingSchemaName)) {
			String errorMsg = "The tracking schema " + trackingSchemaName + 
					" contains unexpanded property expressions" + "\n" + 
					"It is STRONGLY RECOMMENDED that 'context' be used to control property expressions in schema names" + "\n" + 
					"Using 'label' settings for this can result in properties not being expanded during convert_sql.groovy and deployPackager.groovy";
			throw new DatabaseException(errorMsg);
		}

		setSchemaAndCatalogName(url, connection, catalogName, schemaName);

		database.setDefaultCatalogName(catalogName);
		database.setDefaultSchemaName(schemaName);

		// If the database supports schemas, the tracking name is split into catalog and schema
		// parts, and the catalog is applied only when one is found. Otherwise the whole value is
		// used as the Liquibase catalog.
		if (!StringUtils.isEmpty(trackingSchemaName)) {
			if (database.supportsSchemas()) {
				CatalogAndSchema catalogAndSchema = CatalogAndSchemaUtil.splitToCatalogAndSchema(trackingSchemaName);
				database.setLiquibaseSchemaName(catalogAndSchema.getSchemaName());
				if (catalogAndSchema.getCatalogName() != null) {
					database.setLiquibaseCatalogName(catalogAndSchema.getCatalogName());
				}
			} else {
				database.setLiquibaseCatalogName(trackingSchemaName);
			}
		}

		// The count is keyed by the connection's toString(). For example, a first build gives 1
		// and a second build with the same key gives 2; closeConnection must see the same string
		// to decrement.
		String urlKey = database.getConnection().toString();
		int count = 0;
		if (openConnections.containsKey(urlKey)) {
			count = openConnections.get(urlKey).intValue();
		}
		openConnections.put(urlKey, ++count);
		logger.debug("Open " + count + " : successful connection to database URL " + PasswordStripping.prepareCredentialsForPresentation(url));

		return database;
	}
	
	/**
	 * Only usernames in "proxy[client]" form trigger this. For "app[rpt]", the connection was
	 * opened as "app" (see buildProps) and a proxy session for "rpt" is opened here with proxy
	 * type 1.
	 */
	private static void openProxyConnectionIfNeeded(Connection connection, DatabaseDef dbDef) throws DatabaseException {
		final String username = dbDef.getUsername();
		if (username != null) {
			final Matcher matcher = PROXY_CLIENT_USER_NAME_PATTERN.matcher(username);
			if (matcher.matches()) {
				final String proxyClientUsername = matcher.group(1);

				logger.info("Found proxy user connection to be made using client username {}", proxyClientUsername);
				final Properties proxyProps = new Properties();
				proxyProps.put("PROXY_USER_NAME", proxyClientUsername);
				try {
					// The method is looked up reflectively on the connection's runtime class. A
					// driver without openProxySession(int, Properties) fails with
					// NoSuchMethodException, which is reported as a DatabaseException.
					final Method method = connection.getClass().getMethod("openProxySession", int.class, Properties.class);
					method.setAccessible(true);
					// proxy type 1: proxy by user name
					method.invoke(connection, 1, proxyProps);
					logger.info("Connection is using proxy session now: {}", isProxySession(connection));
				} catch (Exception e) {
					// Reflective invocation wraps the driver's error in an exception whose own
					// message is usually empty, so the cause's message is used instead.
					String errorMsg = e.getLocalizedMessage();
					if (StringUtils.isEmpty(errorMsg)) {
						errorMsg = e.getCause().getLocalizedMessage();
					}
					throw new DatabaseException("Could not open proxy session on OracleDatabase: " + errorMsg, e);
				}
			}
		}
	}

	private static boolean isProxySession(Connection connection) throws DatabaseException {
		try {
			// Called only for the log line above. Its DatabaseException is caught by the caller's
			// catch block and re-reported as a failure to open the proxy session.
			final Method method = connection.getClass().getMethod("isProxySession");
			method.setAccessible(true);
			return (Boolean) method.invoke(connection);
		} catch (Exception e) {
			String errorMsg = e.getLocalizedMessage();
			if (StringUtils.isEmpty(errorMsg)) {
				errorMsg = e.getCause().getLocalizedMessage();
			}
			throw new DatabaseException("Could not check if connection is using proxy session: " + errorMsg, e);
		}
	}

	private static String setDriverClassNameIfNeeded(String url, String driverClassName, DatabaseFactory factory) {
		// A null class name is looked up as the factory's default driver for the URL. If it is
		// still null, a RuntimeException is thrown, which createDatabaseObject turns into "Cannot
		// find database driver".
		if (driverClassName == null) {
			driverClassName = factory.findDefaultDriver(url);
		}

		if (driverClassName == null) {
			throw new RuntimeException("Driver class was not specified and could not be determined from the url ("
					+ PasswordStripping.prepareCredentialsForPresentation(url) + ")");
		}
		return driverClassName;
	}

	private static void reportAboutDriverStatus(String driverClassName, Driver driverObject) throws DatabaseException
	{
		// Status messages for the driver class are joined with commas and logged at debug level.
		if (driverObject != null) {
			final DriverConsumer driverConsumer = new DriverConsumer();
			try {
				final List<String> statusMessages = driverConsumer.getStatus(driverClassName);
				if (!statusMessages.isEmpty()) {
					final String messages = StringUtils.join(statusMessages, ",");
					logger.debug(messages);
				}
			} catch (NoSuchServiceException nsse) {
				throw new DatabaseException("Unable to access status message from DriverConsumer", nsse);
			}
		}
	}

	private static Connection createDatabaseConnection(String url, Properties driverProperties, Driver driverObject) throws DatabaseException
	{
		/*
		 * The connect call runs as a time limited task so that a hanging
		 * connection attempt does not block forever.
		 */
		final Callable<Connection> connectionTask = new TimeLimitedConnectCall<>(driverObject, url, driverProperties);
		
		final SimpleTimeLimiter limiter = new SimpleTimeLimiter();
		// With one attempt allowed, the loop runs once, and the messages read "1 of 1".
		final int maxRetries = 1;
		// The timeout is in seconds, read from the Integer system property
		// DRADEDEX_CONNECTION_CALL_TIMEOUT. It defaults to 60 when the property is absent or not a
		// number.
		long connectionTimeout = Integer.getInteger(DRADEDEX_CONNECTION_CALL_TIMEOUT, 60);
		Connection connection = null;
		String lastMessage = null;
		
		for (int retryCount = 1; retryCount <= maxRetries && connection == null; retryCount++) {
			
			try {
				// Any failure other than a timeout is logged with its stack trace, and its message
				// is kept for the final error.
				connection = limiter.callWithTimeout(connectionTask, connectionTimeout, TimeUnit.SECONDS, false);
			} catch (UncheckedTimeoutException e) {
				final String timeoutMsg = String.format("  Timed out after %d seconds while attempting connection %d of %d", connectionTimeout, retryCount, maxRetries);
				logger.warn(timeoutMsg);
				lastMessage = timeoutMsg;
			} catch (Exception e) {
				logger.error(String.format("  Got an exception while attempting connection %d of %d", retryCount, maxRetries), e);
				lastMessage = e.getMessage();
			}
			
		}
		// Reaching here means no attempt produced a connection. The message carries the stripped
		// URL, the driver class and the last recorded message.
		if (connection == null) {
			String fullMessage = "Connection could not be created to " +
							PasswordStripping.prepareCredentialsForPresentation(url) +
							" with driver '" +
							driverObject.getClass().getName() +
							"'. ";
			if (lastMessage != null) {
				fullMessage += "Last message was '" + lastMessage + "'";
			}
			throw new DatabaseException(fullMessage);
		}
		
		// Properties are logged only after a successful connect. The "password" value is redacted;
		// every other key, including Kerberos settings, is printed as-is.
		if (logger.isDebugEnabled()) {
			logger.debug("driverObject is '{}'", driverObject.getClass().getName());
			logger.debug("attempting connection with URL '{}'", PasswordStripping.prepareCredentialsForPresentation(url));
			logger.debug("  connection properties are:");
			for (Map.Entry<Object, Object> entry : driverProperties.entrySet()) {
				Object k = entry.getKey();
				Object v = entry.getValue();
				if (k.equals("password")) {
					v = "***redacted***";
				}
				logger.debug("  '{}' = '{}'", k, v);
			}
		}
		
		return connection;
	}


	/**
	 * Load a JDBC Driver using 3 different means - OSGi via DriverConsumer (whole plugin),
	 * via our DriverManagerSingleton (def on disk) and last ditch classpath (where we
	 * rely entirely on finding whatever is on the classpath already).
	 */
	private static Driver loadDatabaseDriverBy(String driverClassName) throws InstantiationException,
			IllegalAccessException, ClassNotFoundException
	{
		logger.debug("attempting to load driver {} using OSGi DriverConsumer", driverClassName);
		// The first non-null result wins. The classpath step throws ClassNotFoundException if the
		// class is absent, and createDatabaseObject folds that into its combined message.
		Driver driverObject = DriverConsumer.createDriverInstanceOrNull(driverClassName);
		if (driverObject == null) {
			logger.debug("attempting to load driver {} using DriverManagerSingleton/preferences", driverClassName);
			driverObject = DriverManagerSingleton.instance().getInstanceOrNull(driverClassName);
		}
		if (driverObject == null) {
			logger.debug("attempting to load driver {} using classpath loading", driverClassName);
			driverObject = (Driver) Class.forName(driverClassName).newInstance();
		}
		return driverObject;
	}

	/**
	 * Sets the catalog and schema names in the {@link Connection}. If the
	 * Connection driver doesn't support schema switching, the schema is set
	 * with database specific SQL.
	 * 
	 * @param url The URL string used to obtain the Connection, used for error
	 *            reporting
	 * @param connection The {@link Connection} Object
	 * @param catalogName (nullable)
	 * @param schemaName (nullable)
	 */
	private static void setSchemaAndCatalogName(String url, Connection connection, String catalogName, String schemaName)
			throws DatabaseException
	{
		try {
			// The catalog is set whenever it is non-null. The schema falls back to SQL when the
			// driver lacks JDBC setSchema (AbstractMethodError) or reports it as unsupported.
			// Other SQLExceptions are wrapped with the URL.
			if (catalogName != null) {
				connection.setCatalog(catalogName);
			}

			if (!StringUtils.isEmpty(schemaName)) {
				try {
					connection.setSchema(schemaName);
				} catch (AbstractMethodError | SQLFeatureNotSupportedException e) {
					setSchemaManually(url, connection, schemaName);
				}
			}
		} catch (SQLException se) {
			throw wrap(url, se);
		}
	}
	
	private static void setDefaultSchemaOnConnection(Connection connection, String schemaName, String url) {
		// Unlike setSchemaAndCatalogName, this falls back to SQL on any SQLException. If that
		// fallback also fails, the error is only logged and the connection is used without the
		// schema.
		if (schemaName == null || schemaName.isEmpty()) {
			return;
		}
		try {
			connection.setSchema(schemaName);
		} catch (SQLException e) {
			setSchemaManuallyWithExceptionHandling(connection, schemaName, url, String.format("Schema:%s couldn't be initialized due to sqlException. Schema can't be set up manually to connection after sqlException: connection.setSchema(schemaName);", schemaName));
		} catch (AbstractMethodError e) {
			setSchemaManuallyWithExceptionHandling(connection, schemaName, url, String.format("Schema:%s couldn't be initialized due to sqlException. Schema can't be set up manually to connection after abstractMethodError", schemaName));
		}
	}

	private static void setSchemaManuallyWithExceptionHandling(Connection connection, String schemaName, String url, String format) {
		try {
			// Only SQLException from the fallback is swallowed and logged with the supplied
			// message; other runtime failures propagate.
			setSchemaManually(url, connection, schemaName);
		} catch (SQLException sqlException) {
			logger.error(format, sqlException);
		}
	}

	public static void closeDatabase(Database database) throws DatabaseException
	{
		// A null Database is ignored; otherwise its connection is closed and its open count
		// decreased.
		if (database != null) {
			closeConnection(database.getConnection());
		}
	}

	public static void closeConnection(DatabaseConnection connection) throws DatabaseException
	{
		// Null or already closed connections are skipped without touching the counts. The URL and
		// key are read before close(). An unknown key is logged at info level, except for URLs
		// starting with "offline:".
		if (connection != null && !connection.isClosed()) {
			String url = connection.getURL();
			String urlKey = connection.toString();
			connection.close();
			int count = 0;
			if (openConnections.containsKey(urlKey)) {
				count = openConnections.get(urlKey).intValue();
				// Decrements without removing the entry, so a key closed as often as it was opened
				// stays in the map with the value 0.
				count--;
				openConnections.put(urlKey, count);
				logger.debug("Close " + count + " : " + PasswordStripping.prepareCredentialsForPresentation(url));
			} else {
				/*
				 * Don't warn for offline connections
				 */
				if (!url.startsWith("offline:")) {
					logger.info("URL " + PasswordStripping.prepareCredentialsForPresentation(url) + " does not have an open connection");
				}
				return;
			}
		}

	}

	public static boolean allConnectionsClosed()
	{
		// Returns true when every count is zero or below, including when the map is empty.
		Set<Map.Entry<String, Integer>> entries = openConnections.entrySet();
		for (Iterator<Map.Entry<String, Integer>> iter = entries.iterator(); iter.hasNext();) {
			Map.Entry<String, Integer> entry = iter.next();
			Integer value = entry.getValue();
			if (value.intValue() > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return The number of open database connections for a URL (or 0 if no
	 *         connections are open for that URL
	 */
	public static int getOpenConnectionsCount(String url)
	{
		// The argument is looked up as given. Keys are the DatabaseConnection.toString() values
		// recorded by createDatabaseObject, so a string in another form returns 0.
		if (url == null) {
			return 0;
		}
		if (openConnections.containsKey(url)) {
			return openConnections.get(url).intValue();
		} else {
			return 0;
		}
	}

	public static void resetOpenConnectionsCount()
	{
		// After clearing, closing a connection opened earlier goes to the "does not have an open
		// connection" branch instead of decrementing.
		openConnections.clear();
	}

	/**
	 * Turns on verbose SQL Server JDBC driver logging to the console.
	 */
	private static void addSqlServerDriverLogging()
	{
		// Each call attaches another ConsoleHandler to the driver logger. The removal method below
		// only sets the level to OFF and leaves the handlers attached.
		java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.microsoft.sqlserver.jdbc");
		logger.setLevel(Level.FINER);
		ConsoleHandler handler = new ConsoleHandler();
		logger.addHandler(handler);
		handler.setLevel(Level.ALL);
	}

	private static void removeSqlServerDriverLogging()
	{
		java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.microsoft.sqlserver.jdbc");
		logger.setLevel(Level.OFF);
	}

	/**
	 * Try to find the Jar file (or plugins directory) that this DatabaseDef's
	 * driver was loaded from. It's ok if this returns <code>null</code>.
	 */
	public static File findDriverJar(DatabaseDef dbDef)
	{
		// If the OSGi DriverConsumer supplies the driver, the result is a "plugins" directory. It
		// sits beside the eclipse.launcher file, or two levels above LAUNCHER_PATH; for example,
		// /opt/app/bin/launcher gives /opt/app/plugins. Otherwise the result is the jar of the
		// DriverManagerSingleton entry, or null.
		File file = null;
		String driverClassName = dbDef.getDriver();
		Driver driverObject = DriverConsumer.createDriverInstanceOrNull(driverClassName);
		if (driverObject == null) {
			DriverEntry de = DriverManagerSingleton.instance().getDriverEntryOrNull(driverClassName);
			if (de != null) {
				file = new File(de.jarFilename);
			}
		} else {
			String installPath = System.getProperty("eclipse.launcher");
			File installFile = new File(StringUtils.defaultString(installPath));
			File parent = installFile.getParentFile();
			// An unset eclipse.launcher becomes new File(""), which does not exist, so
			// LAUNCHER_PATH is tried; without it, the method returns null.
			if (!installFile.exists()) {
				String customPath = System.getProperty("LAUNCHER_PATH");
				if (StringUtils.isEmpty(customPath)) {
					return null;
				} else {
					installFile = new File(customPath);
					parent = installFile.getParentFile().getParentFile();
				}
			}
			file = new File(parent, "plugins");
		}
		return file;
	}

	private static Properties loadDriverProperties(DatabaseDef dbDef, String url, String driverPropertiesFile)
			throws DatabaseException {
		Properties driverProperties = buildProps(dbDef);

		try {
			// DBOperations is built only to add database-specific defaults to the properties. The
			// file is loaded afterwards, so its keys override those defaults.
			DBOperations operations = DBOperationsFactory.createInstance(dbDef,
					ObjectQuotingStrategy.LEGACY, /* format is irrelevant */ "");
			operations.setDriverProperties(driverProperties);
			if (driverPropertiesFile != null) {
				loadProperties(driverPropertiesFile, driverProperties);
			}
		} catch (IOException ioe) {
			throw wrap(url, ioe);
		}

		return driverProperties;
	}

	/**
	 * Sets the schema by executing the database specific set schema SQL.
	 */
	private static void setSchemaManually(String url, Connection connection, String name) throws SQLException {
		// Quoting follows the connection's own identifier quote string. A blank SQL statement from
		// DBOperations means nothing is executed.
		String quoteString = connection.getMetaData().getIdentifierQuoteString();
		DBOperations operations = DBOperationsFactory.createOperations(url,
				ObjectQuotingStrategy.LEGACY, quoteString, false);
		String sql = StringUtils.trimToNull(operations.getSetSchemaSQL(name));
		if (sql != null) {
			try(PreparedStatement ps = connection.prepareStatement(sql)) {
				ps.execute();
			}
		}
	}

	private static DatabaseException wrap(String msg, String url, Exception e) {
		// Produces messages such as "Connection to  [<stripped url>] failed due to <message>",
		// keeping the original exception as the cause.
		return new DatabaseException(
			msg
				+ " ["
				+ PasswordStripping.prepareCredentialsForPresentation(url)
				+ "] failed due to "
				+ e.getMessage(), e
		);
	}

	private static DatabaseException wrap(String url, Exception e) {
		return wrap("Connection to ", url, e);
	}

	private static void loadProperties(String driverPropertiesFile, Properties driverProperties) throws IOException {
		File propertiesFile = new File(driverPropertiesFile);
		// A missing file raises RuntimeException rather than IOException, so it escapes the
		// IOException wrapping in loadDriverProperties.
		if (propertiesFile.exists()) {
			try (FileInputStream stream = new FileInputStream(propertiesFile)) {
				driverProperties.load(stream);
			}
		} else {
			throw new RuntimeException("Can't open JDBC Driver specific properties from the file: '" + driverPropertiesFile + "'");
		}
	}

	private static Driver findDriver(DatabaseDef def) throws InstantiationException, IllegalAccessException, ClassNotFoundException, DriverNotFoundException
	{
		String className;
		// Oracle defs use the driver class named on the def. Other defs ignore that setting and
		// take the factory's default driver for the URL.
		if (def instanceof OracleDbDef) {
			OracleDbDef oracleDbDef = (OracleDbDef)def;
			className = oracleDbDef.getDriver();
		} else {
			DatabaseFactory databaseFactory = DatabaseFactory.getInstance();
			className = databaseFactory.findDefaultDriver(def.getUrl());
		}
		return findDriver(className);
	}

	private static Driver findDriver(String driverClassName) throws InstantiationException, IllegalAccessException, ClassNotFoundException, DriverNotFoundException
	{
		// Uses the same three lookup steps, in the same order, as loadDatabaseDriverBy.
		Driver driver = DriverConsumer.createDriverInstanceOrNull(driverClassName);
		if (driver == null) {
			driver = DriverManagerSingleton.instance().getInstanceOrNull(driverClassName);
		}
		if (driver == null) {
			driver = (Driver)Class.forName(driverClassName).newInstance();
		}
		if (driver == null) {
			throw new DriverNotFoundException(driverClassName);
		}
		return driver;
	}

	public static Connection buildPlainConnection(DatabaseDef def) throws DatabaseException
	{
		try {
			// Connects directly with no timeout, no schema setup and no entry in openConnections.
			// The caller closes the returned JDBC Connection itself.
			Driver driverObject = findDriver(def);
			Properties props = buildProps(def);
			logger.debug("building plain connection to dbDef '{}' with user '{}' at URL {}",
					def.getName(), props.getProperty("user"), PasswordStripping.prepareCredentialsForPresentation(def.getUrl()));
			Connection connection = driverObject.connect(def.getUrl(), props);
			openProxyConnectionIfNeeded(connection, def);
			return connection;
		} catch (DatabaseException e) {
			throw e;
		} catch (Exception e) {
			// Checked failures such as a missing driver class are rethrown as DatabaseException
			// using their localized message.
			throw new DatabaseException(e.getLocalizedMessage(), e);
		}
	}

	public static String getQuoteString(Database database, DatabaseDef def) throws DatabaseException {
		try {
			// Any failure, including a non-JDBC connection, becomes a DatabaseException that names
			// the stripped URL but not the cause.
			JdbcConnection cn = (JdbcConnection) database.getConnection();
			String quoteString = cn.getMetaData().getIdentifierQuoteString();
			return quoteString;
		} catch (Exception e) {
			throw new DatabaseException("Could not get quote string for " + PasswordStripping.prepareCredentialsForPresentation(def.getUrl()));
		}
	}

	private static Properties buildProps(DatabaseDef def)
	{
		Properties driverProperties = new Properties();

		// Kerberos defs get no password property. For Oracle, a "proxy[client]" username such as
		// "app[rpt]" is sent as user "app"; the client part is applied later by
		// openProxyConnectionIfNeeded.
		boolean isKerberos = def instanceof OracleDbDef && ((OracleDbDef) def).isKerberos();
		if (isKerberos) {
			setupKerberos(def, driverProperties);
		} else {
			String username = def.getUsername();
			if (username != null) {
				if (def instanceof OracleDbDef) {
					driverProperties.put("user", getProxyUsernameForOracleProxySessionOnDemands(username));
				} else {
					driverProperties.put("user", username);
				}
			}
	
			String password = def.getPassword();
			if (password != null) {
				driverProperties.put("password", password);
			}
		}

		return driverProperties;
	}

	/**
	 * Returns the proxy user part of a "proxy[client]" username, or the
	 * username itself if it has no such form.
	 */
	public static String getProxyUsernameForOracleProxySessionOnDemands(String username)
	{
		final Matcher matcher = PROXY_USER_NAME_PATTERN.matcher(username);
		if (matcher.matches()) {
			return matcher.group(1);
		} else {
			return username;
		}
	}

	public static String getClientUsernameForOracleProxySessionOnDemands(final String username) {
		// For "app[rpt]" this returns "rpt"; a plain "app" is returned unchanged.
		final Matcher matcher = PROXY_CLIENT_USER_NAME_PATTERN.matcher(username);
		if (matcher.matches()) {
			return matcher.group(1);
		} else {
			return username;
		}
	}

	public static DBType getDatabaseType(DatabaseDef databaseDef) {
		// A def that matches none of the listed types, or a null def, maps to UNKNOWN.
		if (databaseDef == null) {
			return DBType.UNKNOWN;
		} else if (databaseDef instanceof OracleDbDef) {
			return DBType.ORACLE;
		} else if (databaseDef instanceof SqlServerDbDef) {
			return DBType.MSSQL;
		} else if (databaseDef instanceof PostgresqlDbDef) {
			return DBType.POSTGRES;
		} else if (databaseDef instanceof Db2DbDef) {
			return DBType.DB2;
		} else if (databaseDef instanceof MysqlDbDef) {
			return DBType.MY_SQL;
		} else if (databaseDef instanceof H2DbDef) {
			return DBType.H2;
		} else {
			return DBType.UNKNOWN;
		}
	}

	public static DBType getDatabaseType(Database database) {
		// Substring checks run on the lowercased product name, and the first match wins. For
		// example, "Microsoft SQL Server" maps to MSSQL, and a name containing both "db2" and "h2"
		// maps to DB2.
		String databaseProductName = database.getDatabaseProductName().toLowerCase();
		if (databaseProductName.contains("oracle")) {
			return DBType.ORACLE;
		} else if (databaseProductName.contains("db2")) {
			return DBType.DB2;
		} else if (databaseProductName.contains("h2")) {
			return DBType.H2;
		} else if (databaseProductName.contains("sql server")) {
			return DBType.MSSQL;
		} else if (databaseProductName.contains("mysql")) {
			return DBType.MY_SQL;
		} else if (databaseProductName.contains("postgresql")) {
			return DBType.POSTGRES;
		} else {
			return DBType.UNKNOWN;
		}
	}

	public static void resetSchemaOnConnection(Collection<String> schemaNames, Database database) throws DatabaseException {
		// Assumption: There is only one schema
		if (schemaNames.size() > 0) {
			try {
				Iterator<String> iterator = schemaNames.iterator();
				String schemaName = iterator.next();
				JdbcConnection connection = (JdbcConnection) database.getConnection();
				String catalogName = connection.getCatalog();
				setSchemaAndCatalogName(connection.getURL(), connection.getWrappedConnection(), catalogName, schemaName);
				database.setDefaultSchemaName(schemaName);
				database.setLiquibaseSchemaName(schemaName);
				database.setDefaultCatalogName(catalogName);
				database.setLiquibaseCatalogName(catalogName);
			} catch (DatabaseException dbe) {
				throw new DatabaseException(dbe);
			}
		}
	}

	public static Database buildDatabaseSimple(DatabaseDef dbDef)
	{
		// Builds a Database by its id string with no connection attached; createDatabaseObject
		// uses it for the early expansion of the schema name.
		DBOperations dbOp = DBOperationsFactory.createInstance(dbDef, null, null);
		return DatabaseFactory.getInstance().getDatabase(dbOp.getDbIdString());
	}

	private static void setupKerberos(DatabaseDef dbDef, Properties driverProperties)
	{
		// A stored password is rejected because Kerberos authentication is used instead. The
		// "user" property is set only for a "proxy[client]" name; for example, "app[rpt]" sends
		// "app" and a plain name is not sent.
		if (StringUtils.isNotEmpty(dbDef.getPassword())) {
			throw new RuntimeException("Can't configure Oracle Database to use Kerberos network authentication protocol. Credentials in DbDef were used -- not allowed");
		}
		String username = dbDef.getUsername();
		if (StringUtils.isNotEmpty(username)) {
			String clientUserName = getProxyUsernameForOracleProxySessionOnDemands(username);
			if (!StringUtils.equals(username, clientUserName)) {
				driverProperties.put("user", clientUserName);
			}
		}
		driverProperties.put("oracle.net.authentication_services", "( KERBEROS5 )");
		driverProperties.put("oracle.net.kerberos5_mutual_authentication", true);
		boolean kerberosConfigFound = false;
		// The config location is taken from DDB_KRB5_CONFIG first, then KRB5_CONFIG. It is written
		// to the JVM-wide java.security.krb5.conf system property, which affects every later
		// Kerberos use in the process.
		String ddbKerberosConfigFilePath = System.getenv("DDB_KRB5_CONFIG");
		String defaultKerberosConfigFilePath = System.getenv("KRB5_CONFIG");
		if (StringUtils.isNotEmpty(ddbKerberosConfigFilePath)) {
			logger.debug("DDB_KRB5_CONFIG property specified, config file location is '{}'", ddbKerberosConfigFilePath);
			System.setProperty("java.security.krb5.conf", ddbKerberosConfigFilePath);
			kerberosConfigFound = true;
		}
		if (!kerberosConfigFound && StringUtils.isNotEmpty(defaultKerberosConfigFilePath)) {
			logger.debug("KRB5_CONFIG property specified, config file location is '{}'",
					defaultKerberosConfigFilePath);
			System.setProperty("java.security.krb5.conf", defaultKerberosConfigFilePath);
			kerberosConfigFound = true;
		}
		if (!kerberosConfigFound) {
			throw new RuntimeException(
					"Dradedex DB can not locate the Kerberos configuration file (krb5.conf).  Dradedex DB looks for the file location in\n"
							+ "two environment variables: KRB5_CONFIG or DDB_KRB5_CONFIG.  Please set one of these environment\n"
							+ "variables before proceeding. For more information consult the Dradedex DB documentation.\n");
		}

		boolean krbCacheFound = false;
		// The cache location is taken from DDB_KRB5CCNAME, then KRB5CCNAME, then
		// libdefaults/default_ccache_name in the krb5 config. The first one found becomes
		// oracle.net.kerberos5_cc_name.
		String ddbKrbCacheFilePath = System.getenv("DDB_KRB5CCNAME");
		String defaultKrbCacheFilePath = System.getenv("KRB5CCNAME");

		if (StringUtils.isNotEmpty(ddbKrbCacheFilePath)) {
			logger.debug("DDB_KRB5CCNAME property is specified, cache file location is " + ddbKrbCacheFilePath);
			driverProperties.setProperty("oracle.net.kerberos5_cc_name", ddbKrbCacheFilePath);
			krbCacheFound = true;
		}
		if (!krbCacheFound && StringUtils.isNotEmpty(defaultKrbCacheFilePath)) {
			logger.debug("KRB5CCNAME property is specified, cache file location is " + defaultKrbCacheFilePath);
			driverProperties.setProperty("oracle.net.kerberos5_cc_name", defaultKrbCacheFilePath);
			krbCacheFound = true;
		}
		if (!krbCacheFound) {
			String krbConfigFilePath = System.getProperty("java.security.krb5.conf");
			logger.debug(
					"DDB_KRB5CCNAME and KRB5CCNAME properties are not specified, trying to get kerberos cache file location from kerberos config, 'krb5' file location - "
							+ krbConfigFilePath);
			try {
				// An invalid config is only logged at debug level here; the build then fails with
				// the missing-cache error below.
				Config krbConfig = Config.getInstance();
				boolean cacheEntryExists = krbConfig.exists(new String[] { "libdefaults", "default_ccache_name" });
				if (cacheEntryExists) {
					String krbCacheFilePathFromConfig = krbConfig
							.get(new String[] { "libdefaults", "default_ccache_name" });
					logger.debug("Default kerberos cache file location found in `krb5` config, cache file location - "
							+ krbCacheFilePathFromConfig);
					driverProperties.setProperty("oracle.net.kerberos5_cc_name", krbCacheFilePathFromConfig);
					krbCacheFound = true;
				} else {
					logger.debug("Can not find 'default_ccache_name' property in 'krb5' config file, file located at - "
							+ krbConfigFilePath);
				}
			} catch (KrbException e) {
				logger.debug("Kerberos config file is invalid, please check config file, file location is "
						+ krbConfigFilePath);
			}
		}
		if (!krbCacheFound) {
			throw new RuntimeException("Dradedex DB can not locate the Kerberos cache file.  Dradedex DB looks for the file location in\n"
									+ "two environment variables: DDB_KRB5CCNAME or KRB5CCNAME. If it does not specified, Dradedex DB looks in value from Kerberos configuration file.\n"
									+ "Please set one of these environment variables before proceeding and also check 'krb5.conf' file. For more information consult the Dradedex DB documentation.\n");
		}
	}
}
