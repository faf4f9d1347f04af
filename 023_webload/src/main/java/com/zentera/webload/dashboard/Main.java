/*
 * Wires up and runs the dashboard's REST server. start reads path, database and auth settings from
 * properties, creates any missing base tables, starts the database service provider, and registers
 * resources, filters and injectable services with Jersey on the JDK HTTP server. main then waits
 * on a latch until stopNow counts it down, and exits the process. The server and provider are
 * static state shared by start, stopNow and isRunning. Every request passes BasicAuthFilter, which
 * sets a security context for the configured user, and CorsFilter adds CORS headers to each
 * response.
 */
package com.zentera.webload.dashboard;

import com.zentera.webload.dashboard.provider.CustomExceptionMapper;
import com.zentera.webload.dashboard.service.AnalyticsService;
import com.zentera.webload.dashboard.service.LicenseService;
import com.zentera.webload.dashboard.service.LocationsService;
import com.zentera.webload.dashboard.service.LogsService;
import com.zentera.webload.dashboard.service.MetricsService;
import com.zentera.webload.dashboard.service.RenderDataService;
import com.zentera.webload.dashboard.service.SessionService;
import com.zentera.webload.dashboard.service.ShutdownService;
import com.zentera.webload.reporter.database.Database;
import com.zentera.webload.reporter.services.ConfigService;
import com.zentera.webload.reporter.services.ConfigServiceImpl;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;
import com.zentera.webload.reporter.services.FileUploader;
import com.zentera.webload.reporter.services.FileUploaderImpl;
import com.zentera.webload.reporter.services.MeasurementImporter;
import com.zentera.webload.reporter.services.MeasurementImporterImpl;
import com.zentera.webload.reporter.services.SessionRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriBuilder;

import org.glassfish.jersey.internal.inject.AbstractBinder;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.filter.RolesAllowedDynamicFeature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the dashboard REST server on loopback from a settings file (first argument, default
 * webload-dashboard.properties), and stops it on /shutdown.
 */
public class Main {

	private static final Logger log = LoggerFactory.getLogger(Main.class);

	/**
	 * Null before start and again after stopNow; isRunning reads it without taking the lock.
	 */
	private static HttpServer server;
	private static DatabaseServiceProvider databaseServiceProvider;
	/**
	 * Set here so stopNow works even if start never ran, and start replaces it for each run.
	 */
	private static CountDownLatch stopped = new CountDownLatch(1);

	public static void main(String[] args) throws Exception {
		// The default path is relative to the working directory. A missing file makes main fail
		// with an IOException before anything starts.
		Properties settings = loadSettings(args.length > 0 ? args[0] : "webload-dashboard.properties");
		URI uri = start(settings);
		log.info("Dashboard server listening on {}", uri);
		// Blocks until stopNow counts the latch down, for example through stopLocal.
		stopped.await();
		// worker pools (importer, analyze) are not daemon threads
		System.exit(0);
	}

	public static Properties loadSettings(String path) throws IOException {
		// Keys missing from the file fall back to the defaults written in start.
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			settings.load(in);
		}
		return settings;
	}

	public static synchronized URI start(Properties settings) {
		// absolute, since the programs in binDir run with binDir as their working directory
		File dataRoot = new File(settings.getProperty("dataRoot", "data")).getAbsoluteFile();
		// The upload and resources roots default to subdirectories of dataRoot, so the default
		// data gives data/sessions and data/resources under the working directory, unless set
		// explicitly.
		File uploadRoot = new File(settings.getProperty("uploadRoot", new File(dataRoot, "sessions").getPath())).getAbsoluteFile();
		File resourcesRoot = new File(settings.getProperty("resourcesRoot", new File(dataRoot, "resources").getPath())).getAbsoluteFile();
		File binDir = new File(settings.getProperty("binDir", "bin")).getAbsoluteFile();

		// auth.user and auth.password have no default and may be null. trackUsage is true only
		// when its text is true in any case, and any other value counts as false.
		ConfigService configService = new ConfigServiceImpl(
				settings.getProperty("db.driver", "org.postgresql.Driver"),
				settings.getProperty("db.host", "127.0.0.1"),
				settings.getProperty("db.port", "5432"),
				settings.getProperty("db.name", "webload"),
				settings.getProperty("db.user", "postgres"),
				settings.getProperty("db.password", ""),
				settings.getProperty("auth.user"),
				settings.getProperty("auth.password"),
				settings.getProperty("auth.role", "USER"),
				settings.getProperty("allowedOrigin", "*"),
				uploadRoot, resourcesRoot, binDir, dataRoot,
				Boolean.parseBoolean(settings.getProperty("trackUsage", "false")));

		// Failures are only logged, so start goes on, and any problem shows up later when the
		// database is used.
		createBaseSchema(configService);
		Database database = new Database(configService.getDriver(), configService.getHost(), configService.getPort(),
				configService.getName(), configService.getUser(), configService.getPassword());
		DatabaseServiceProvider provider = new DatabaseServiceProvider();
		provider.setDatabase(database);
		provider.start();
		// Kept in the static field only after it has started, so stopNow never stops a provider
		// that is not running.
		databaseServiceProvider = provider;

		FileUploader fileUploader = new FileUploaderImpl(uploadRoot, binDir, configService);
		MeasurementImporter measurementImporter = new MeasurementImporterImpl(database, binDir);
		SessionRunner sessionRunner = new SessionRunner();

		// Jersey creates these resource classes, and the binder below lets them inject the single
		// service instances built here, so every request shares them.
		ResourceConfig config = new ResourceConfig(SessionService.class, AnalyticsService.class, LicenseService.class,
				LocationsService.class, LogsService.class, MetricsService.class, RenderDataService.class,
				ShutdownService.class, CustomExceptionMapper.class);
		config.register(MultiPartFeature.class);
		config.register(JacksonFeature.class);
		// Makes @RolesAllowed check the role that BasicAuthFilter grants; a request without valid
		// credentials keeps its default security context.
		config.register(RolesAllowedDynamicFeature.class);
		config.register(new BasicAuthFilter(configService));
		config.register(new CorsFilter(configService.getAllowedOrigin()));
		config.register(new AbstractBinder() {
			@Override
			protected void configure() {
				bind(configService).to(ConfigService.class);
				bind(provider).to(DatabaseServiceProvider.class);
				bind(fileUploader).to(FileUploader.class);
				bind(measurementImporter).to(MeasurementImporter.class);
				bind(sessionRunner).to(SessionRunner.class);
			}
		});

		// With port 0 a free port is bound, which is why the URI returned is rebuilt from the port
		// actually in use.
		URI uri = UriBuilder.fromUri("http://" + settings.getProperty("host", "127.0.0.1") + "/")
				.port(Integer.parseInt(settings.getProperty("port", "8080"))).build();
		// A fresh latch for each start lets the server start again after a stop.
		stopped = new CountDownLatch(1);
		// The two-argument factory starts the server listening at once.
		server = JdkHttpServerFactory.createHttpServer(uri, config);
		return UriBuilder.fromUri(uri).port(server.getAddress().getPort()).build();
	}

	/**
	 * Creates the base tables (base-schema.sql) when they are missing, before the database
	 * migrations run on connect.
	 */
	static void createBaseSchema(ConfigService configService) {
		String url = "jdbc:postgresql://" + configService.getHost() + ":" + configService.getPort() + "/"
				+ configService.getName();
		try (InputStream in = Database.class.getResourceAsStream("base-schema.sql");
				Connection connection = DriverManager.getConnection(url, configService.getUser(), configService.getPassword());
				Statement statement = connection.createStatement()) {
			// Whole-line comments starting with -- are stripped first, and the script is then
			// split at every semicolon, so no statement may contain a semicolon inside a string or
			// body.
			String script = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
			for (String sql : script.split(";")) {
				// Skips the empty piece after the last semicolon and any blank gaps.
				if (!sql.isBlank()) {
					statement.execute(sql);
				}
			}
		} catch (IOException | SQLException e) {
			// Logged and not rethrown, so a failed schema setup does not stop start.
			log.error("Cannot create the base schema in " + url, e);
		}
	}

	/**
	 * Stops the server shortly after the current request has been answered.
	 */
	public static void stopLocal() {
		// The 200 ms delay runs on its own thread, so the calling request can finish its response
		// before the server goes down.
		Thread stopper = new Thread(() -> {
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and still stops the server.
				Thread.currentThread().interrupt();
			}
			stopNow();
		}, "dashboard-stop");
		stopper.start();
	}

	/**
	 * Repeat calls are harmless: both fields are nulled after they stop, and counting down a latch
	 * already at zero does nothing.
	 */
	public static synchronized void stopNow() {
		if (server != null) {
			log.info("Stopping dashboard server");
			server.stop(0);
			server = null;
		}
		if (databaseServiceProvider != null) {
			databaseServiceProvider.stop();
			databaseServiceProvider = null;
		}
		stopped.countDown();
	}

	public static boolean isRunning() {
		return server != null;
	}

	/**
	 * HTTP Basic authentication against the configured user; an authenticated request gets the
	 * configured role, which @RolesAllowed checks.
	 */
	@Priority(Priorities.AUTHENTICATION)
	static class BasicAuthFilter implements ContainerRequestFilter {
		private final ConfigService configService;

		BasicAuthFilter(ConfigService configService) {
			this.configService = configService;
		}

		@Override
		public void filter(ContainerRequestContext request) {
			String header = request.getHeaderString("Authorization");
			// The scheme is matched case-insensitively. A missing or non-Basic header passes on
			// unauthenticated instead of being rejected, and @RolesAllowed then refuses protected
			// resources.
			if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
				return;
			}
			// Invalid Base64 makes decode throw IllegalArgumentException, which leaves the filter.
			String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
			// Splits at the first colon, so the password may itself contain colons; for example,
			// admin:a:b gives the user admin and the password a:b.
			int colon = decoded.indexOf(':');
			// Without a configured user, no credentials are accepted.
			if (colon < 0 || configService.getAuthUser() == null) {
				return;
			}
			String user = decoded.substring(0, colon);
			String password = decoded.substring(colon + 1);
			if (!user.equals(configService.getAuthUser()) || !password.equals(configService.getAuthPassword())) {
				return;
			}
			// Carries over the secure flag of the original context.
			boolean secure = request.getSecurityContext().isSecure();
			request.setSecurityContext(new SecurityContext() {
				@Override
				public Principal getUserPrincipal() {
					return () -> user;
				}

				@Override
				public boolean isUserInRole(String role) {
					// Only the one configured role is granted.
					return role.equals(configService.getAuthRole());
				}

				@Override
				public boolean isSecure() {
					return secure;
				}

				@Override
				public String getAuthenticationScheme() {
					return SecurityContext.BASIC_AUTH;
				}
			});
		}
	}

	/**
	 * Adds CORS headers to every response Jersey produces, with a single configured origin that
	 * defaults to *.
	 */
	static class CorsFilter implements ContainerResponseFilter {
		private final String allowedOrigin;

		CorsFilter(String allowedOrigin) {
			this.allowedOrigin = allowedOrigin;
		}

		@Override
		public void filter(ContainerRequestContext request, ContainerResponseContext response) {
			// putSingle replaces any value a resource has already set for the header.
			response.getHeaders().putSingle("Access-Control-Allow-Origin", allowedOrigin);
			response.getHeaders().putSingle("Access-Control-Allow-Headers",
					"origin, content-type, accept, authorization, X-Grafana-Org-Id");
			response.getHeaders().putSingle("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS, HEAD");
		}
	}
}
