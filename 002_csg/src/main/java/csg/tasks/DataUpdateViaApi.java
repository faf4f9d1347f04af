/*
 * Runs a background update that pulls the user's geocaching data from the Geocaching Live api,
 * plus elevations from a Google api, into the local database, then shows a report. doInBackground
 * first builds and checks gcApi (checkApi), then matches the configured username (checkUser), and
 * only if both pass runs nine import steps in a fixed order, one progress phase each. The
 * anonymous status listener is given to gcApi and also written by the import methods: it maps
 * phase progress onto overall task progress and keeps the last call status, which doInBackground
 * copies into a report label after each step. Each import method catches its own checked failures
 * and turns them into an error status, so one failing step does not stop the later ones.
 */
package csg.tasks;

import csg.CsgApp;
import csg.DataUpdateReport;
import csg.datamodel.Geocache;
import csg.datamodel.Log;
import csg.datamodel.Member;
import csg.datamodel.Trackable;
import csg.datamodel.UserProfile;
import csg.datamodel.WayPoint;
import csg.exceptions.DesDecodingException;
import csg.exceptions.GeocacheLimitExceededException;
import csg.exceptions.GeocachingLiveApiStatusException;
import csg.exceptions.GoogleApiStatusException;
import csg.exceptions.WebServiceStatusException;
import csg.persistence.Persistence;
import csg.presentation.tablemodels.CacheTableModel;
import csg.util.DESCoder;
import csg.util.PropertyBag;
import csg.webservices.AbstractApiStatusListener;
import csg.webservices.ApiCallStatus;
import csg.webservices.geocachingliveapi.ApiAuthorization;
import csg.webservices.geocachingliveapi.GeocachingLiveApi;
import csg.webservices.geocachingliveapi.LiveApiProductionConfiguration;
import csg.webservices.googleapi.GoogleApi;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;
import org.joda.time.DateTime;

/**
 * @brief task for retrieving data via api
 */
public class DataUpdateViaApi extends AbstractCsgTask {

	private static final Logger LOGGER = Logger.getRootLogger();
	/** number of tasks to do in backround */
	private static final int TASKS_TO_DO = 9;
	private static final String EMPTY = "";
	/** predefined status messages */
	private static final String CACHELIMITS_EXCEEDED = "Abruflimit der Api für Geocaches erreicht";
	private static final String API_ERROR = "Fehler in der Api";
	private static final String DATABASE_ERROR = "Datenbankfehler";
	private static final String SERVER_ERROR = "Verbindung zum Server nicht erfolgreich";
	private static final String NO_NEW_DATA = "Keine neuen Daten vorhanden";
	/** properties necessary for access to api */
	private final transient Properties properties = PropertyBag.getInstance()
			.getProperties();
	/** persistence layer */
	private transient Persistence persistence;
	/** geocaching.com api */
	private transient GeocachingLiveApi gcApi;
	/** cache table */
	private final transient CacheTableModel cacheTableModel;
	/**
	 * @brief status listener
	 * @details listens to changes of task status and propagates them to the
	 *          status-bar
	 */
	private final transient AbstractApiStatusListener apiStatusListener = new AbstractApiStatusListener() {

		@Override
		public void setProgress(final int progress) {
			// Scales progress against the listener's target to a 0..100 share, then offsets it by
			// the phase. Example: target 50, progress 25, phase 3 gives round(50.0) + 300 = 350,
			// on a 0..900 scale when phasesTotal is 9.
			DataUpdateViaApi.this.setTaskProgress((int) Math
					.round((double) progress / target * 100.0)
					+ phase * 100, 0, phasesTotal * 100);
		}

		@Override
		public void setMainStatus(final String mainStatus) {
			// Stored so that setStatusMessage can prefix later sub-messages with it.
			this.mainStatus = mainStatus;
			DataUpdateViaApi.this.setMessage(mainStatus);
		}

		@Override
		public void setStatusMessage(final String status) {
			// An empty status shows the main status alone. Otherwise it is appended, as in
			// "Importiere Fundlogs - <status>".
			DataUpdateViaApi.this.setMessage(mainStatus
					+ (status.isEmpty() == true ? EMPTY : " - " + status));
		}

		@Override
		public void setPhase(final int phase) {
			this.phase = phase;
			// Starting a new phase resets the bar to the beginning of that phase's slice.
			setProgress(0);
		}
	};

	/**
	 * @brief constructor
	 * @param application
	 *            the application for which the method is called
	 * @param parent
	 *            parent component for dialogs
	 * @param cacheTableModel
	 *            cacheTable to update
	 */
	public DataUpdateViaApi(final Application application,
			final JComponent parent, final CacheTableModel cacheTableModel) {
		super(application, parent);
		this.cacheTableModel = cacheTableModel;
	}

	/**
	 * @brief main-task performing data retrieval
	 * @return null
	 */
	@Override
	protected Object doInBackground()
			throws DesDecodingException, WebServiceStatusException,
			GeocachingLiveApiStatusException, IOException, SQLException {
		// Shown before the api checks, so any authorization or connection dialogs appear under
		// this heading.
		apiStatusListener.setMainStatus("Aktualisierung der Daten");
		persistence = Persistence.getInstance();
		LOGGER.info("Running task DataUpdateViaApi");
		// Short-circuit order matters: checkUser calls gcApi, which only exists after checkApi
		// succeeds. If either check fails, nothing is imported and no report is shown.
		if (checkApi() && checkUser()) {
			int currentTaskNumber = 1;
			// The total must be set before the first setPhase, because setPhase calls setProgress,
			// and setProgress uses phasesTotal as the bar's maximum.
			apiStatusListener.setPhasesTotal(TASKS_TO_DO);
			apiStatusListener.setPhase(currentTaskNumber++);
			// Keys are the ApiCallStatus codes used below: 0 for ok, 1 for warn, 2 for error. If
			// an image fails to load, the IOException leaves doInBackground before any import
			// runs.
			final Map<Integer, ImageIcon> statusIcon = new HashMap<Integer, ImageIcon>() {

				private static final long serialVersionUID = 4141824331535098031L;

				{
					put(0,
							new ImageIcon(ImageIO.read(CsgApp.class
									.getResourceAsStream("resources/ok.png"))));
					put(1,
							new ImageIcon(ImageIO.read(CsgApp.class
									.getResourceAsStream("resources/warn.png"))));
					put(2,
							new ImageIcon(ImageIO.read(CsgApp.class
									.getResourceAsStream("resources/error.png"))));
				}
			};

			final DataUpdateReport report = new DataUpdateReport(null, true);
			// Every step follows the same pattern: set phase and heading, run the import, then
			// copy the listener's current status text and its matching icon into that step's
			// report label. Logs are imported first because importNewCaches derives its cache
			// codes from the stored logs.
			apiStatusListener.setMainStatus("Importiere Fundlogs");
			importNewCacheLogs();
			report.getNewFindLogsLabel().setText(
					apiStatusListener.getStatus().getText());
			report.getNewFindLogsLabel().setIcon(
					statusIcon.get(apiStatusListener.getStatus().getStatus()));
			apiStatusListener.setPhase(currentTaskNumber++);
			apiStatusListener.setMainStatus("Importiere neue Caches");
			importNewCaches();
			report.getNewCachesLabel().setText(
					apiStatusListener.getStatus().getText());
			report.getNewCachesLabel().setIcon(
					statusIcon.get(apiStatusListener.getStatus().getStatus()));
			apiStatusListener.setPhase(currentTaskNumber++);
			apiStatusListener.setMainStatus("Importiere eigene Caches");
			// Owned caches are stored here so that importOwnCachesLogs, two phases later, can read
			// them back from the database.
			importNewOwnedCaches();
			report.getOwnedCachesLabel().setText(
					apiStatusListener.getStatus().getText());
			report.getOwnedCachesLabel().setIcon(
					statusIcon.get(apiStatusListener.getStatus().getStatus()));
			apiStatusListener.setPhase(currentTaskNumber++);
			apiStatusListener.setMainStatus("Importiere Favoriten");
			importFavorites();
			report.getFavImportLabel().setText(
					apiStatusListener.getStatus().getText());
			report.getFavImportLabel().setIcon(
					statusIcon.get(apiStatusListener.getStatus().getStatus()));
			apiStatusListener.setPhase(currentTaskNumber++);
			apiStatusListener.setMainStatus("Importiere Zahl der Logbilder");
			importLogPicturesCount();
			report.getLogPicCountLabel().setText(
					apiStatusListener.getStatus().getText());
			report.getLogPicCountLabel().setIcon(
					statusIcon.get(apiStatusListener.getStatus().getStatus()));
			apiStatusListener.setPhase(currentTaskNumber++);
			apiStatusListener.setMainStatus("Importiere Logs eigener Caches");
			importOwnCachesLogs();
			report.getOwnCachesLogsLabel().setText(
					apiStatusListener.getStatus().getText());
			report.getOwnCachesLogsLabel().setIcon(
					statusIcon.get(apiStatusListener.getStatus().getStatus()));
			apiStatusListener.setPhase(currentTaskNumber++);
			apiStatusListener.setMainStatus("Importiere Cachehöhen");
			importCacheElevation();
			report.getElevationLabel().setText(
					apiStatusListener.getStatus().getText());
			report.getElevationLabel().setIcon(
					statusIcon.get(apiStatusListener.getStatus().getStatus()));
			apiStatusListener.setPhase(currentTaskNumber++);
			apiStatusListener.setMainStatus("Importiere eigene Trackables");
			importOwnTrackables();
			report.getNewOwnedTrackableLabel().setText(
					apiStatusListener.getStatus().getText());
			report.getNewOwnedTrackableLabel().setIcon(
					statusIcon.get(apiStatusListener.getStatus().getStatus()));
			apiStatusListener.setPhase(currentTaskNumber++);
			apiStatusListener.setMainStatus("Importiere Trackabledaten");
			importTrackableData();
			report.getTrackableDataLabel().setText(
					apiStatusListener.getStatus().getText());
			report.getTrackableDataLabel().setIcon(
					statusIcon.get(apiStatusListener.getStatus().getStatus()));
			// The table is reloaded once, after all nine phases. The report then shows each step's
			// outcome, including failed ones.
			cacheTableModel.update();
			report.setVisible(true);
		}
		return null;
	}

	/**
	 * @brief checks user-data
	 * @return whether task should continue
	 */
	private boolean checkUser()
			throws WebServiceStatusException, GeocachingLiveApiStatusException {
		// Requires gcApi from checkApi. Webservice and api exceptions from this call are not
		// caught here and propagate out of doInBackground.
		final Member user = gcApi.getUserInformation();
		// contentEquals is exact and case-sensitive, so names that differ only in letter case
		// still trigger the dialog.
		if (user.getUsername().contentEquals(
				properties.getProperty("Username", EMPTY)) == false) {
			String messageText;
			// An unset username gets a first-time prompt. A differing one gets a mismatch prompt
			// that shows both names.
			if (properties.getProperty("Username", EMPTY).isEmpty()) {
				messageText = "Der Benutzername wurde noch nicht konfiguriert.\n"
						+ "Ermittelter Benutzername: " + user.getUsername()
						+ "\n\n" + "Soll der ermittelte Benutzername übernommen werden?";
			} else {
				messageText = "Der konfigurierte Benutzername stimmt nicht mit dem Benutzernamen der GC-Live-Freigabe überein.\n"
						+ "konfigurierter Benutzername: "
						+ properties.getProperty("Username", EMPTY)
						+ "\n"
						+ "Benutzername der GC-Live-Freigabe: "
						+ user.getUsername() + "\n\n" + "Soll der Benutzername übernommen werden?";
			}
			// Any answer other than OK (0), including closing the dialog, stops the whole task.
			if (JOptionPane.showConfirmDialog(null, messageText,
					EMPTY, JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE) != 0) {
				return false;
			}
			properties.setProperty("Username", user.getUsername());
			// A failed save is only logged. The new name stays in the in-memory properties for
			// this run, and the task continues.
			try {
				PropertyBag.getInstance().saveProperties();
			} catch (FileNotFoundException e) {
				LOGGER.error("Saving properties failed", e);
			} catch (IOException e) {
				LOGGER.error("Saving properties failed", e);
			}
		}
		return true;
	}

	/**
	 * @brief checks api authorization
	 * @return whether task should continue
	 */
	private boolean checkApi() throws DesDecodingException {
		// Without a stored access key, the user is informed and the browser-based authorization is
		// started. The code below then reads "accKey" again, decrypted through DESCoder.
		if (properties.containsKey("accKey") == false) {
			LOGGER.info("Starting auhotization");
			JOptionPane
					.showMessageDialog(
							parent,
							"Um diese Funktion verwenden zu können, müssen Sie CSG zunächst für den Zugriff auf Ihr Konto bei geocaching.com autorisieren. \r\nDazu wird jetzt Ihr Standardbrowser geöffnet und die entsprechende Seite von Geocaching.com aufgerufen. Bitte folgen Sie \r\nden Anweisungen auf der Website.\r\nBitte stellen Sie vor dem Fortfahren sicher, dass sie nicht bei geocaching.com einloggt sind.",
							"Autorisierung",
							JOptionPane.INFORMATION_MESSAGE);
			final ApiAuthorization authorization = new ApiAuthorization();
			authorization.authorize();
		}
		try {
			// Proxy settings come from the same properties. "Proxyport" is parsed with
			// Integer.decode, so it must be present and numeric (0x-prefixed hex is also
			// accepted). "Proxy" counts as enabled only when it equals "own", ignoring case.
			gcApi = new GeocachingLiveApi(
					new LiveApiProductionConfiguration(new String(
							DESCoder.decryptPassword(properties
									.getProperty("accKey")))),
					properties.getProperty("Proxyname"),
					Integer.decode(properties.getProperty("Proxyport")),
					properties.getProperty("Proxy", "no")
							.equalsIgnoreCase("own") ? true : false);
			// From here on, gcApi reports progress and status through the shared listener.
			gcApi.setProgressListener(apiStatusListener);
		} catch (WebServiceStatusException ex) {
			LOGGER.error("Failed to connect to webserver", ex);
			JOptionPane
					.showMessageDialog(
							null,
							"Verbindung zu geocaching.com konnte nicht hergestellt werden",
							"Verbindungsfehler", JOptionPane.ERROR_MESSAGE);
			// Connection and service failures end the task here, after an error dialog, without
			// touching the database.
			return false;
		} catch (GeocachingLiveApiStatusException ex) {
			LOGGER.error("Api-Error " + ex.getMessage(), ex);
			JOptionPane
					.showMessageDialog(
							null,
							"Servicefehler: " + ex.getMessage(),
							"Verbindungsfehler", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Even with a working connection, a non-premium account stops the task before any import.
		if (gcApi.isPremium() == false) {
			LOGGER.warn("User is not premium member");
			JOptionPane
					.showMessageDialog(
							parent,
							"Um diese Funktion verwenden zu können, benötigen Sie ein Premiumkonto bei Geocaching.com.",
							"Berechtigungen nicht ausreichend",
							JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * @brief import favorited caches
	 */
	private void importFavorites() {
		try {
			final List<String> favoritedGcCodes = gcApi
					.getGcCodesFavoritedByUser();
			// Each favorited code is marked one at a time. An exception stops the loop, leaving
			// earlier marks in place.
			for (final String gcCode : favoritedGcCodes) {
				persistence.markCacheAsFavorited(gcCode);
			}
		} catch (WebServiceStatusException ex) {
			LOGGER.error("I/O-Error while getting favorited caches", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, SERVER_ERROR));
		} catch (GeocachingLiveApiStatusException ex) {
			LOGGER.error("GC-Live api error", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, API_ERROR));
		} catch (SQLException ex) {
			LOGGER.error("SQL-Error while getting favorited caches", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, DATABASE_ERROR));
		}
	}

	/**
	 * @brief import count of logpictures
	 */
	private void importLogPicturesCount() {
		try {
			// The image count is fetched for the configured username, which checkUser has already
			// aligned with the api account.
			persistence.updateLogPictureCount(gcApi
					.countCacheLogImages(properties.getProperty("Username")));
		} catch (WebServiceStatusException ex) {
			LOGGER.error("I/O-Error while getting count of logpictures", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, SERVER_ERROR));
		} catch (GeocachingLiveApiStatusException ex) {
			LOGGER.error("GC-Live api error", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, API_ERROR));
		} catch (SQLException ex) {
			LOGGER.error("SQL-Error while getting count of logpictures", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, DATABASE_ERROR));
		}
	}

	/**
	 * @brief import logs of own caches
	 */
	private void importOwnCachesLogs() {
		try {
			// Reads owned caches from the local database, not from the api. That is why
			// importNewOwnedCaches has to run earlier.
			final List<Geocache> ownCaches = persistence
					.getGeocachesOwnedByUser(properties
							.getProperty("Username"));
			for (final Geocache cache : ownCaches) {
				// getHighestLogId is queried anew for each cache, so logs stored for one cache can
				// raise the value passed for the next.
				final List<Log> logsOfOwnCaches = gcApi
						.getGeocacheLogsByCacheCode(cache.getCode(),
								persistence.getHighestLogId());
				for (final Log log : logsOfOwnCaches) {
					persistence.update(log);
				}
			}
		} catch (WebServiceStatusException ex) {
			LOGGER.error("I/O-Error while getting logs of own caches", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, SERVER_ERROR));
		} catch (GeocachingLiveApiStatusException ex) {
			LOGGER.error("GC-Live api error", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, API_ERROR));
		} catch (SQLException ex) {
			LOGGER.error("SQL-Error while getting logs of own caches", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, DATABASE_ERROR));
		}
	}

	/**
	 * @brief import elevation data
	 */
	private void importCacheElevation() {
		try {
			// Only caches still lacking an elevation are sent, so each run requests just the gaps.
			List<Geocache> cacheList = persistence
					.getGeocachesWithoutElevation();
			// Unlike checkApi, this reads proxy settings from applicationProperties, with defaults
			// of an empty host and port 0. It compares "own" case-sensitively.
			final GoogleApi googleApi = new GoogleApi(
					applicationProperties.getProperty("Proxyname", EMPTY),
					Integer.parseInt(applicationProperties.getProperty(
							"Proxyport", "0")),
					applicationProperties.getProperty("Proxy", "no").equals(
							"own") ? true : false);
			// The returned list is what gets written back: each cache's waypoint elevation is
			// stored under its code.
			cacheList = googleApi.getElevation(cacheList);
			for (final Geocache cache : cacheList) {
				persistence.updateCacheElevation(cache.getCode(), cache
						.getWaypoint().getElevation());
			}
		} catch (GoogleApiStatusException ex) {
			LOGGER.error("Google-Api error", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, API_ERROR));
		} catch (IOException ex) {
			LOGGER.error("I/O-Error while getting elevationdata", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, SERVER_ERROR));
		} catch (WebServiceStatusException ex) {
			LOGGER.error("I/O-Error while getting elevationdata", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, SERVER_ERROR));
		} catch (SQLException ex) {
			LOGGER.error("SQL-Error while getting elevationdata", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, DATABASE_ERROR));
		}
	}

	/**
	 * @brief import new cachelogs into database
	 */
	private void importNewCacheLogs() {
		try {
			final DateTime lastLogDate = persistence
					.getLastLogDate(properties.getProperty("Username"));
			// Without any earlier log for the user, the window starts at 2000-01-01. Otherwise it
			// starts at the newest stored log date, so that log's day can be fetched again.
			final DateTime startDate = lastLogDate == null ? new DateTime(2000,
					1, 1, 0, 0, 0, 0) : lastLogDate;
			final DateTime endDate = new DateTime();
			// Log type ids passed to the api filter. Only logs of these types are requested.
			final Long[] logTypes = { 2l, 3l, 4l, 5l, 7l, 9l, 10l, 11l, 22l,
					23l, 45l, 46l, 47l, 74l };
			final List<Log> newLogs = gcApi.getUsersCacheLogs(
					properties.getProperty("Username"), startDate, endDate,
					logTypes, false);
			if (newLogs.isEmpty() == false) {
				for (final Log log : newLogs) {
					// Archived logs are skipped and never stored.
					if (log.isArchived() == false) {
						// Lower-casing and the whole-word match make "ftf" count in any letter
						// case, and (?s) lets the match cross line breaks. Example: "Yay
						// FTF!\nThanks" is true, "ftfs" is false.
						log.setFtf(log.getLogText()
								.toLowerCase().matches("(?s).*\\bftf\\b.*"));
						// A failed insert is treated as an already-stored log and only logged, so
						// the remaining logs are still persisted.
						try {
							persistence.persist(log);
						} catch (SQLException e) {
							LOGGER.info("Log already exists: " + log.toString());
						}
					}
				}
			} else {
				// Status 0 maps to the ok icon. An empty result is reported as nothing new rather
				// than as an error.
				apiStatusListener.setStatus(new ApiCallStatus(
						0, NO_NEW_DATA));
			}
		} catch (GeocachingLiveApiStatusException ex) {
			LOGGER.error("GC-Live api error", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, API_ERROR));
		} catch (SQLException ex) {
			LOGGER.error("SQL-Error while getting logdata", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, DATABASE_ERROR));
		} catch (WebServiceStatusException ex) {
			LOGGER.error("I/O-Error while retrieving data from webservice", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, SERVER_ERROR));
		}
	}

	/**
	 * @brief import cachedata into database
	 */
	private void importNewCaches() {
		try {
			// gcCodes is a list, not a set, so a cache missing from the database is added once for
			// each of its stored logs.
			final List<String> gcCodes = new ArrayList<>();
			final List<Log> getLogsResult = persistence.getLogsOrdered();
			for (final Log log : getLogsResult) {
				if (persistence.cacheExistsInDatabase(log.getCacheCode()) == false) {
					gcCodes.add(log.getCacheCode());
				}
			}
			// One api call for all missing codes. The limit exception records
			// CACHELIMITS_EXCEEDED, and none of the returned caches are stored.
			final List<Geocache> cacheList = gcApi.getCachesByGcCode(gcCodes);
			for (final Geocache cache : cacheList) {
				// The county is determined from the waypoint before saving, so it is persisted
				// with the cache.
				cache.getWaypoint().determineCounty();
				persistence.update(cache);
			}
		} catch (GeocacheLimitExceededException ex) {
			LOGGER.error(
					"Geocachelimit exceeded while trying to receive cachedata",
					ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, CACHELIMITS_EXCEEDED));
		} catch (GeocachingLiveApiStatusException ex) {
			LOGGER.error("GC-Live api error", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, API_ERROR));
		} catch (SQLException ex) {
			LOGGER.error("SQL-Error while getting logdata", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, DATABASE_ERROR));
		} catch (WebServiceStatusException ex) {
			LOGGER.error("I/O-Error while retrieving data from webservice", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, SERVER_ERROR));
		}
	}

	/**
	 * @brief import own caches into database
	 */
	private void importNewOwnedCaches() {
		try {
			// The home point is built from the configured coordinates. Only a stored "0" gives N
			// (or W for longitude). Any other value, including the defaults "N" and "E", gives S
			// or E. Missing degrees and minutes default to 50/8 and 0.0.
			final WayPoint home = new WayPoint(properties.getProperty("NSLat",
					"N").equals("0") ? "N" : "S",
					Integer.valueOf(Integer.parseInt(properties.getProperty("DegLat",
					"50"))), Double.valueOf(Double.parseDouble(properties.getProperty("MinLat",
					"0.0"))), properties.getProperty("WSLon", "E").equals("0") ? "W" : "E",
					Integer.valueOf(Integer.parseInt(properties.getProperty("DegLon",
					"8"))), Double.valueOf(Double.parseDouble(properties.getProperty("MinLon",
					"0.0"))));
			// The home waypoint is passed along with the username when fetching hidden caches.
			// Each result gets its county set and is then stored, as in importNewCaches.
			final List<Geocache> cacheList = gcApi.getCachesHiddenByUser(
					properties.getProperty("Username"), home);
			for (final Geocache cache : cacheList) {
				cache.getWaypoint().determineCounty();
				persistence.update(cache);
			}
		} catch (GeocacheLimitExceededException ex) {
			LOGGER.error(
					"Geocachelimit exceeded while trying to receive cachedata",
					ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, CACHELIMITS_EXCEEDED));
		} catch (GeocachingLiveApiStatusException ex) {
			LOGGER.error("GC-Live api error", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, API_ERROR));
		} catch (SQLException ex) {
			LOGGER.error("SQL-Error while getting logdata", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, DATABASE_ERROR));
		} catch (WebServiceStatusException ex) {
			LOGGER.error("I/O-Error while retrieving data from webservice", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, SERVER_ERROR));
		}
	}

	/**
	 * @brief import own trackables into database
	 */
	private void importOwnTrackables() {
		try {
			// Each owned trackable is written with persistence.update.
			final List<Trackable> trackableList = gcApi.getOwnedTrackables();
			for (final Trackable trackable : trackableList) {
				persistence.update(trackable);
			}
		} catch (GeocachingLiveApiStatusException ex) {
			LOGGER.error("GC-Live api error", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, API_ERROR));
		} catch (SQLException ex) {
			LOGGER.error("SQL-Error while getting logdata", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, DATABASE_ERROR));
		} catch (WebServiceStatusException ex) {
			LOGGER.error("I/O-Error while retrieving data from webservice", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, SERVER_ERROR));
		}
	}

	/**
	 * @brief import count of trackables and geocoins
	 */
	private void importTrackableData() {
		try {
			final UserProfile userProfile = gcApi.getOwnUserProfile();
			Integer travelBugCount = 0;
			Integer geoCoinCount = 0;
			// Entries with type id 21 are summed into travelBugCount, and all other types into
			// geoCoinCount. Example: type 21 with user counts 3 and 2 plus one other type with 4
			// gives 5 and 4.
			for (final Trackable trackable : userProfile
					.getTrackableStatistic().getTrackableList()) {
				travelBugCount = trackable.getTypeId() == 21L ? travelBugCount
						+ trackable.getUserCount() : travelBugCount;
				geoCoinCount = trackable.getTypeId() == 21L ? geoCoinCount
						: geoCoinCount + trackable.getUserCount();
			}
			// Both totals are always written, even as 0 when the statistic list is empty.
			persistence.updateTravelBugCount(travelBugCount);
			persistence.updateGeoCoinCount(geoCoinCount);
		} catch (GeocachingLiveApiStatusException ex) {
			LOGGER.error("GC-Live api error", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, API_ERROR));
		} catch (SQLException ex) {
			LOGGER.error("SQL-Error while getting logdata", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, DATABASE_ERROR));
		} catch (WebServiceStatusException ex) {
			LOGGER.error("I/O-Error while retrieving data from webservice", ex);
			apiStatusListener.setStatus(new ApiCallStatus(
					2, SERVER_ERROR));
		}
	}
}
